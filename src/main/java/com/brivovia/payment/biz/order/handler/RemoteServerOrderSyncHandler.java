/*
 * Builds a Handler that pushes locally recorded CP notification results to the server. Before the
 * handler exists, synced orders are deleted. Each message then runs a background round that sends
 * every order HistoryOrderDao.queryServerSyncOrder returns through OrderSync.SyncResult and flags
 * the ones the server accepts. Every round ends by posting message 0 again. The caller sends the
 * first message, and a message arriving after the service is destroyed ends the loop.
 */
package com.brivovia.payment.biz.order.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.brivovia.payment.biz.api.OrderSync;
import com.brivovia.payment.biz.entity.NotifyStatus;
import com.brivovia.payment.biz.order.dao.HistoryOrderDao;
import com.brivovia.payment.biz.order.dao.HistoryOrderEntity;
import com.brivovia.payment.lib.logger.Logs;
import com.brivovia.payment.lib.protocol.IShareVarsOperater;
import com.brivovia.apmsdk.framework.common.utils.NetWorkInfoUtil;
import com.brivovia.payment.lib.utils.TaskExecutor;

import java.util.ArrayList;

/**
 * @Description: 本地订单同步到远程服务器
 */
public class RemoteServerOrderSyncHandler {

	private static String TAG = "RemoteServerOrderSyncHandler";

	/**
	 * Round period: 2 * 60 * 1000 ms is two minutes.
	 */
	private static int syncDelayTime = 2 * 60 * 1000;

	public static Handler initHandler(Context context) {
		// 同步订单到服务器之前先清理数据
		HistoryOrderDao.deleteSyncedOrder();

		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				Logs.d(TAG, "sync order to service handeler"
						+ message.what);
				if (IShareVarsOperater.isServiceDestroy()) {
					removeMessages(message.what);
					return;
				}

				TaskExecutor.executeTask(new Runnable() {
					public void run() {
						try {
							// Without a connection the round is skipped but rescheduled, so
							// syncing resumes once the network returns.
							if (!NetWorkInfoUtil
									.isNetworkAvailableAndConnected(IShareVarsOperater
											.getGlobalContext())) {
								sendEmptyMessageDelayed(0, syncDelayTime);
								return;
							}

							ArrayList<HistoryOrderEntity> orderList = HistoryOrderDao
									.queryServerSyncOrder(IShareVarsOperater
											.getGlobalContext());
							if (orderList.size() > 0) {
								int count = orderList.size();
								for (int i = 0; i < count; i++) {
									final HistoryOrderEntity order = orderList
											.get(i);
									final String tradeID = order.tradeId;
									Logs.d(TAG,
											"sync order in 2 minutes:"
													+ tradeID);

									NotifyStatus cpStatus = NotifyStatus
											.stringToValue(order.CPResp);
									boolean isSuccess = OrderSync.SyncResult(
											tradeID, cpStatus);
									// Only accepted orders get the synced flag; rejected ones stay
									// in the next round's list.
									if (isSuccess) {
										HistoryOrderDao.updateServerSyncFlag(
												IShareVarsOperater
														.getGlobalContext(),
												tradeID);
									}
								}
							} else {
								Logs.d(TAG,
										"no orders need to sync to remote service");
							}
						} catch (Exception e) {
							// An exception aborts the rest of this round's orders, is logged with
							// code 6052, and the reschedule below still runs.
							Logs.e(
									TAG,
									"syncServiceOrderHandler comeout of exception："
											+ (e.getMessage() == null ? ""
											: e.getMessage()), 6052);
						}
						sendEmptyMessageDelayed(0, syncDelayTime);
					}
				});

			}
		};
		return handler;
	}
}
