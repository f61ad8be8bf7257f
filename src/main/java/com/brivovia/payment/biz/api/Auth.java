/*
 * Builds the gateway.auth request, signs it, posts it and hands the body to AuthResponse.parse.
 * Every failure leaves as an SDKError: an empty body gives -257, other exceptions give -258, and
 * SDKErrors raised inside, such as from parse, pass through unchanged.
 */
package com.brivovia.payment.biz.api;

import com.brivovia.apmsdk.framework.common.Prefs;
import com.brivovia.payment.biz.entity.AuthResponse;
import com.brivovia.payment.lib.global.GlobalVars;
import com.brivovia.payment.lib.logger.Logs;
import com.brivovia.payment.lib.network.HttpConnection;
import com.brivovia.payment.lib.protocol.IShareVarsOperater;
import com.brivovia.payment.lib.security.RSASignature;
import com.brivovia.payment.lib.webtools.HttpSecurityUtil;
import com.brivovia.payment.sdk.SDKError;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 授权: asks the gateway which pay types, show types and products this app has, in the form of
 * the other gateway services (UrlAvailableChecker): the common request fields, the business
 * fields with the publish platform, signed.
 */
public class Auth {

    private static final String TAG = "Auth";
    static final String SERVICE_NAME = "gateway.auth";

    public static AuthResponse Authorize() throws SDKError {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            ApiManager.addCommonParam(param);
            param.put("service", SERVICE_NAME);
            JSONObject bizObj = new JSONObject();
            ApiManager.addCommonBizParam(bizObj);
            bizObj.put("publish_platform", GlobalVars.PUBLISH_PLATFORM);
            param.put("req_data", bizObj.toString());
            // The sign string covers every parameter added so far, including req_data, so sign has
            // to be added last; a field added after this line would go out unsigned.
            String signData = HttpSecurityUtil.getSignData(param, null, true);
            param.put("sign", RSASignature.sign(signData, IShareVarsOperater.getPRIVATE_KEY()));

            byte[] result = new HttpConnection().getBodyByHttpClientPost(Prefs.API_SERVER, param);
            // A null body and a zero-length body both count as a network failure.
            if (result == null || result.length == 0) {
                throw new SDKError("network occur error,please make sure network is connected.", -257);
            }
            // parse verifies the signature and keeps the answer in ShareVars.authResponse
            return AuthResponse.parse(new String(result, "UTF-8"));
        } catch (SDKError e) {
            // Rethrown first so that its code is not replaced by -258 in the general catch below.
            throw e;
        } catch (Exception e) {
            Logs.e(TAG, "authorize failed: " + e.getMessage(), 0);
            throw new SDKError(e.getMessage(), -258);
        }
    }
}
