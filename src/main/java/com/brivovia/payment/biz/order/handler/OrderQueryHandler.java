/*
 * Builds a Handler that runs a recurring sweep over the orders
 * HistoryOrderDao.queryThirtyMinsOrder returns. On each message 0 it queries every such order on a
 * background task and notifies the CP of answers the operator accepts, then posts message 0 again
 * after delayTime. Nothing starts until the caller sends the first message 0. The loop ends only
 * when a message arrives after the service is destroyed.
 */
package com.brivovia.payment.biz.order.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.brivovia.payment.biz.entity.QueryResponse;
import com.brivovia.payment.biz.order.dao.HistoryOrderDao;
import com.brivovia.payment.biz.order.dao.HistoryOrderEntity;
import com.brivovia.payment.biz.order.operator.OrderQueryOperator;
import com.brivovia.payment.biz.order.utils.CPNotifyUtil;
import com.brivovia.payment.imp.ABSCallBack;
import com.brivovia.payment.lib.logger.Logs;
import com.brivovia.payment.lib.protocol.IShareVarsOperater;
import com.brivovia.payment.lib.utils.TaskExecutor;

import java.util.ArrayList;

public class OrderQueryHandler {

	private static String TAG = "OrderQueryHandler";
	
	/**
	 * Sweep period in milliseconds: 1800000 ms is 30 minutes, counted from when a sweep has issued
	 * its queries.
	 */
	private static int delayTime = 1800000;

	public static Handler initHandler(final Context context) {

		// new Handler() binds to the Looper of the thread calling initHandler, so that thread must
		// have one.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				// Only message 0 drives the loop; other codes are ignored.
				if (msg.what == 0) {
					if (IShareVarsOperater
							.isServiceDestroy()) {
						// Clearing pending 0 messages and returning without rescheduling stops the
						// sweep for good.
						removeMessages(msg.what);
						return;
					}
					TaskExecutor.executeTask(new Runnable() {

						@Override
						public void run() {
							Logs.d(TAG, "service handeler"
									+ msg.what);
							try {
								ArrayList<HistoryOrderEntity> orderList = HistoryOrderDao
										.queryThirtyMinsOrder(IShareVarsOperater
												.getGlobalContext());
								// With an empty list nothing is queried, but the sweep is still
								// rescheduled below.
								if (orderList.size() > 0) {
									int count = orderList.size();
									for (int i = 0; i < count; i++) {
										final HistoryOrderEntity order = orderList
												.get(i);
										final String tradeID = order.tradeId;
										Logs.d(TAG,
												"order in 30 minutes:"
														+ tradeID);
										OrderQueryOperator
												.query(IShareVarsOperater
														.getGlobalContext(),
														tradeID,
														order.extInfo,
														new ABSCallBack() {

															@Override
															public void call(
																	Object... os) {

																QueryResponse response = (QueryResponse) os[0];
																HistoryOrderDao
																		.updateOrderQueryResp(
																				IShareVarsOperater
																						.getGlobalContext(),
																				tradeID,
																				"1");
																// Copies the stored extInfo into the answer so the
																// CP notification carries it; getRsp_data is
																// dereferenced here before the CP is notified.
																response.getRsp_data()
																		.setExt_info(
																				order.extInfo);
																try {
																	Logs.a(
																			TAG,
																			"order_query",
																			"oid="
																					+ tradeID
																					+ "&qt=x"
																					+ "&rs=succ&desc=From 30m History");
																} catch (Exception e) {
																	e.printStackTrace();
																}
																// The notify result is ignored, so a failed CP
																// notification is not retried from this callback.
																// Whether the next sweep picks the order up again
																// depends on what queryThirtyMinsOrder returns.
																CPNotifyUtil
																		.notifiCP(
																				IShareVarsOperater
																						.getGlobalContext(),
																				response);

															}
														}, new ABSCallBack() {

															@Override
															public void call(
																	Object... os) {

																// The failure callback only logs; it changes no
																// stored state.
																if (os.length > 0
																		&& !(os[0] instanceof QueryResponse)) {
																	Logs.a(
																			TAG,
																			"order_query",
																			"oid="
																					+ tradeID
																					+ "&qt=x"
																					+ "&rs=fail&desc="
																					+ os[0].toString());
																} else {
																	QueryResponse response = (QueryResponse) os[0];
																	Logs.a(
																			TAG,
																			"order_query",
																			"oid="
																					+ tradeID
																					+ "&qt=x"
																					+ "&rs=succ&desc=Order Status Error[Order Status:"
																					+ (response
																							.getRsp_data() != null ? response
																							.getRsp_data()
																							.getOrder_status()
																							: "Unknown")
																					+ "]");
																}
															}
														});
									}
								}
							} catch (Exception e) {
							}

							// The reschedule sits after the try, so a failed database read or any
							// exception swallowed by the empty catch still keeps the sweep
							// running.
							long delay = delayTime;

							sendEmptyMessageDelayed(0, delay);
						}
					});
				}
			}
		};
		return handler;
	}
}
