/*
 * Parses the server's reply to a payment sync. Unlike the query and order replies, only status is
 * checked here; secure_mode and sign are stored as received and no body is read.
 */
package com.brivovia.payment.biz.entity;

import com.brivovia.payment.sdk.SDKError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付Sync的响应
 *
 */
public class SyncResponse {
    private String status;
    private String secure_mode;
    private String sign;


    public static SyncResponse parse(String string) throws JSONException,
            SDKError {

        SyncResponse response = new SyncResponse();

        JSONObject jsonObject = new JSONObject(string);

        /* Parse status  */
        String status = jsonObject.getString("status");

        // A status other than ok, ignoring case, becomes an SDKError whose numeric code comes from
        // EntityUtils.translateCode on error_code, so the reply must then carry both error_code
        // and error_msg or getString throws JSONException instead.
        if (jsonObject.getString("status") == null
                || !status.equalsIgnoreCase("ok")) {
            int code = EntityUtils.translateCode(jsonObject
                    .getString("error_code"));
            String errorMsg = "Sync Server return error. status is not ok."
                    + "msg:" + jsonObject.getString("error_msg");
            throw new SDKError(errorMsg, code);
        }


        response.setStatus(jsonObject.getString("status"));
        response.setSecure_mode(jsonObject.getString("secure_mode"));
        response.setSign(jsonObject.getString("sign"));

        return response;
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

}
