/*
 * Parses the server's reply to a web order request. A reply whose status is not ok is returned,
 * not thrown, with errorCode and errorMsg filled and rsp_data left null, so callers must check
 * getStatus first. An ok reply must use RSA and pass signature verification over status,
 * secure_mode and rsp_data against the bundled public key. Only then is rsp_data, a JSON string,
 * decoded into a ResponseBody holding the trade id, amount, time, payment URL and pay mode.
 */
package com.brivovia.payment.biz.entity;

import android.text.TextUtils;

import com.brivovia.payment.lib.global.GlobalVars;
import com.brivovia.payment.lib.logger.Logs;
import com.brivovia.payment.lib.security.RSASignature;
import com.brivovia.apmsdk.framework.common.webtools.ParameterUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付下单的响应
 *
 */
public class WapOrderResponse {
    /**
     * Log tag for the not-ok branch of parse.
     */
    private static String Tag = "WapOrderResponse";
    private String status;
    private String errorCode;//错误码
    private String errorMsg;//错误消息
    private String secure_mode;
    private String sign;
    private ResponseBody rsp_data;

    /**
     * Throws only for bad JSON, a missing key, a secure mode other than RSA, a failed signature or
     * an empty body; server-side errors come back as a normal response.
     */
    public static WapOrderResponse parse(String str) throws JSONException, Exception {
        WapOrderResponse response = new WapOrderResponse();
        JSONObject jsonObject = new JSONObject(str);

        /* Parse status  */
        String status = jsonObject.getString("status");

        // Case-insensitive, so "OK" passes; otherwise error_code and error_msg must both be
        // present or getString throws JSONException.
        if(jsonObject.getString("status") == null || !status.equalsIgnoreCase("ok")){
            Logs.d(Tag,
                    "Order Server return error. status is not ok."
                            + "msg:" + jsonObject.getString("error_msg"));
            response.setStatus(status == null ? "error" : status);
            response.setErrorCode(jsonObject.getString("error_code"));
            response.setErrorMsg(jsonObject.getString("error_msg"));
            return response;
        }

        /* Parse secure_mode  */
        String secure_mode = jsonObject.getString("secure_mode");

        if (!secure_mode.equalsIgnoreCase("RSA")) {
            throw new Exception("Valify SecureMode " + secure_mode
                    + " Error");
        }

        /* Parse sign  */
        String sign = jsonObject.getString("sign");

        /* Parse rsp_data  */
        String rsp_data = jsonObject.getString("rsp_data");


        // sign is excluded because it is the signature over these three values; rsp_data enters as
        // its raw string, before parsing, in the same form QueryResponse checks.
        Map<String, String> temp = new HashMap<String, String>();
        temp.put("status", status);
        temp.put("secure_mode", secure_mode);
        temp.put("rsp_data", rsp_data);


        String jsonsStr = ParameterUtil.getSignData(temp);
        Logs.d("WapOrderResponse", jsonsStr);
        // Verify signature.
        if (!RSASignature.verify(jsonsStr, sign, GlobalVars.PUBLIC_KEY)) {
            throw new Exception("Verify Signature Error");
        }

        // Set only after the signature check passes.
        response.setStatus(jsonObject.getString("status"));
        response.setSecure_mode(jsonObject.getString("secure_mode"));
        response.setSign(jsonObject.getString("sign"));

        String wap_rsp_data = jsonObject.getString("rsp_data");
        // A correctly signed but empty body still fails, as there is nothing to decode.
        if (TextUtils.isEmpty(wap_rsp_data)) {
            throw new Exception("Empty Body");
        }

        JSONObject body = new JSONObject(wap_rsp_data);
        // Attached before filling; the same object is shared, so the setters below still reach
        // response. optString turns any missing key into an empty string, never null.
        ResponseBody body2 = new ResponseBody();
        response.setRsp_data(body2);
        body2.setTrade_id(body.optString("trade_id"));
        body2.setOrder_time(body.optString("order_time"));
        body2.setOrder_amt(body.optString("order_amt"));
        body2.setPay_url(body.optString("pay_url"));
        body2.setPay_mode(body.optString("pay_mode"));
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

    public ResponseBody getRsp_data() {
        return rsp_data;
    }

    public void setRsp_data(ResponseBody rsp_data) {
        this.rsp_data = rsp_data;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * Filled only on the ok path of parse; each field is "" when its key was absent.
     */
    public static class ResponseBody {
        private String trade_id;
        private String order_amt;
        private String order_time;
        private String pay_url;
        private String pay_mode;

        public String getTrade_id() {
            return trade_id;
        }

        public void setTrade_id(String trade_id) {
            this.trade_id = trade_id;
        }

        public String getOrder_amt() {
            return order_amt;
        }

        public void setOrder_amt(String order_amt) {
            this.order_amt = order_amt;
        }

        public String getOrder_time() {
            return order_time;
        }

        public void setOrder_time(String order_time) {
            this.order_time = order_time;
        }

        public String getPay_url() {
            return pay_url;
        }

        public void setPay_url(String pay_url) {
            this.pay_url = pay_url;
        }

        public String getPay_mode() {
            return pay_mode;
        }

        public void setPay_mode(String pay_mode) {
            this.pay_mode = pay_mode;
        }
    }
}
