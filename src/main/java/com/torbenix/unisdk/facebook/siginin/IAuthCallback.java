package com.torbenix.unisdk.facebook.siginin;

import android.app.Activity;

/**
 * listener to receive game auth result
 */
public interface IAuthCallback {
    /**
     * Called when the third party auth and profile request succeeded.
     *
     * @param authInfo third party auth info
     */
    void onAuthSuccess(Activity activity, AuthInfo authInfo);

    /**
     * Called when the third party auth was cancelled.
     */
    void onAuthCancelled(String appSecret);

    /**
     * Called when the third party auth failed.
     *
     * @param errMsg failed message
     */
    void onAuthFailed(String appSecret, String errMsg, int errCode);
}
