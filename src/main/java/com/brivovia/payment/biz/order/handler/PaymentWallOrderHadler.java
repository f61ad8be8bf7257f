/*
 * Polls the payment server for each pending PaymentWall order in ShareVars.tradeIdStore until the
 * CP accepts the result or the retry schedule runs out. startQuery flags each entry not yet marked
 * isQuery and starts a per-order Handler. The Handler runs one query per message on a background
 * task. Its callbacks either stop polling or pass the attempt count to the inherited
 * handlerGoNext, which posts the next message or retires the order. Each live Handler stays in
 * HadlerController.handlerStore until its order finishes.
 */
package com.brivovia.payment.biz.order.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.brivovia.payment.biz.entity.QueryResponse;
import com.brivovia.payment.biz.order.HadlerController;
import com.brivovia.payment.biz.order.dao.HistoryOrderDao;
import com.brivovia.payment.biz.order.operator.OrderQueryOperator;
import com.brivovia.payment.biz.order.utils.CPNotifyUtil;
import com.brivovia.payment.biz.order.utils.ShareVars;
import com.brivovia.payment.imp.ABSCallBack;
import com.brivovia.payment.lib.logger.Logs;
import com.brivovia.payment.lib.protocol.IShareVarsOperater;
import com.brivovia.payment.lib.utils.TaskExecutor;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * @Description: paywall订户订单查询
 * 
 */
public class PaymentWallOrderHadler extends OrderHandler implements
        ISubObserver {

    private static final String TAG = "PaymentWallOrderHadler";

    /**
     * Delays in seconds: index 0 is the wait before the first query, and attempt count n picks the
     * wait before query n+1. Ignoring query time, queries run at 1, 6, 16, 36, 66, 126, 236, 426
     * and 746 seconds. Attempt 9 then equals the length, so handlerGoNext retires the order.
     */
    private static final int[] queryOrderTimeList = new int[] { 1, 5, 10, 20,
            30, 60, 110, 190, 320 };

    private void startQueryPaymentWall(final Context context,
            final HashMap<String, JSONObject> item) {

        // Store entries are single-entry maps keyed by trade id, so the first key is the order's
        // trade id.
        final String key = item.keySet().iterator().next();
        final JSONObject queryObj = item.get(key);

        // new Handler() binds to the Looper of the thread running startQuery; handleMessage runs
        // on it, while the query itself goes to TaskExecutor.
        final Handler queryHandler = new Handler() {

            @Override
            public void handleMessage(Message message) {

                final Message msg = new Message();
                // msg is never sent; it holds the attempt number, one more than the code just
                // handled, which later becomes the next message code and delay index.
                msg.what = message.what + 1;
                final Handler handler = this;
                TaskExecutor.executeTask(new Runnable() {

                    @Override
                    public void run() {

                        // optString yields an empty string for a missing ext_info rather than
                        // throwing.
                        String extInfo = queryObj.optString("ext_info");
                        OrderQueryOperator.query(context, key, extInfo,
                                new ABSCallBack() {

                                    @Override
                                    public void call(Object... os) {

                                        QueryResponse response = (QueryResponse) os[0];
                                        // Any answer reaching this callback marks the order's
                                        // query response as 1 in the history table before the CP
                                        // is told.
                                        HistoryOrderDao.updateOrderQueryResp(
                                                context, key, "1");
                                        try {
                                            // The status read is inside the try, so a response
                                            // without rsp_data only skips this log line and the CP
                                            // is still notified.
                                            Logs.a(
                                                    TAG,
                                                    "order_query",
                                                    "oid="
                                                            + key
                                                            + "&qt=("
                                                            + msg.what
                                                            + ")&rs=succ&a1="
                                                            + response
                                                                    .getRsp_data()
                                                                    .getOrder_status());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // A false return keeps the order polling, with the same
                                        // attempt count driving the next delay.
                                        if (!CPNotifyUtil.notifiCP(context,
                                                response)) {

                                            handlerGoNext(
                                                    context,
                                                    ShareVars.tradeIdStore,
                                                    item, handler,
                                                    msg.what,
                                                    queryOrderTimeList);
                                            try {
                                                Logs.a(
                                                        TAG,
                                                        "order_query",
                                                        "oid="
                                                                + key
                                                                + "&qt=("
                                                                + msg.what
                                                                + ")&rs=succ_notify&desc=CP Response Fail[Order Query Try Later");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {

                                            // CP accepted: drop pending messages with this code,
                                            // unregister the handler and remove the entry, so
                                            // polling stops and a later startQuery cannot pick it
                                            // up.
                                            removeMessages(msg.what);
                                            HadlerController.handlerStore
                                                    .remove(handler);
                                            ShareVars.tradeIdStore.remove(item);
                                        }
                                    }
                                }, new ABSCallBack() {

                                    @Override
                                    public void call(Object... os) {

                                        // A non-QueryResponse first argument is an error value,
                                        // logged as text. Otherwise the status the operator
                                        // rejected is logged, or Unknown without rsp_data.
                                        if (os.length > 0
                                                && !(os[0] instanceof QueryResponse)) {
                                            Logs.a(
                                                    TAG,
                                                    "order_query",
                                                    "oid=" + key + "&qt=("
                                                            + msg.what
                                                            + ")&rs=fail&desc="
                                                            + os[0].toString());
                                        } else {
                                            QueryResponse response = (QueryResponse) os[0];
                                            Logs.a(
                                                    TAG,
                                                    "order_query",
                                                    "oid="
                                                            + key
                                                            + "&qt=("
                                                            + msg.what
                                                            + ")&rs=succ&desc=Order Status Error[Order Status:"
                                                            + (response
                                                                    .getRsp_data() != null ? response
                                                                    .getRsp_data()
                                                                    .getOrder_status()
                                                                    : "Unknown")
                                                            + "]");
                                        }
                                        // Both failure kinds advance the schedule the same way.
                                        handlerGoNext(context,
                                                ShareVars.tradeIdStore, item,
                                                handler, msg.what,
                                                queryOrderTimeList);
                                    }
                                });

                    }
                });
            }
        };
        // The handler is registered before its first message, so it is tracked until handlerGoNext
        // or the success path removes it.
        HadlerController.handlerStore.add(queryHandler);
        queryHandler.sendEmptyMessageDelayed(0, queryOrderTimeList[0] * 1000);

    }

    @Override
    public void startQuery() {

        // Nothing new starts after the service is destroyed; running handlers carry on.
        if (IShareVarsOperater.isServiceDestroy()) {
            return;
        }
        if (ShareVars.tradeIdStore.size() > 0) {

            try {
                for (HashMap<String, JSONObject> map : ShareVars.tradeIdStore) {
                    final String key = map.keySet().iterator().next();

                    // getBoolean throws for an entry lacking isQuery, and the empty catch then
                    // ends the loop, leaving later entries for the next call.
                    if (!map.get(key).getBoolean("isQuery")) {
                        Logs.d(TAG, "start query order:" + key);

                        JSONObject object = map.get(key);
                        // The flag is set before polling starts, so repeated startQuery calls
                        // start only one handler per order.
                        object.put("isQuery", true);

                        map.put(key, object);
                        startQueryPaymentWall(
                                IShareVarsOperater.getGlobalContext(),
                                map);
                    }

                }
            } catch (Exception e) {

            }
        }

    }
}
