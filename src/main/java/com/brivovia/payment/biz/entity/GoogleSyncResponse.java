/*
 * Copies the five top-level fields of a sync response JSON into a plain holder. Unlike
 * AuthResponse, parse neither checks the status nor verifies the signature, and it leaves rsp_data
 * as raw text. Because every field is read with optString, missing fields become empty strings;
 * only text that is not a JSON object throws JSONException, and SDKError is declared but never
 * thrown here.
 */
package com.brivovia.payment.biz.entity;

import com.brivovia.payment.sdk.SDKError;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleSyncResponse {
	
	private String status;
	private String secure_mode;
	private String sign;
	private String rsp_data;
	private String error_code;
	
	public static GoogleSyncResponse parse(String msg) throws JSONException,SDKError {
		GoogleSyncResponse authRsp = new GoogleSyncResponse();
		
		JSONObject jobj = new JSONObject(msg);

		authRsp.setStatus(jobj.optString("status"));
		authRsp.setSecure_mode(jobj.optString("secure_mode"));
		authRsp.setSign(jobj.optString("sign"));
		authRsp.setRsp_data(jobj.optString("rsp_data"));
		authRsp.setError_code(jobj.optString("error_code"));

		return authRsp;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSecure_mode() {
		return secure_mode;
	}

	public void setSecure_mode(String secure_mode) {
		this.secure_mode = secure_mode;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getRsp_data() {
		return rsp_data;
	}

	public void setRsp_data(String rsp_data) {
		this.rsp_data = rsp_data;
	}
	
	public String getError_code() {
		return error_code;
	}

	public void setError_code(String error_code) {
		this.error_code = error_code;
	}

	
}
