/*
 * A plug-in's payment results pass through these callbacks to SDKProxy, which sends each one on as
 * a "pay" event.
 */
package com.torbenix.unisdk;

import org.json.JSONObject;

/**
 * Told of a plug-in's payment results.
 */
public interface PayListener {

    /**
     * The event code is ordinal + 1, so PAY_CANCEL gives 1 and PAY_FAIL gives 2. Reordering the
     * constants changes those codes.
     */
    enum PAY_ERROR {
        PAY_CANCEL, PAY_FAIL
    }

    void onPaySuccess(String sdkName, String orderId, JSONObject params);

    void onPayFailure(String sdkName, String orderId, PAY_ERROR error, String msg, JSONObject params);
}
