/*
 * A single shared delegate forwards everything to whichever Call setCall installed last. Until
 * then, results and Lua output are dropped and events are only logged. JSON payloads are parsed
 * before forwarding, so the Call always receives a JSONObject, while the byte chunk passes through
 * untouched.
 */
package com.torbenix.fenvevio;

import android.util.Log;

import com.torbenix.unisdk.SDKDelegate;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The delegate the plug-ins report to: results and events go to the active Call. The unisdk
 * events the bridge knows (init, login, logout, pay, exit) keep their names; a plug-in's own event
 * goes as an "event" {"event", "params"} and also to the Call's onEvent.
 */
public class SDKCall implements SDKDelegate {

    private static final String TAG = "SDKCall";
    private static final SDKCall INSTANCE = new SDKCall();

    /**
     * Null until setCall runs; every callback checks it first.
     */
    private Call call;

    public static SDKCall getIntance() {
        return INSTANCE;
    }

    void setCall(Call call) {
        this.call = call;
    }

    public void onLuaAdapterOutput(String message) {
        if (call != null) {
            call.onLuaAdapterOutput(message);
        }
    }

    /**
     * Null becomes an empty object. Text that is not a JSON object, such as "ok" or "[1]", becomes
     * {"value": text}, so parsing never throws back into the plug-in.
     */
    private static JSONObject parse(String json) {
        try {
            return json == null ? new JSONObject() : new JSONObject(json);
        } catch (JSONException e) {
            JSONObject wrapped = new JSONObject();
            try {
                wrapped.put("value", json);
            } catch (JSONException ignore) {
                // a plain string always fits
            }
            return wrapped;
        }
    }

    @Override
    public void onAsyncCallResult(String sdkName, int cbId, String json, byte[] chunk) {
        if (call != null) {
            // The callback id travels as a string, so 7 becomes "7"; the second argument is always
            // empty here.
            call.onUnisdkAsyncCallback(sdkName, "", String.valueOf(cbId), parse(json), chunk);
        }
    }

    @Override
    public void onEvent(String sdkName, String event, String json, byte[] chunk) {
        if (call == null) {
            Log.w(TAG, "event " + event + " from " + sdkName + " before the bridge started");
            return;
        }
        JSONObject params = parse(json);
        switch (event) {
            case "init":
            case "login":
            case "logout":
            case "pay":
            case "exit":
                call.onUnisdkEvent(sdkName, event, params, chunk);
                break;
            // For a plug-in event "share" with {"ok":1}, the Call first gets onUnisdkEvent(sdk,
            // "event", {"event":"share","params":{"ok":1}}) and then onEvent(sdk, "share",
            // {"ok":1}).
            default:
                JSONObject wrapped = new JSONObject();
                try {
                    wrapped.put("event", event);
                    wrapped.put("params", params);
                } catch (JSONException e) {
                    Log.w(TAG, e);
                }
                call.onUnisdkEvent(sdkName, "event", wrapped, chunk);
                call.onEvent(sdkName, event, params, chunk);
                break;
        }
    }
}
