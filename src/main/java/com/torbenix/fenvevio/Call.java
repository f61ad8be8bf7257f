/*
 * Sits between the game page and the plug-ins. Subclasses deliver the plug-ins' results and events
 * to the page. The concrete methods turn the page's unisdk requests into SDKProxy calls, or into
 * FenveVio calls for init, login, logout, pay and exit. Only unisdkSyncCall answers at once,
 * through onAsyncCallback.
 */
package com.torbenix.fenvevio;

import android.content.Context;
import android.util.Log;

import com.torbenix.unisdk.SDKProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game-facing side of the bridge: receives the plug-ins' results and events (through SDKCall)
 * and sends the page's unisdk requests (JSCall) on to the plug-ins.
 */
abstract class Call {

    private static final String TAG = "Call";

    /**
     * Called before any result or event is delivered.
     */
    abstract void init(Context context);

    /** A result for a request that did not go to a plug-in (module, command, rpc id). */
    abstract void onAsyncCallback(String module, String cmd, String rpcId, JSONObject info, byte[] chunk);

    abstract void onUnisdkAsyncCallback(String sdk, String func, String cbid, JSONObject info, byte[] chunk);

    abstract void onUnisdkEvent(String sdkName, String eventName, JSONObject params, byte[] chunk);

    abstract void onEvent(String sdkName, String eventName, JSONObject info, byte[] chunk);

    /** A message from Lua for whoever listens beside it (a page's script). */
    void onLuaAdapterOutput(String message) {
        Log.d(TAG, "lua adapter output: " + message);
    }

    void unisdkAsyncCall(String type, String channel, String rpcId, JSONObject params, JSONObject json) {
        // rpcId must be a decimal integer, because Integer.parseInt throws on anything else. A
        // null params is sent as "{}".
        SDKProxy.getInstance().jsonAsyncCall(channel, type, Integer.parseInt(rpcId),
                params == null ? "{}" : params.toString(), null);
    }

    /** The plug-in's answer goes back as an async result of module "unisdk", command "sync". */
    void unisdkSyncCall(String type, String channel, JSONObject params, JSONObject json) throws JSONException {
        String ret = SDKProxy.getInstance().jsonSyncCall(channel, type, params == null ? "{}" : params.toString(), null);
        // json must not be null; a missing rpc_id answers with an empty id, and a null plug-in
        // answer becomes an empty object.
        onAsyncCallback("unisdk", "sync", json.optString("rpc_id"), ret == null ? new JSONObject() : new JSONObject(ret), null);
    }

    void unisdkCast(String type, String channel, JSONObject params, JSONObject json) {
        SDKProxy.getInstance().jsonCast(channel, type, params == null ? "{}" : params.toString(), null);
    }

    /** The other unisdk commands: init, login, logout, pay and exit. */
    void unisdkCall(String cmd, String channel, JSONObject params, JSONObject json) {
        // Both channel and params go to FenveVio as given, except for pay.
        FenveVio hub = FenveVio.getInstance();
        switch (cmd) {
            case "init":
                hub.initUnisdk(params);
                break;
            case "login":
                hub.login(channel, params);
                break;
            case "logout":
                hub.logout(channel);
                break;
            case "pay":
                // The order id is read from params; with no params the order id is empty and
                // params stays null.
                hub.pay(channel, params == null ? "" : params.optString("orderId"), params);
                break;
            case "exit":
                hub.exit(channel);
                break;
            default:
                Log.w(TAG, "unknown unisdk command " + cmd);
                break;
        }
    }
}
