/*
 * Declares the callbacks a plug-in uses to report sign-in and sign-out. SDKProxy implements them
 * and turns each call into a "login" or "logout" event.
 */
package com.torbenix.unisdk;

import org.json.JSONObject;

/**
 * Told of a plug-in's sign-in results.
 */
public interface AuthListener {

    /**
     * SDKProxy reports a failure's code as ordinal + 1: AUTH_CANCEL is 1, AUTH_FAIL 2,
     * AUTH_NETWORK_ERROR 3 and AUTH_UNKNOWN_ERROR 4. Reordering these constants changes the codes
     * the game sees.
     */
    enum AUTH_ERROR {
        AUTH_CANCEL, AUTH_FAIL, AUTH_NETWORK_ERROR, AUTH_UNKNOWN_ERROR
    }

    void onLoginSuccess(UserInfo userInfo, JSONObject params);

    void onLoginFailure(String sdkName, AUTH_ERROR error, String msg, JSONObject params);

    void onLogoutSuccess(String sdkName, JSONObject params);
}
