/*
 * Sends an in-app purchase receipt to the server for verification and reports the outcome.
 * SyncResult picks log names from the payment type, then adds the common and notify fields to the
 * caller's JSON body, signs it and posts it. On an ok status it starts the order notification
 * through OrderNotifyHandler. Every outcome goes to the single static listener and is also
 * returned as a boolean.
 */
package com.brivovia.payment.biz.api;

import android.text.TextUtils;

import com.brivovia.apmsdk.framework.common.Prefs;
import com.brivovia.apmsdk.framework.log.Logger;
import com.brivovia.payment.biz.entity.GoogleSyncResponse;
import com.brivovia.payment.biz.entity.PaymentType;
import com.brivovia.payment.biz.order.handler.OrderNotifyHandler;
import com.brivovia.payment.lib.global.GlobalVars;
import com.brivovia.payment.lib.logger.Logs;
import com.brivovia.payment.lib.network.HttpConnection;
import com.brivovia.payment.lib.security.RSASignature;
import com.brivovia.payment.lib.webtools.HttpSecurityUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import javax.crypto.IllegalBlockSizeException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用内支付的订单通知中心同步
 */
public class InAppOrderSync {
	private static final String SERVICE_NAME = "com.aligames.order.verify";
	private static final String TAG = "InAppOrderSync";
	/**
	 * Mutable and static: each call with one of the listed payment types overwrites this tag.
	 * Other types keep whatever tag an earlier call left behind.
	 */
	private static String TAG_GOOGLE="googlePay";
	/**
	 * One listener serves all orders; setListener replaces any earlier one, and null turns the
	 * callbacks off.
	 */
	private static SyncResultListener listener;

	public static void setListener(SyncResultListener cb) {
		listener = cb;
	}

	/**
	 * 向通知中心发送应用内支付的收据信息进行服务器校验
	 */
	public static boolean SyncResult(String orderId, JSONObject reqBody, PaymentType mPayType) {
		// Any payment type not listed below keeps the gw_sync file name.
		String fileName = "gw_sync";
		// 切换log tag
		if (mPayType == PaymentType.ONE_STORE) {
			fileName = "oneStore_sync";
			TAG_GOOGLE = "OneStore";
		} else if (mPayType == PaymentType.ONE_STORE_V16) {
			fileName = "oneStoreV16_sync";
			TAG_GOOGLE = "OneStoreV16";
		} else if (mPayType == PaymentType.ONE_STORE_V19) {
			fileName = "oneStoreV19_sync";
			TAG_GOOGLE = "OneStoreV19";
		} else if (mPayType == PaymentType.HUAWEI) {
			fileName = "huawei_sync";
			TAG_GOOGLE = "Huawei";
		} else if (mPayType == PaymentType.SAMSUNG) {
			fileName = "samsung_sync";
			TAG_GOOGLE = "Samsung";
		}
		Logs.d(TAG, "开始同步InApp订单状态同步接口[" + Prefs.API_SERVER + "]....");
		
		Logs.a(TAG, fileName, "oid="+orderId+"&rs=start");
		Logger.d(TAG_GOOGLE,"SyncResult", "");
		String errMsg = "";
		HttpConnection httpClient = new HttpConnection();
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			ApiManager.addCommonParam(params);
			params.put("service", SERVICE_NAME);
			// reqBody is changed in place. The common business fields, notify_url and user_info
			// are written into the caller's own object, replacing any keys with the same names.
			ApiManager.addCommonBizParam(reqBody);
			reqBody.put("notify_url", GlobalVars.NOTIFY_URL);
			reqBody.put("user_info", GlobalVars.USER_INFO);			
			params.put("req_data", reqBody.toString());
			//签名
			String signData = HttpSecurityUtil.getSignData(params, null, true);
			Logs.d(TAG, "签名原始串:" + signData);
			String signResult = RSASignature.sign(signData, GlobalVars.PRIVATE_KEY); 
			Logs.d(TAG, "签名结果:" + signResult);
			params.put("sign", signResult);
			//向服务器请求
			byte[] result = httpClient.getBodyByHttpClientPost(Prefs.API_SERVER, params);
			if ((result != null) && (result.length >= 0)) {
				try {
					Logs.a(TAG,fileName,"oid="+orderId+"&rs=resp&desc=Remote Server Resp:"+new String(result));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The raw body is logged above using the platform default charset, but here it is
				// parsed as UTF-8.
				GoogleSyncResponse mResp = GoogleSyncResponse.parse(new String(result, "UTF-8"));
				Logs.d(TAG, "通知状态同步完毕." + mResp.getStatus());
				if (mResp.getStatus().equalsIgnoreCase("ok")) {
					errMsg = "ok";
					Logs.a(TAG,fileName,"oid="+orderId+"&rs=succ&desc=Sync Success");
					Logger.d(TAG_GOOGLE,"SyncResult", "服务器校验成功，调用startNotifyCP()通知CP ");
					// The notification starts before the listener hears of success, so onSuc runs
					// only after startNotifyCP returns.
					OrderNotifyHandler.startNotifyCP(orderId, mResp);
					InAppOrderSync.callback(true, orderId, "ok");
				} else {
					errMsg = "response status:" + mResp.getStatus();
					// On a non-ok status the listener gets the server's error code, while errMsg
					// holds the status text.
					callback(false, orderId, mResp.getError_code());
				}
			} else {
				Logs.a(TAG,fileName,"oid="+orderId+"&rs=fail&desc=Fail For Network Error");
				// A null body counts as a network failure, the same as a ClientProtocolException
				// below.
				errMsg = "no_network";
				callback(false, orderId, errMsg);
			}			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			errMsg = e.getMessage();
			Logs.a(TAG,fileName,"oid="+orderId+"&rs=fail&desc=Sync Fail For:Unsupport Encoding");
			callback(false, orderId, errMsg);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			errMsg = "no_network";
			Logs.a(TAG,fileName,"oid="+orderId+"&rs=fail&desc=Sync Fail For:Network Occur Error");
			callback(false, orderId, errMsg);
		} catch (JSONException e) {
			e.printStackTrace();
			errMsg = e.getMessage();
			Logs.a(TAG,fileName,"oid="+orderId+"&rs=fail&desc=Sync Fail For:Json Error");
			callback(false, orderId, errMsg);
		} catch (IllegalBlockSizeException e) {
			errMsg = e.getMessage();
			e.printStackTrace();
			Logs.a(TAG,fileName,"oid="+orderId+"&rs=fail&desc=Sync Fail For:"+e.getMessage());
			callback(false, orderId, errMsg);
		} catch (Exception e) {
			errMsg = e.getMessage();
			e.printStackTrace();
			Logs.a(TAG,fileName,"oid="+orderId+"&rs=fail&desc=Sync Fail For:"+e.getMessage());
			callback(false, orderId, errMsg);
		}
		// True only when the ok branch ran. TextUtils.equals also copes with errMsg being null
		// after an exception that has no message.
		return TextUtils.equals(errMsg, "ok");
	}

	/**
	 * With no listener set, the result is visible only through the return value of SyncResult.
	 */
	private static void callback(boolean isSyncOk, String orderId, String error) {
		if (listener != null) {
			if (isSyncOk) {
				listener.onSuc(orderId, error);
			} else {
				listener.onFail(orderId, error);
			}
		}
	}

	public interface SyncResultListener {
		/**
		 * 同步成功
		 */
		public void onSuc(String orderId, String error);

		/**
		 * 同步失败
		 */
		public void onFail(String orderId, String error);

	}
}
