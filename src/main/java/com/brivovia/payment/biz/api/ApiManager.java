/*
 * Fills the two layers of every signed server request: top-level form fields in a string map, and
 * business fields inside the JSON object that callers later serialize as req_data. All values are
 * read from GlobalVars and IShareVarsOperater, so those must be set before any request is built.
 */
package com.brivovia.payment.biz.api;

import android.text.TextUtils;

import com.brivovia.payment.lib.global.GlobalVars;
import com.brivovia.payment.lib.protocol.IShareVarsOperater;
import com.brivovia.payment.lib.webtools.HttpSecurityUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务端API的通用参数
 */
public class ApiManager {
	public static final String APP_ID = "app_id";
	public static final String VERSION = "version";
	public static final String SECURE_MODE = "secure_mode";
	public static final String BIZ_ID = "biz_id";
	
	public static final String USER_ID = "user_id";
	/**
	 * 添加通用请求参数(不包含service,req_data)
	 */
	public static void addCommonParam(HashMap<String, String> params) {
		params.put(APP_ID, GlobalVars.APP_ID);
		params.put(VERSION, "1.0"); 
		// RSA is only the default here, because GatewayService later overwrites secure_mode with
		// the builder's own mode.
		params.put(SECURE_MODE, HttpSecurityUtil.SECURE_MODE_RSA); 
		// An empty biz_id is left out of the map entirely rather than sent blank, so it is also
		// absent from the string that callers sign.
		if(!TextUtils.isEmpty(GlobalVars.BIZ_ID)) {
			params.put(BIZ_ID, GlobalVars.BIZ_ID);
		}
	}
	
	/**
	 * 添加通用业务参数
	 */
	public static void addCommonBizParam(JSONObject params) {
		try {
			params.put(USER_ID, GlobalVars.USER_ID);
			params.put("sdk_ver", IShareVarsOperater.getSDK_VERSION());
			params.put("app_ver", IShareVarsOperater.getAPP_VERSION_CODE());
			params.put("country_id", IShareVarsOperater.getCountryCode());
			params.put("channel_id", IShareVarsOperater.getCHANNEL_ID());
			params.put("model", GlobalVars.EQUIPMENT_MODEL);
			params.put("language", GlobalVars.LANGUAGE);
			params.put("idfv", GlobalVars.IDFV);
			params.put("os", GlobalVars.EQUIPMENT_OS_NAME);
			params.put("os_ver", GlobalVars.EQUIPMENT_OS);
			params.put("app_env_id", GlobalVars.APP_ENV_ID);
			// GlobalVars.context must be non-null. Otherwise a NullPointerException is thrown
			// here, and it reaches the caller because only JSONException is caught below.
			params.put("bundle_id", GlobalVars.context.getPackageName());
			if(!TextUtils.isEmpty(GlobalVars.CI)) {
				params.put("device_id", GlobalVars.CI);
			}
			if(!TextUtils.isEmpty(GlobalVars.UTDID)) {
				params.put("utdid", GlobalVars.UTDID);
			}
			params.put("sdk_type", GlobalVars.SDK_TYPE);
		} catch(JSONException e) {
			e.printStackTrace();
		}
	}
	
}
