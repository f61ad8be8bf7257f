/*
 * Polls the payment server for each pending Fortumo order in ShareVars.fortumoTradeIdStore until
 * the CP accepts the result or the retry schedule runs out. startQuery takes each store entry not
 * yet flagged isQuery, sets the flag and starts a per-order Handler. That Handler runs one query
 * per message on a background task. The query callbacks then either end the chain or pass the
 * attempt count to the inherited handlerGoNext, which posts the next message or retires the order.
 * Each live per-order Handler stays in HadlerController.handlerStore until its order finishes.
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

public class FortumoOrderHadler extends OrderHandler implements ISubObserver {

    private static final String TAG = "FortumoOrderHadler";

    /**
     * Delays in seconds: index 0 is the wait before the first query, and attempt count n (1 to 8)
     * picks the wait before query n+1. Ignoring query time, queries run at 5, 15, 30, 50, 80, 140,
     * 250, 440 and 760 seconds after start. The ninth attempt gives count 9, which equals the
     * length, so handlerGoNext retires the order.
     */
    private static final int[] fortumoQueryTimeList = new int[] { 5, 10, 15, 20,
            30, 60, 110, 190, 320 };

    private void startQueryFortomo(final Context context,
            final HashMap<String, JSONObject> item) {

        // Each store entry is a single-entry map from trade id to that order's JSON, so its first
        // key is the trade id.
        final String key = item.keySet().iterator().next();
        final JSONObject queryObj = item.get(key);

        // new Handler() binds to the Looper of the thread running startQuery, so that thread must
        // have one; handleMessage runs there, while the network query is moved onto TaskExecutor.
        final Handler queryHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {

                final Message msg = new Message();
                // msg is never sent; it only carries the attempt number, one more than the code of
                // the message just handled, so the first query is attempt 1.
                msg.what = message.what + 1;
                final Handler handler = this;
                TaskExecutor.executeTask(new Runnable() {

                    @Override
                    public void run() {

                        String extInfo = "";
                        try {
                            extInfo = queryObj.optString("ext_info");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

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
                                            Logs.a(
                                                    TAG,
                                                    "order_query",
                                                    "oid="
                                                            + key
                                                            + "&qt=("
                                                            + msg.what
                                                            + ")&rs=succ&desc=Formoto Order");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        // A false return (logged as a CP response failure) keeps
                                        // the order polling: the same attempt count goes to
                                        // handlerGoNext, which schedules the next query or retires
                                        // the order.
                                        if (!CPNotifyUtil.notifiCP(context,
                                                response)) {

                                            handlerGoNext(context,
                                                    ShareVars.fortumoTradeIdStore,
                                                    item, handler,
                                                    msg.what,
                                                    fortumoQueryTimeList);
                                            try {
                                                Logs.a(
                                                        TAG,
                                                        "order_query",
                                                        "oid="
                                                                + key
                                                                + "&qt=("
                                                                + msg.what
                                                                + ")&rs=succ&desc=CP Response Fail[Order Query Try Later");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {

                                            // CP accepted: drop pending messages with this attempt
                                            // code, unregister the handler and remove the entry
                                            // from the store, so the order is neither polled again
                                            // nor seen by a later startQuery.
                                            removeMessages(msg.what);
                                            HadlerController.handlerStore
                                                    .remove(handler);
                                            ShareVars.fortumoTradeIdStore
                                                    .remove(item);

                                        }
                                    }
                                }, new ABSCallBack() {

                                    @Override
                                    public void call(Object... os) {

                                        // A non-QueryResponse first argument is an error value,
                                        // logged as text. Otherwise the server answered with a
                                        // status the operator treats as failed, logged with that
                                        // status or Unknown when rsp_data is null. Both cases
                                        // advance the schedule.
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
                                        handlerGoNext(
                                                context,
                                                ShareVars.fortumoTradeIdStore,
                                                item, handler, msg.what,
                                                fortumoQueryTimeList);
                                    }
                                });
                    }
                });
            }
        };
        // The handler is registered before its first message is posted, so it is tracked for its
        // whole life; handlerGoNext and the success path remove it.
        HadlerController.handlerStore.add(queryHandler);
        queryHandler.sendEmptyMessageDelayed(0,
                fortumoQueryTimeList[0] * 1000);
    }

    @Override
    public void startQuery() {

        // Nothing new starts once the service is destroyed; orders already polling do not check
        // this and keep their handlers.
        if (IShareVarsOperater.isServiceDestroy()) {
            return;
        }

        if (ShareVars.fortumoTradeIdStore.size() > 0) {

            try {
                for (HashMap<String, JSONObject> map : ShareVars.fortumoTradeIdStore) {
                    final String key = map.keySet().iterator().next();

                    // getBoolean throws for an entry without isQuery, and the empty catch below
                    // then ends the loop, leaving later entries for the next startQuery call.
                    if (!map.get(key).getBoolean("isQuery")) {
                        Logs.d(TAG, "start query order:" + key);

                        JSONObject object = map.get(key);
                        // The flag is set before polling starts, so a repeated startQuery call
                        // does not start a second handler for the same order.
                        object.put("isQuery", true);

                        map.put(key, object);

                        startQueryFortomo(IShareVarsOperater.getGlobalContext(),
                                map);
                    }

                }
            } catch (Exception e) {

            }
        }

    }
}
