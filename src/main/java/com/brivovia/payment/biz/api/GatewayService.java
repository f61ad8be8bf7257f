/*
 * Builds, signs, posts and verifies one request to the gateway. request merges the common fields
 * from ApiManager with the builder's service, secure mode and business JSON, then signs the form
 * fields with the private key and posts them. It returns the parsed rsp_data only when the
 * response status is ok and the response's RSA signature checks out. Every failure is logged and
 * ends in null, so callers only need a null check.
 */
package com.brivovia.payment.biz.api;

import android.content.Context;
import android.text.TextUtils;

import com.brivovia.apmsdk.framework.common.Prefs;
import com.brivovia.apmsdk.framework.common.security.RSASignature;
import com.brivovia.apmsdk.framework.common.webtools.HttpSecurityUtil;
import com.brivovia.apmsdk.framework.common.webtools.ParameterUtil;
import com.brivovia.payment.lib.logger.Logs;
import com.brivovia.payment.lib.network.HttpConnection;
import com.brivovia.payment.lib.protocol.IShareVarsOperater;
import com.brivovia.upgrade.utils.UpgradeLog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gateway服务端接口请求
 */
public class GatewayService {
	
	public static final String SECURE_MODE_RSA = "RSA";
	public static final String SECURE_MODE_RSA_BIZ = "RSA_BIZ";
	public static final String SECURE_MODE_MD5 = "MD5";
	private static final String TAG = "GatewayService";
	/**
	 * Request body 数据 Builder
	 */
	public static interface RequestBuilder {
		
		/**
		 * 接口名称
		 */
		String service();
		
		/**
		 * 安全模式
		 */
		String secureMode();
		
		/**
		 * 构造请求体业务参数
		 */
		void buildRequestParams(JSONObject jo) throws JSONException;
	}
	
	/**
	 * Same as the full overload, posting to Prefs.API_SERVER.
	 */
	public static JSONObject request(Context mContext, String service, RequestBuilder builder) {
		return request(mContext, service, Prefs.API_SERVER, builder);
	}

	public static JSONObject request(Context mContext, String service, String api_server, RequestBuilder builder) {
		JSONObject respData = null;
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			ApiManager.addCommonParam(params);
			params.put("service", builder.service());
			// The builder's mode replaces the RSA default set by addCommonParam, so the builder's
			// mode is the one that gets signed.
			params.put(ApiManager.SECURE_MODE, builder.secureMode());
			JSONObject reqData = new JSONObject();
			// The common business fields go in first, so a builder that puts the same key replaces
			// the common value.
			ApiManager.addCommonBizParam(reqData);
			builder.buildRequestParams(reqData);
			// req_data must be in the map before signing, because the signature covers every form
			// field present at that point; sign itself is added only afterwards.
			params.put("req_data", reqData.toString());
			//签名
			String signData = HttpSecurityUtil.getSignData(params, null, true);
			Logs.d(TAG, "签名原始串:" + signData);
			String signResult = RSASignature.sign(signData, IShareVarsOperater.getPRIVATE_KEY()); 
			Logs.d(TAG, "url:" + api_server);
			Logs.d(TAG, "签名结果:" + signResult);
			params.put("sign",  signResult);
			
			//向服务器请求
			HttpConnection httpClient = new HttpConnection();
			byte[] result = httpClient.getBodyByHttpClientPost(api_server, params);
			if ((result != null) && (result.length >= 0)) {
				String respBody = new String(result, "UTF-8");
				//对服务器响应进行处理
				JSONObject respJson = new JSONObject(respBody);
				String status = respJson.getString("status");
				// A non-ok status is logged with the server's error_code and error_msg, and the
				// method returns null. If either key is missing, getString throws a JSONException,
				// which is caught below.
				if (status == null || !status.equalsIgnoreCase("ok")) {
					UpgradeLog.e(TAG, 8003, "(errorCode:"+respJson.getString("error_code")
							+")服务器响应 status != ok. msg:"+respJson.getString("error_msg"));
				} else {
					String secure_mode = respJson.getString("secure_mode");
			        String rsp_data = respJson.getString("rsp_data");
			        if (TextUtils.isEmpty(rsp_data)) {
			        	UpgradeLog.e(TAG, 8004, "响应体body为空!");
			        } else {
			        	// Only status, secure_mode and rsp_data feed the response signature, so
			        	// any other field in the response is not covered by the check.
			        	Map<String, String> verifyMap = new HashMap<String, String>();
			        	verifyMap.put("status",		status);
			        	verifyMap.put("secure_mode",secure_mode);
			        	verifyMap.put("rsp_data", 	rsp_data);
			        	String signDataSt = ParameterUtil.getSignData(verifyMap);
			        	String sign = respJson.getString("sign");
			        	boolean verify = false;
			        	// Any secure_mode other than RSA, compared case-insensitively, leaves
			        	// verify false, so the response is rejected even though it parsed.
			        	if (HttpSecurityUtil.SECURE_MODE_RSA.equalsIgnoreCase(secure_mode)) {
			        		verify = RSASignature.verify(signDataSt, sign, IShareVarsOperater.getPUBLIC_KEY());
			        	} else {
			        		UpgradeLog.e(TAG, 8005, "安全模式错误！");
			        	}
			        	if(!verify) {
		    				UpgradeLog.e(TAG, 8006, "校验响应值错误!");	
		    			} else {	
		    				UpgradeLog.d(TAG, "request succeed!");
		    				// rsp_data is itself a JSON string. For example, a response with
		    				// "rsp_data":"{\"x\":1}" yields the object {"x":1}.
		    				respData = new JSONObject(rsp_data);
			        	}
			        }
				}
			} else {
				UpgradeLog.w(TAG, 8002, "升级接口从服务器获取到的数据为空！");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			UpgradeLog.e(TAG, 8007, "不支持的编码!" + e);
		} catch (IOException e) {
			e.printStackTrace();
			UpgradeLog.e(TAG, 8008, "网络IO异常!" + e);		
		} catch (JSONException e) {
			e.printStackTrace();
			UpgradeLog.e(TAG, 8009, "Json异常!" + e);
		} catch (NullPointerException e) {
			e.printStackTrace();
			UpgradeLog.e(TAG, 8016, "NullPointerException!" + e);
		} catch (Exception e) {
			e.printStackTrace();
			UpgradeLog.e(TAG, 8016, "Other Exception!" + e);
		}	
		// Still null on every path except a verified ok response.
		return respData;
	}
}
