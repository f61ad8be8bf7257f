/*
 * Delivers a final order result to the registered SDK listener and records what the listener
 * answered. Both public methods prefer the pay listener and fall back to the init listener. For a
 * success status they call onSuccessful with a Response holding the order JSON, then read the
 * message the listener set on that same Response; for fail or refund statuses they call
 * onErrorResponse. notifiCP starts from a server QueryResponse, records results in HistoryOrderDao
 * and reports answers through syncToServer; startNotifiGoogleResultToCP starts from a raw JSON
 * body and records results in StoreOrderDao.
 */
package com.brivovia.payment.biz.order.utils;

import android.content.Context;

import com.brivovia.apmsdk.framework.log.Logger;
import com.brivovia.payment.biz.api.OrderSync;
import com.brivovia.payment.biz.entity.NotifyStatus;
import com.brivovia.payment.biz.entity.QueryResponse;
import com.brivovia.payment.biz.order.dao.HistoryOrderDao;
import com.brivovia.payment.biz.order.dao.StoreOrderDao;
import com.brivovia.payment.commons.UCCallbackListenersSets;
import com.brivovia.payment.lib.global.GlobalVars;
import com.brivovia.payment.lib.logger.Logs;
import com.brivovia.payment.lib.utils.Utils;
import com.brivovia.payment.sdk.Response;
import com.brivovia.payment.sdk.SDKCallbackListener;
import com.brivovia.payment.sdk.SDKError;

import org.json.JSONException;
import org.json.JSONObject;

public class CPNotifyUtil {

	public final static String TAG_GOOGLE = "googlePay";

	private static String TAG = "CPNotifyUtil";

	/**
	 * Status codes are compared case-insensitively with order_status; any other value makes both
	 * notify methods return false without calling the listener.
	 */
	private final static String ORDER_SUCCESS = "00";

	private final static String ORDER_FAIL = "01";
	private final static String ORDER_REFUND = "99";

	/**
	 * Returns true only when an outcome was recorded: a success order answered with "00" or "01",
	 * or any fail or refund order. A null or non-ok response, no listener, a missing or unknown
	 * listener message, another order status, or a caught exception all give false.
	 */
	public static boolean notifiCP(Context context, QueryResponse queryResponse) {
		if (queryResponse != null) {
			Logs.d(TAG, "order_query success , begin notify CP");
			// 非正常返回
			if (!"ok".equalsIgnoreCase(queryResponse.getStatus())) {
				return false;
			}

			QueryResponse.ResponseBody body = queryResponse.getRsp_data();

			SDKCallbackListener resultCallBack = null;
			JSONObject resValue = null;
			try {
				// 组织返回的json值
				resValue = formatCPNotifiValue(body);

				// 获取回调
				if (UCCallbackListenersSets.getPayListener() != null) {
					// The init listener is used only when no pay listener is registered.
					resultCallBack = UCCallbackListenersSets.getPayListener();
				} else if (UCCallbackListenersSets.getInitListener() != null) {
					resultCallBack = UCCallbackListenersSets.getInitListener();
				}

				// 如果无有效CP回调对象，则直接返回
				if (resultCallBack == null) {
					Logs.a(TAG, "notify_cp", "oid=" + body.getTrade_id()
							+ "&rs=fail&desc=Notify Fail For No Available Listeners");
					return false;
				}

				if (ORDER_SUCCESS.equalsIgnoreCase(body.getOrder_status())) {// 为成功订单，通知CP
					if (UCCallbackListenersSets.getPayListener() != null || UCCallbackListenersSets.getInitListener() != null) {
						final Response response = new Response();
						response.setStatus(1);
						// Status 1 and type 101 are set the same way in both notify methods; the
						// listener receives the formatted order JSON as data.
						response.setType(101);
						// 设置当前返回NG服务器数据
						response.setData(resValue.toString());
						response.setTradeId(body.getTrade_id());

						Logs.d(TAG, "notify_cp," + "oid=" + body.getTrade_id() + "&rs=Start&msg=Notify Start");
						try { 
							// An exception thrown by the listener is only logged, so the message
							// check below still runs on whatever the listener set before failing.
							resultCallBack.onSuccessful(1, response);
						} catch (Exception e) { 
							Logs.w(TAG, "CP APP Cause An Err:" + e.getMessage() + " ,On Order:" + body.getTrade_id());
						}

						// 通知结果 并检查
						try {

							// CP已收回请求 , 开始同步至服务器

							if (response.getMessage() != null && response.getMessage().equalsIgnoreCase("00")) {
								// "00" is stored as SUCCESSFUL in history and then reported to the
								// server; the sync flag is set only if that report succeeds.
								Logs.a(TAG, "notify_cp", "oid=" + body.getTrade_id()
										+ "&rs=succ&desc=CP Resp 'Success',Start Sync To Server");

								// 更新CP通知状态
								HistoryOrderDao.updateCPNotifyOrder(context, body.getTrade_id(), NotifyStatus.SUCCESSFUL.getName());

								// 同步至服务器
								syncToServer(context, body.getTrade_id(), NotifyStatus.SUCCESSFUL);

								return true;
							}

							// CP返回未成功
							else if (response.getMessage() != null
									&& response.getMessage().equalsIgnoreCase("01")) {
								// "01" also counts as a handled answer, so true is returned even
								// though the listener reported failure, and FAILURE is synced.
								Logs.a(TAG, "notify_cp", "oid=" + body.getTrade_id()
										+ "&rs=succ&desc=CP Resp 'UnSuccess',Start Sync To Server");

								// 更新CP通知状态
								HistoryOrderDao.updateCPNotifyOrder(context, body.getTrade_id(), NotifyStatus.FAILURE.getName());

								// 同步至服务器
								syncToServer(context, body.getTrade_id(), NotifyStatus.FAILURE);
								return true;
							} else {
								// 未定义的CP返回
								if (response.getMessage() != null) {
									// Any other message, or none, leaves HistoryOrderDao unchanged
									// and returns false.
									Logs.a(TAG, "notify_cp", "oid=" + body.getTrade_id()
											+ "&rs=fail&desc=CP Resp Invalid Value " + response.getMessage());
									return false;
								} else {
									Logs.a(TAG, "notify_cp", "oid=" + body.getTrade_id()
											+ "&rs=fail&desc=CP Do No Resp");
									return false;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else if (ORDER_FAIL.equalsIgnoreCase(body.getOrder_status())
						|| ORDER_REFUND.equalsIgnoreCase(body.getOrder_status())) {
					// 支付失败回调
					resultCallBack.onErrorResponse(new SDKError("Pay Unsuccess", 4104));

					// 更新CP通知状态
					HistoryOrderDao.updateCPNotifyOrder(context, body.getTrade_id(), "02");

					// Failed and refunded orders get notify status "02" and are marked synced
					// locally with no OrderSync call.
					HistoryOrderDao.updateServerSyncFlag(context, body.getTrade_id());
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Status:
	 * {"rsp_data":{"coin_rate":10,"ext_info":"","order_amt":0.0100,"order_id":"1000002GTE559BIP","order_status":"00","order_type":"1001","order_time":"2012-03-23
	 * 17:04:50","pay_type":"35","trade_id":"1000002KRV22CX7B","prd_id":"toy_gold_coin_1001"
	 * ,"prd_name":"100金币","currency":"USD","finish_time":"2012-03-23 17:05:24",
	 * "attach_info":""},"status":"ok","version":"1.0.0"}
	 * 
	 * @throws JSONException
	 */
	private static JSONObject formatCPNotifiValue(QueryResponse.ResponseBody body) throws JSONException {
		// Copies the body into a flat JSON object; coin_rate comes from getRate. A null
		// attach_info becomes an empty string so that key is always present, while other null
		// fields are left out because JSONObject.put with a null value stores nothing.
		JSONObject obj = new JSONObject();

		obj.put("prd_id", body.getPrd_id());
		obj.put("order_id", body.getOrder_id());
		obj.put("trade_id", body.getTrade_id());
		obj.put("currency", body.getCurrency());
		obj.put("pay_type", body.getPay_type());
		obj.put("order_amt", body.getOrder_amt());
		obj.put("coin_rate", body.getRate());
		obj.put("order_status", body.getOrder_status());
		obj.put("finish_time", body.getFinish_time());
		obj.put("prd_name", body.getPrd_name());
		obj.put("order_time", body.getOrder_time());
		if (body.getAttach_info() != null) {
			obj.put("attach_info", body.getAttach_info());
		} else {
			obj.put("attach_info", "");
		}

		return obj;
	}

	/**
	 * 通知CP结果至NG服务器
	 */
	private static void syncToServer(Context context, String tradeId, NotifyStatus status) {
		// A false result from OrderSync leaves the local sync flag unset for this trade id.
		boolean synced = OrderSync.SyncResult(tradeId, status);

		// 同步成功则更新同步标识
		if (synced) {
			HistoryOrderDao.updateServerSyncFlag(context, tradeId);
		}
	}

	/**
	 * 根据Google支付返回结果，决定是否向CP回调此笔订单
	 * 
	 * @param gwOrderId
	 *            网关订单号
	 * @param body
	 *            查单返回结果
	 * @return 是否回调成功
	 */
	public static boolean startNotifiGoogleResultToCP(Context context, String gwOrderId, JSONObject body) {
		// Follows the same steps as notifiCP but reads fields from the JSON body. A missing
		// trade_id or order_status key makes getString throw, which the outer catch turns into
		// false.
		SDKCallbackListener resultCallBack = null;
		try {
			// 获取回调
			if (UCCallbackListenersSets.getPayListener() != null) {
				resultCallBack = UCCallbackListenersSets.getPayListener();
			} else if (UCCallbackListenersSets.getInitListener() != null) {
				resultCallBack = UCCallbackListenersSets.getInitListener();
			}

			// 如果无有效CP回调对象，则直接返回
			if (resultCallBack == null) {
				Logs.a(TAG, "notify_cp", "gw_oid=" + gwOrderId
						+ "&rs=fail&desc=Notify Fail For No Available Listeners");
				return false;
			}

			try {
				// A failure while building this log line is caught on its own, so logging alone
				// never aborts the method.
				Logs.a(TAG, "order_query", "gw_oid=" + body.getString("trade_id") + "&rs=succ&desc=resp:"
						+ body.toString());
			} catch (Exception e) {
				Logs.e(TAG, "unable to generate query response string", 6053);
			}

			if (ORDER_SUCCESS.equalsIgnoreCase(body.getString("order_status"))) {// 为成功订单，通知CP
				if (UCCallbackListenersSets.getPayListener() != null || UCCallbackListenersSets.getInitListener() != null) {
					final Response response = new Response();
					response.setStatus(1);
					response.setType(101);
					// 设置当前返回NG服务器数据
					response.setData(body.toString());
					response.setTradeId(body.getString("trade_id"));

					Logs.d(TAG, "notify_cp," + "gw_oid=" + body.getString("trade_id")
							+ "&rs=Start&msg=Notify Start");

					try {
						resultCallBack.onSuccessful(1, response);
					} catch (Exception e) {
						Logs.w(TAG, "CP APP Cause An Err:" + e.getMessage() + " ,On Order:"
								+ body.getString("trade_id"));
					}

					// 通知结果 并检查
					try {

						// CP已收回请求 , 开始同步至服务器
						if (response.getMessage() != null && response.getMessage().equalsIgnoreCase("00")) {
							// On "00" the store flag is set and the answer is synced using
							// GlobalVars.context and the Response's trade id rather than the
							// passed context.
							Logs.a(TAG, "notify_cp", "gw_oid=" + body.getString("trade_id")
									+ "&rs=succ&desc=CP Resp 'Success',Start Sync To Server");

							Logger.d("googlePay", "startNotifiGoogleResultToCP", "CP 收到回应 OPERATE_SUCCESS_MSG");

							// 更新CP通知状态值
							StoreOrderDao.updateGoogleCPNotifyFlag(context, body.getString("trade_id"));

							// 同步至服务器
							syncToServer(GlobalVars.context, response.getTradeId(), NotifyStatus.SUCCESSFUL);

							return true;
						}
						// CP返回未成功
						else if (response.getMessage() != null
								&& response.getMessage().equalsIgnoreCase("01")) {
							// "01" only sets the store notify flag; unlike notifiCP, nothing is
							// sent to the server and no sync flag is touched.
							Logs.a(TAG, "notify_cp", "gw_oid=" + body.getString("trade_id")
									+ "&rs=succ&desc=CP Resp 'UnSuccess',Start Sync To Server");

							// 更新CP通知状态值
							StoreOrderDao.updateGoogleCPNotifyFlag(context, body.getString("trade_id"));

							return true;
						} else {
							// 未定义的CP返回
							if (response.getMessage() != null) {
								// Unknown or missing listener messages leave StoreOrderDao
								// unchanged and return false.
								Logs.a(TAG, "notify_cp", "gw_oid=" + body.getString("trade_id")
										+ "&rs=fail&desc=CP Resp Invalid Value " + response.getMessage());
								return false;
							} else {
								Logs.a(TAG, "notify_cp", "gw_oid=" + body.getString("trade_id")
										+ "&rs=fail&desc=CP Do No Resp");
								return false;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (ORDER_FAIL.equalsIgnoreCase(body.getString("order_status"))
					|| ORDER_REFUND.equalsIgnoreCase(body.getString("order_status"))) {
				// 回调支付失败
				if (!Utils.isSDKActivity(context) && !Utils.isSDKActivityBackground(context)) {
					// The failure callback is skipped while Utils.isSDKActivity or
					// Utils.isSDKActivityBackground reports true, but the store flag is still set
					// and true is returned.
					resultCallBack.onErrorResponse(new SDKError("Pay Unsuccess", 4104));
				}
				StoreOrderDao.updateGoogleCPNotifyFlag(context, body.getString("trade_id"));
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

}
