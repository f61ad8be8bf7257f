/*
 * Hands a Google sync response to the CP notifier on a background task. The response's rsp_data
 * string is parsed into a JSONObject and passed, with the trade id and GlobalVars.context, to
 * CPNotifyUtil. Any exception, including a parse failure, is logged with code 6050 and does not
 * reach the caller.
 */
package com.brivovia.payment.biz.order.handler;

import com.brivovia.apmsdk.framework.log.Logger;
import com.brivovia.payment.biz.entity.GoogleSyncResponse;
import com.brivovia.payment.biz.order.utils.CPNotifyUtil;
import com.brivovia.payment.lib.global.GlobalVars;
import com.brivovia.payment.lib.logger.Logs;
import com.brivovia.payment.lib.utils.TaskExecutor;

import org.json.JSONObject;

public class OrderNotifyHandler {

	/**
	 * Used only for the error log; the debug entry at the start uses TAG_GOOGLE.
	 */
	private static String TAG ="GoogleOrderNotifyHandler";
	public static final String TAG_GOOGLE="googlePay";
	public static void startNotifyCP(final String tradeId, final GoogleSyncResponse response) {

		Logger.d(TAG_GOOGLE, "startNotifyCP", "startNotifyCP");
		TaskExecutor.executeTask(new Runnable() {

			@Override
			public void run() {

				try {
					JSONObject object = new JSONObject(response.getRsp_data());
					CPNotifyUtil
							.startNotifiGoogleResultToCP(
									GlobalVars.context, tradeId,
									object);
				} catch (Exception e) {

					Logs.e(TAG, "Order:"
							+ tradeId
							+ " Notify Google Order To CP Fail Cause By:"
							+ e.getMessage(), 6050);
				}

			}
		});
	}
}
