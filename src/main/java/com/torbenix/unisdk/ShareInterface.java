/*
 * An optional capability a plug-in can offer alongside SDKProxyBase. Each request reports through
 * ShareCallback as success with a JSON result, as a cancel, or as an error code with a message.
 */
package com.torbenix.unisdk;

import android.app.Activity;

import org.json.JSONObject;

/**
 * A plug-in that shares to its platform and invites friends there.
 */
public interface ShareInterface {

    interface ShareCallback {
        void onSuccess(JSONObject result);

        void onCancel();

        void onError(int errorCode, String errorMsg);
    }

    void share(Activity activity, String platform, JSONObject content, byte[] extra, ShareCallback callback);

    void invite(Activity activity, String platform, JSONObject params, ShareCallback callback);
}
