/*
 * The game's pair of callbacks. initSDK wraps it so that a successful init also starts the sync
 * service and the update check.
 */
package com.brivovia.payment.sdk;

/**
 * The game's listener for an SDK call: a success with its status and response, or an error.
 */
public interface SDKCallbackListener {

    void onSuccessful(int status, Response response);

    void onErrorResponse(SDKError error);
}
