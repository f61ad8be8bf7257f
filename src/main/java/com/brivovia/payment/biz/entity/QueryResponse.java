/*
 * Parses and checks the server's answer to a payment query. parse rejects any reply whose status
 * is not ok or whose secure_mode is not RSA. It then rebuilds the signed content from status,
 * secure_mode and rsp_data and verifies sign against the bundled public key. Only after that does
 * it decode rsp_data, a JSON object carried as a string, into a ResponseBody holding the order
 * details. Every failure surfaces as an exception, so a returned QueryResponse has always passed
 * signature verification.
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
 * 支付查询的响应
 *
 */
public class QueryResponse {
    private String status;
    private String secure_mode;
    private String sign;
    private ResponseBody rsp_data;

    /**
     * Holds the whole raw reply, sign included, exactly as parse received it.
     */
    private String originalJsonStr;

    /**
     * Steps run in a fixed order: status, secure mode, signature, then body, so no body field is
     * read from a reply that failed verification. Missing keys read through getString raise
     * JSONException rather than the plain Exception used for rejected content.
     */
    public static QueryResponse parse(String string) throws JSONException, Exception {

        QueryResponse query = new QueryResponse();

        JSONObject jsonObject = new JSONObject(string);

        /* Parse status  */
        String status = jsonObject.getString("status");

        // Case-insensitive, so "OK" passes; on any other status the server's error_msg goes into
        // the exception text.
        if (jsonObject.getString("status") == null
                || !status.equalsIgnoreCase("ok")) {
            throw new Exception(
                    "Query Server return error. status is not ok."
                            + "msg:" + jsonObject.getString("error_msg"));
        }

        /* Parse secure_mode  */
        String secure_mode = jsonObject.getString("secure_mode");
        // Only RSA replies can be verified by the check below, so every other mode is rejected
        // before it.
        if (!secure_mode.equalsIgnoreCase("RSA")) {
            throw new Exception("SDK not support " + secure_mode
                    + " secure mode.");
        }

        /* Parse sign  */
        String sign = jsonObject.getString("sign");

        /* Parse rsp_data  */
        String rsp_data = jsonObject.getString("rsp_data");

        // sign is left out because it is the signature over these three values, not part of the
        // signed content; rsp_data goes in as its raw string, before any parsing.
        Map<String, String> temp = new HashMap<String, String>();
        temp.put("status", status);
        temp.put("secure_mode", secure_mode);
        temp.put("rsp_data", rsp_data);

        // ParameterUtil decides how the three entries are joined, and the server must have signed
        // that same form for verification to pass.
        String jsonsStr = ParameterUtil.getSignData(temp);
        Logs.d("QueryResponse", jsonsStr);
        // Verify signature.
        if (!RSASignature.verify(jsonsStr, sign, GlobalVars.PUBLIC_KEY)) {
            throw new Exception("Verify signature occur error,invalid data.");
        }

        // The top-level fields are set only once the signature holds.
        query.setOriginalJsonStr(string);
        query.setStatus(jsonObject.getString("status"));
        query.setSecure_mode(jsonObject.getString("secure_mode"));
        query.setSign(jsonObject.getString("sign"));

        String query_rsp_data = jsonObject.getString("rsp_data");
        // An empty body is rejected even when correctly signed, since there is no order to read.
        if (TextUtils.isEmpty(query_rsp_data)) {
            throw new Exception("Query body is empty.");
        }

        JSONObject body = new JSONObject(query_rsp_data);

        // The body is attached before it is filled; both refer to the same object, so the later
        // setters still land in query.
        ResponseBody mRspBody = new ResponseBody();
        query.setRsp_data(mRspBody);
        // Keys guarded by has() stay null when absent, while optString on unguarded keys yields an
        // empty string, so callers see null for a missing attach_info, finish_time, order_id or
        // rate but "" for a missing currency.
        if (body.has("attach_info")) {
            mRspBody.setAttach_info(body.optString("attach_info"));
        }

        mRspBody.setCurrency(body.optString("currency"));
        if (body.has("finish_time")) {
            mRspBody.setFinish_time(body.optString("finish_time"));
        }

        mRspBody.setOrder_amt(body.optString("order_amt"));

        if (body.has("order_id")) {
            mRspBody.setOrder_id(body.optString("order_id"));
        }

        mRspBody.setOrder_status(body.optString("order_status"));
        mRspBody.setOrder_time(body.optString("order_time"));
        mRspBody.setPay_type(body.optString("pay_type"));
        mRspBody.setPrd_id(body.optString("prd_id"));

        if (body.has("rate")) {
            mRspBody.setRate(body.optString("rate"));
        }

        mRspBody.setPrd_name(body.optString("prd_name"));
        mRspBody.setTrade_id(body.optString("trade_id"));

        return query;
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

    public String getOriginalJsonStr() {
        return originalJsonStr;
    }

    public void setOriginalJsonStr(String originalJsonStr) {
        this.originalJsonStr = originalJsonStr;
    }

    /**
     * Order details decoded from rsp_data; parse never sets prd_type or ext_info, so after parsing
     * they stay null.
     */
    public static class ResponseBody {
        private String trade_id;
        private String order_id;
        private String prd_id;
        private String prd_type;
        private String prd_name;
        private String order_amt;
        private String rate;
        private String order_status;
        private String currency;
        private String pay_type;
        private String order_time;
        private String finish_time;
        private String attach_info;
        private String ext_info;

        public String getTrade_id() {
            return trade_id;
        }

        public void setTrade_id(String trade_id) {
            this.trade_id = trade_id;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getPrd_id() {
            return prd_id;
        }

        public void setPrd_id(String prd_id) {
            this.prd_id = prd_id;
        }

        public String getPrd_type() {
            return prd_type;
        }

        public void setPrd_type(String prd_type) {
            this.prd_type = prd_type;
        }

        public String getPrd_name() {
            return prd_name;
        }

        public void setPrd_name(String prd_name) {
            this.prd_name = prd_name;
        }

        public String getOrder_amt() {
            return order_amt;
        }

        public void setOrder_amt(String order_amt) {
            this.order_amt = order_amt;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public String getOrder_status() {
            return order_status;
        }

        public void setOrder_status(String order_status) {
            this.order_status = order_status;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public String getPay_type() {
            return pay_type;
        }

        public void setPay_type(String pay_type) {
            this.pay_type = pay_type;
        }

        public String getOrder_time() {
            return order_time;
        }

        public void setOrder_time(String order_time) {
            this.order_time = order_time;
        }

        public String getFinish_time() {
            return finish_time;
        }

        public void setFinish_time(String finish_time) {
            this.finish_time = finish_time;
        }

        public String getAttach_info() {
            return attach_info;
        }

        public void setAttach_info(String attach_info) {
            this.attach_info = attach_info;
        }

        public String getExt_info() {
            return ext_info;
        }

        public void setExt_info(String ext_info) {
            this.ext_info = ext_info;
        }
    }
}
