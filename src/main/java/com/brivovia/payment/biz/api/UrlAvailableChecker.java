/*
 * Probes a candidate payment-service address by sending it a signed request. Only when the reply's
 * status is "ok" (case ignored) does it become Prefs.API_SERVER, the address that later calls such
 * as order creation post to. Every failure path leaves the current address as it was and reports
 * the url with a reason through statUnavailableUrl.
 */
package com.brivovia.payment.biz.api;

import com.brivovia.apmsdk.framework.common.Prefs;
import com.brivovia.payment.lib.global.GlobalVars;
import com.brivovia.payment.lib.logger.Logs;
import com.brivovia.payment.lib.network.HttpConnection;
import com.brivovia.payment.lib.protocol.IShareVarsOperater;
import com.brivovia.payment.lib.security.RSASignature;
import com.brivovia.payment.lib.webtools.HttpSecurityUtil;
import com.brivovia.payment.sdk.SDKError;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 检查新支付服务地址是否可用
 * 
 */
public class UrlAvailableChecker {

	private final static String TAG = "UrlAvailableChecker";
	private final static String SERVICE_NAME = "com.aligames.s.a6";

	public static void check(String url) {
		Logs.d(TAG, "开始检查新接口地址[" + url + "]....");
		// This is only a prefix check, so any string starting with http, https included, passes.
		// url must not be null, since it is used here before the try block.
		if (!url.startsWith("http")) {
			Logs.d(TAG, "授权接口返回的新地址不合法");
			statUnavailableUrl(url, "授权接口返回的新地址不合法");
			return;
		}
		try {
			// 1.获取签名
			HashMap<String, String> param = new HashMap<String, String>();
			ApiManager.addCommonParam(param);
			param.put("service", SERVICE_NAME);
			// 加入代表业务功能的参数
			JSONObject bussiness_obj = new JSONObject();
			ApiManager.addCommonBizParam(bussiness_obj);
			bussiness_obj.put("publish_platform",
					GlobalVars.PUBLISH_PLATFORM);
			param.put("req_data", bussiness_obj.toString());
			String signData = HttpSecurityUtil.getSignData(param, null, true);
			Logs.d("Auth", "授权参数" + signData);
			String sign = RSASignature.sign(signData, IShareVarsOperater.getPRIVATE_KEY());
			// The signature covers the parameters as they stand before this put. So sign itself is
			// not part of the signed data, and nothing may be added to param after this point.
			param.put("sign", sign);
			// 2.发出授权请求
			HttpConnection conn = new HttpConnection();
			byte[] result = conn.getBodyByHttpClientPost(url, param);
			if (result != null && result.length > 0) {
				String response = new String(result, "UTF-8");
				JSONObject json = new JSONObject(response);
				String status = json.optString("status");
				if (status != null && status.equalsIgnoreCase("ok")) {
					Logs.d(TAG, "授权接口返回的新地址验证可用");
					Prefs.API_SERVER = url;
				} else {
					statUnavailableUrl(url, "响应状态不正确:" + status);
				}
			} else {
				statUnavailableUrl(url, "返回数据为空");
				// This throw lands in the catch below, so an empty reply is reported twice, the
				// second time with the exception message, and check still returns normally.
				throw new SDKError("network occur error,please make sure network is connected.", -257);
			}
		} catch (Exception e) {
			e.printStackTrace();
			statUnavailableUrl(url,"检查时出现异常:"+e.getMessage());
		}
	}
	
	private static void statUnavailableUrl(String url,String desc){
		try {
			final String msg = "url=" + URLEncoder.encode(url, "UTF-8")
					+ "&desc=" + desc;
			Logs.a(TAG, "unavailable_api_url", msg);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
	} 
	
}
