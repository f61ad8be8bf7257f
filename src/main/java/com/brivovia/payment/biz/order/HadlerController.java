/*
 * Starting flags every history order not yet flagged for the thirty-minute query pass, then
 * creates the two handlers if they are missing and queues message 0 on each with no delay.
 * Stopping cancels everything queued on the handlers in the static, shared handlerStore, removes
 * pending message 0 from both own handlers, empties the two shared trade-id stores and drops the
 * context reference.
 */
package com.brivovia.payment.biz.order;

import android.content.Context;
import android.os.Handler;

import com.brivovia.payment.biz.order.dao.HistoryOrderDao;
import com.brivovia.payment.biz.order.handler.OrderQueryHandler;
import com.brivovia.payment.biz.order.handler.RemoteServerOrderSyncHandler;
import com.brivovia.payment.biz.order.utils.ShareVars;

import java.lang.ref.WeakReference;
import java.util.Vector;

public class HadlerController {

	private final String TAG = "HadlerController";

	private Handler mOrderQueryHandler = null;
	private Handler mRemoteServerOrderSyncHandler = null;

	WeakReference<Context> mContext = null;

	public static Vector<Handler> handlerStore = new Vector<Handler>();

	public void controllerStart(Context context) {
		mContext = new WeakReference<Context>(context);
		// An empty tradeId makes updateThirtyMinsOrder flag every row still at isThirtyMinsOrder
		// 0, so this runs before either handler first runs.
		HistoryOrderDao.updateThirtyMinsOrder(context, "");
		initHandler(context);
	}

	public void controllerStop() {

		clearHandlerStore();

		if (mOrderQueryHandler != null) {
			// Only messages with what 0 are removed; other messages or posted runnables on these
			// handlers stay queued.
			mOrderQueryHandler.removeMessages(0);
		}
		if (mRemoteServerOrderSyncHandler != null) {
			mRemoteServerOrderSyncHandler.removeMessages(0);
		}

		if (ShareVars.tradeIdStore != null) {
			ShareVars.tradeIdStore.removeAllElements();
		}
		if (ShareVars.fortumoTradeIdStore != null) {
			ShareVars.fortumoTradeIdStore.removeAllElements();
		}
		if (mContext != null) {
			mContext.clear();
			mContext = null;
		}

	}

	private void initHandler(Context context) {

		// Handlers are created once and reused, so a second start only queues message 0 again.
		if (mRemoteServerOrderSyncHandler == null) {
			mRemoteServerOrderSyncHandler = RemoteServerOrderSyncHandler
					.initHandler(context);
		}
		mRemoteServerOrderSyncHandler.sendEmptyMessageDelayed(0, 0);
		// The unsettled orders flagged above are queried again, and every 30 minutes after.
		if (mOrderQueryHandler == null) {
			mOrderQueryHandler = OrderQueryHandler.initHandler(context);
		}
		mOrderQueryHandler.sendEmptyMessageDelayed(0, 0);
	}

	private void clearHandlerStore() {
		for (Handler t : handlerStore) {
			t.removeCallbacksAndMessages(null);
		}
		handlerStore.clear();
	}
}
