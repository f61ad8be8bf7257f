/*
 * Reports an order's notification status back to the server. SyncResult builds the common form and
 * business fields plus trade_id and notify_status, signs them with the private key and posts them.
 * It returns true only when the response status is ok. Every failure is logged and ends as false,
 * and no exception leaves the method.
 */
package com.brivovia.payment.biz.api;

import android.text.TextUtils;

import com.brivovia.apmsdk.framework.common.Prefs;
import com.brivovia.payment.biz.entity.NotifyStatus;
import com.brivovia.payment.biz.entity.SyncResponse;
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
 *通知中心同步订单状态
 */
public class OrderSync {
	private static final String SERVICE_NAME = "com.aligames.notify.sync";
	private static final String TAG = "OrderSync";
	public static final String TAG_GOOGLE = "googlePay";
	/**
	 * 同步结果
	 */
	public static boolean SyncResult(String orderId,NotifyStatus notifyStatus) {
		Logs.d(TAG, "开始通知状态同步接口[" + Prefs.API_SERVER + "]....");
		String errMsg = "";
		HttpConnection httpClient = new HttpConnection();
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			ApiManager.addCommonParam(params);
			params.put("service", SERVICE_NAME);
			JSONObject reqData = new JSONObject();
			ApiManager.addCommonBizParam(reqData);
			reqData.put("trade_id", orderId);
			// notifyStatus must be non-null. A null value throws a NullPointerException, which the
			// generic handler turns into a false result.
			reqData.put("notify_status",notifyStatus.getName());
			params.put("req_data", reqData.toString());
			//签名
			String signData = HttpSecurityUtil.getSignData(params, null, true);
			Logs.d(TAG, "签名原始串:" + signData);
			String signResult = RSASignature.sign(signData, GlobalVars.PRIVATE_KEY); 
			Logs.d(TAG, "签名结果:" + signResult);
			params.put("sign", signResult);
			//向服务器请求
			byte[] b = httpClient.getBodyByHttpClientPost(Prefs.API_SERVER, params);
			// A null body is logged as a network failure and gives false, while an empty body is
			// still passed on to SyncResponse.parse.
			if ((b != null) && (b.length >= 0)) {
				try {
					// The raw response is logged with the default charset, and any exception from
					// this logging is caught locally so it cannot stop the sync.
					Logs.w(TAG,"sync_result,"+"oid="+orderId+"&rs=resp&desc=Remote Server Resp:"+new String(b));
				} catch (Exception e) {
					e.printStackTrace();
				}
				SyncResponse mResp = SyncResponse.parse(new String(b, "UTF-8"));
				Logs.d(TAG, "通知状态同步完毕." + mResp.getStatus());
				if (mResp != null && mResp.getStatus()!=null &&  mResp.getStatus().equalsIgnoreCase("ok")) {
					errMsg = "ok";
					Logs.a(TAG,"sync_result","oid="+orderId+"&rs=succ&desc=Sync Success");
				} else {
					// A non-ok status only sets errMsg; unlike the failure paths, no sync_result
					// line is written for it.
					errMsg = "response status:" + mResp.getStatus();
				}
			} else {
				Logs.a(TAG,"sync_result","oid="+orderId+"&rs=fail&desc=Fail For Network Error");
				errMsg = "no_network";
			}			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			errMsg = e.getMessage();
			Logs.a(TAG,"sync_result","oid="+orderId+"&rs=fail&desc=Sync Fail For:Unsupport Encoding");
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			// ClientProtocolException is treated like a missing body and reported as no_network.
			errMsg = "no_network";	
			Logs.a(TAG,"sync_result","oid="+orderId+"&rs=fail&desc=Sync Fail For:Network Occur Error");
		} catch (JSONException e) {
			e.printStackTrace();
			errMsg = e.getMessage();
			Logs.a(TAG,"sync_result","oid="+orderId+"&rs=fail&desc=Sync Fail For:Json Error");
		} catch (IllegalBlockSizeException e) {
			errMsg = e.getMessage();
			e.printStackTrace();
			Logs.a(TAG,"sync_result","oid="+orderId+"&rs=fail&desc=Sync Fail For:"+e.getMessage());
		}  catch(Exception e) {
			errMsg = e.getMessage();
			e.printStackTrace();
			Logs.a(TAG,"sync_result","oid="+orderId+"&rs=fail&desc=Sync Fail For:"+e.getMessage());
		}
		// Equivalent to errMsg equalling "ok". errMsg is null when an exception has no message,
		// and isEmpty catches that before equals is called.
		boolean rs = TextUtils.isEmpty(errMsg)||!errMsg.equals("ok")?false:true;
	    return rs;
	}
}
