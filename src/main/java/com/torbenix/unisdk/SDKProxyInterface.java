/*
 * SDKProxy drives every plug-in through this contract. getSDKName is the key under which the proxy
 * stores a plug-in and routes to it, and getSDKVersionName fills the init event's version map.
 */
package com.torbenix.unisdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

/**
 * What the proxy asks of a plug-in: its name and version, the game's requests (JSON text with an
 * optional binary chunk), sign-in, payment and exit, and the activity's lifecycle.
 */
public interface SDKProxyInterface {

    String getSDKName();

    String getSDKVersionName();

    /**
     * The answer is expected later on SDKDelegate.onAsyncCallResult, carrying the same cbId.
     */
    void jsonAsyncCall(String type, int cbId, String json, byte[] chunk);

    /**
     * The answer is returned directly. SDKProxy passes null through unchanged.
     */
    String jsonSyncCall(String type, String json, byte[] chunk);

    void jsonCast(String type, String json, byte[] chunk);

    void login(Activity activity, JSONObject extra);

    void logout(Activity activity, JSONObject extra);

    void pay(Activity activity, String orderId, JSONObject extra);

    void exit(Activity activity);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onBroadcastReceiver(Context context, Intent intent);
}
