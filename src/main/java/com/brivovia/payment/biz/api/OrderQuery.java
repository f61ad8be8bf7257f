/*
 * Asks the server for an order's state by trade id, using the same signed request layout as the
 * other API calls. query returns the parsed QueryResponse when the response status is ok and an
 * error string otherwise, so callers must check the type of the returned object.
 */
package com.brivovia.payment.biz.api;

import android.text.TextUtils;

import com.brivovia.apmsdk.framework.common.Prefs;
import com.brivovia.payment.biz.entity.QueryResponse;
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
 * 订单查询
 */
public class OrderQuery {
	private static final String SERVICE_NAME = "com.aligames.order.query";
	private static final String TAG = "OrderQuery";
	
	/**
	 * 成功时返回服务器的响应，失败时返回错误信息
	 */
	public static Object query(String transactionId) {
		// errMsg is what gets returned on failure. status decides success and equals "ok" only on
		// the success branch.
		String errMsg = "";
		Logs.d(TAG, "开始调用查询接口[" + Prefs.API_SERVER + "]....");
		HttpConnection httpClient = new HttpConnection();
		QueryResponse mResp = null;
		String result ="";
		String status;
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			ApiManager.addCommonParam(params);
			params.put("service", SERVICE_NAME);
			JSONObject reqData = new JSONObject();
			ApiManager.addCommonBizParam(reqData);
			reqData.put("trade_id", transactionId);
			params.put("req_data", reqData.toString());
			//签名
			String signData = HttpSecurityUtil.getSignData(params, null, true);
			Logs.d(TAG, "签名原始串:" + signData);
			String signResult = RSASignature.sign(signData, GlobalVars.PRIVATE_KEY); 
			Logs.d(TAG, "签名结果:" + signResult);
			params.put("sign", signResult);
			//向服务器请求
			byte[] b = httpClient.getBodyByHttpClientPost(Prefs.API_SERVER, params);
			// Here an empty body also counts as a failure. It throws, the generic handler catches
			// it, and the method returns "Network Error,Resp:" because result is still empty.
			if ((b != null) && (b.length > 0)) {
				result = new String(b, "UTF-8");
				mResp = QueryResponse.parse(result);
				if (mResp != null && mResp.getStatus()!=null &&  mResp.getStatus().equalsIgnoreCase("ok")) {
					status = "ok";
				} else {
					// This path leaves errMsg empty, so a non-ok status makes the method return ""
					// rather than a message.
					status = "response status="+mResp.getStatus();
				}
			} else {
				throw new Exception("Network Error");
			}			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			status = e.getMessage();
			errMsg = "Unsupport Encoding,Resp:"+result;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			status = "no_network";	
			errMsg = "ClientProtocolException:"+e.getMessage();
		} catch (JSONException e) {
			e.printStackTrace();
			status = e.getMessage();
			errMsg="Json Error,Resp:"+result;
		} catch (IllegalBlockSizeException e){
			status = e.getMessage();
			e.printStackTrace();	
			errMsg="IllegalBlockSizeException,Resp:"+result;
		} catch (Exception e){
			e.printStackTrace();
			status = e.getMessage();
			errMsg=e.getMessage()+",Resp:"+result;
		}	
		// Failures are logged with code 6030, except no_network, which only a
		// ClientProtocolException produces.
		if(TextUtils.isEmpty(status)||!status.equals("ok")){
			//将断网(no_network)情况略去
			if(!"no_network".equalsIgnoreCase(status)){
				Logs.e(TAG, "Fail For:"+errMsg, 6030);
			}
			return errMsg;
		}else{
			// Reached only when status is exactly "ok", so mResp is non-null here.
			return mResp;
		}
	}
}
