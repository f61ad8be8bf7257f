/*
 * SDKProxy is a singleton router between the game and its channel plug-ins. init reads the asset
 * config, creates each listed plug-in by reflection into maps keyed by name, and starts them all;
 * their start results are gathered into one callback. Each game request is looked up by plug-in
 * name and forwarded, and an unknown name is answered through the delegate with code -1. The proxy
 * is itself every plug-in's auth and pay listener, so results come back through it and leave as
 * JSON events on the delegate. Lifecycle calls fan out to every loaded plug-in in load order.
 */
package com.torbenix.unisdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Loads the plug-ins named in assets/unisdk/sdkconfig.json ("sdks": [{"name", "ability": [...],
 * "config": {...}}]) as com.torbenix.unisdk.NAME.VendorSDK, each with its own config block (a
 * plug-in not in this build is skipped with a log line), and routes the game's requests to them
 * by name. Plug-in results come back to the delegate as events: "login", "logout", "pay", "init"
 * and "exit", each {"code": 0 for success, "msg", ...}.
 */
public class SDKProxy implements AuthListener, PayListener {

    private static final String TAG = "SDKProxy";
    static final String CONFIG_ASSET = "unisdk/sdkconfig.json";

    /**
     * The instance is created eagerly when the class loads, so getInstance never returns null and
     * needs no locking.
     */
    private static final SDKProxy INSTANCE = new SDKProxy();

    /**
     * Entries are keyed by getSDKName(), not by the config's "name". LinkedHashMap keeps load
     * order, and lifecycle calls and getSDKInfos follow that order. If a later plug-in reports a
     * name already present, it replaces the earlier entry but keeps that entry's position.
     */
    private final Map<String, SDKProxyBase> sdks = new LinkedHashMap<>();
    /**
     * Each plug-in's "ability" array, stored under the same key as sdks. The value is null when
     * the config entry has none.
     */
    private final Map<String, JSONArray> abilities = new LinkedHashMap<>();
    /**
     * Starts as an empty object, so getConfig callers such as DeviceUtil.getGameId get a non-null
     * object before init runs. init replaces it wholesale.
     */
    private JSONObject config = new JSONObject();
    /**
     * Null until init runs. Every send through it is guarded, so events raised before init are
     * dropped.
     */
    private SDKDelegate delegate;

    public static SDKProxy getInstance() {
        return INSTANCE;
    }

    public JSONObject getConfig() {
        return config;
    }

    /**
     * Starts every plug-in; the listener hears once, when all have answered: success when every
     * one started, otherwise a failure naming those that did not.
     */
    public synchronized void init(Activity activity, final InitListener listener, SDKDelegate sdkDelegate) {
        // Set before any plug-in starts, so the proxy's own event methods can reach it even when a
        // plug-in reports from inside its own init.
        delegate = sdkDelegate;
        config = loadConfig(activity);
        // Re-running init drops the earlier plug-ins from both maps, and nothing is called on
        // them.
        sdks.clear();
        abilities.clear();
        JSONArray list = config.optJSONArray("sdks");
        final Map<String, JSONObject> blocks = new LinkedHashMap<>();
        // A missing "sdks" array loads no plug-ins. A non-object entry gets the name "", so its
        // class lookup fails and the entry is skipped.
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject entry = list.optJSONObject(i);
            String name = entry == null ? "" : entry.optString("name");
            try {
                // For example, the name "jf" loads com.torbenix.unisdk.jf.VendorSDK. That class
                // needs a no-argument constructor that can be reached from here.
                Class<?> cls = Class.forName("com.torbenix.unisdk." + name + ".VendorSDK");
                SDKProxyBase sdk = (SDKProxyBase) cls.getDeclaredConstructor().newInstance();
                // The plug-in is stored under its own reported name, and that name is the key
                // callers must pass to login, pay, jsonAsyncCall and the other routed methods.
                sdks.put(sdk.getSDKName(), sdk);
                abilities.put(sdk.getSDKName(), entry.optJSONArray("ability"));
                blocks.put(sdk.getSDKName(), entry.optJSONObject("config"));
            } catch (ReflectiveOperationException | LinkageError e) {
                Log.w(TAG, "plug-in " + name + " is not in this build, skipped: " + e);
            }
        }
        // With no plug-ins, the listener hears success at once and synchronously, before init
        // returns.
        if (sdks.isEmpty()) {
            listener.onInitSuccess("unisdk");
            return;
        }
        // A one-element array lets the anonymous listener count down, and it also serves as the
        // lock, since plug-ins may answer from other threads. For example, with three plug-ins of
        // which one fails, pending goes 3, 2, 1, 0 and onInitFailure fires once, after the third
        // answer.
        final int[] pending = {sdks.size()};
        final StringBuilder failures = new StringBuilder();
        InitListener each = new InitListener() {
            @Override
            public void onInitSuccess(String source) {
                done(source, null);
            }

            @Override
            public void onInitFailure(String source, String errMsg) {
                done(source, errMsg);
            }

            private void done(String source, String errMsg) {
                synchronized (pending) {
                    if (errMsg != null) {
                        // Failures are joined as "a: msg1; b: msg2". The separator is added only
                        // from the second failure on.
                        failures.append(failures.length() == 0 ? "" : "; ").append(source).append(": ").append(errMsg);
                    }
                    // Only the answer that brings the count to zero goes on to report, and it
                    // calls the outer listener after leaving the lock.
                    if (--pending[0] != 0) {
                        return;
                    }
                }
                // By the final decrement every append has already happened under the lock, so
                // failures is complete when it is read here.
                if (failures.length() == 0) {
                    listener.onInitSuccess("unisdk");
                } else {
                    listener.onInitFailure("unisdk", failures.toString());
                }
            }
        };
        // Iterates over a copy of the entries, so a change to sdks made while plug-ins start, such
        // as a nested init, does not break this loop.
        for (Map.Entry<String, SDKProxyBase> e : new ArrayList<>(sdks.entrySet())) {
            // A plug-in without a "config" block gets an empty object rather than null. The proxy
            // passes itself as both the auth listener and the pay listener.
            JSONObject block = blocks.get(e.getKey());
            e.getValue().init(activity, block == null ? new JSONObject() : block, each, this, this, sdkDelegate);
        }
    }

    /**
     * Reads the whole asset into memory and parses it as UTF-8. A missing asset or invalid JSON
     * yields an empty object, so init then loads nothing and reports success.
     */
    private static JSONObject loadConfig(Context context) {
        try (InputStream in = context.getAssets().open(CONFIG_ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new JSONObject(out.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            Log.w(TAG, "no " + CONFIG_ASSET + ": " + e);
            return new JSONObject();
        }
    }

    /**
     * Returns the plug-in object itself, or null for a name not loaded. A caller using it directly
     * gets none of the proxy's unknown-name events.
     */
    public SDKProxyInterface getSDKAdatper(String name) {
        return sdks.get(name);
    }

    /**
     * {name: version} of every loaded plug-in.
     */
    public JSONObject getSDKInfos() {
        // Keys are plug-in names in load order. A plug-in whose version is null is left out,
        // because JSONObject.put with a null value removes the key.
        JSONObject infos = new JSONObject();
        for (SDKProxyBase sdk : sdks.values()) {
            try {
                infos.put(sdk.getSDKName(), sdk.getSDKVersionName());
            } catch (JSONException e) {
                Log.w(TAG, e);
            }
        }
        return infos;
    }

    /**
     * The plug-ins whose config lists the ability.
     */
    public ArrayList<String> getSDKByAbility(String ability) {
        // Results follow load order. A plug-in that lists the same ability twice is added twice,
        // and a plug-in with no "ability" array is never matched.
        ArrayList<String> names = new ArrayList<>();
        for (Map.Entry<String, JSONArray> e : abilities.entrySet()) {
            JSONArray list = e.getValue();
            for (int i = 0; list != null && i < list.length(); i++) {
                if (ability.equals(list.optString(i))) {
                    names.add(e.getKey());
                }
            }
        }
        return names;
    }

    /**
     * Answers a request for a name that was not loaded with the same event the plug-in would have
     * sent. For example, pay on "xx" emits "pay" with {"code":-1,"msg":"unknown channel xx"}.
     */
    private void unknown(String sdkName, String event) {
        if (delegate != null) {
            delegate.onEvent(sdkName, event, result(-1, "unknown channel " + sdkName).toString(), null);
        }
    }

    /**
     * Every event payload is built on this. A null msg becomes "", so the "msg" key is always
     * present.
     */
    private static JSONObject result(int code, String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", msg == null ? "" : msg);
        } catch (JSONException e) {
            Log.w(TAG, e);
        }
        return json;
    }

    /**
     * For an unknown name the delegate gets exactly one -1 answer for cbId. For a loaded plug-in,
     * answering is up to that plug-in, and SDKProxyBase's default also answers -1.
     */
    public void jsonAsyncCall(String sdkName, String type, int cbId, String json, byte[] chunk) {
        SDKProxyBase sdk = sdks.get(sdkName);
        if (sdk != null) {
            sdk.jsonAsyncCall(type, cbId, json, chunk);
        } else if (delegate != null) {
            delegate.onAsyncCallResult(sdkName, cbId, result(-1, "unknown channel " + sdkName).toString(), null);
        }
    }

    /**
     * Casts expect no answer, so an unknown name is only logged.
     */
    public void jsonCast(String sdkName, String type, String json, byte[] chunk) {
        SDKProxyBase sdk = sdks.get(sdkName);
        if (sdk != null) {
            sdk.jsonCast(type, json, chunk);
        } else {
            Log.w(TAG, "cast " + type + " to unknown channel " + sdkName);
        }
    }

    /**
     * Returns null both for an unknown name and for a plug-in that does not take the type, and the
     * caller cannot tell the two apart.
     */
    public String jsonSyncCall(String sdkName, String type, String json, byte[] chunk) {
        SDKProxyBase sdk = sdks.get(sdkName);
        return sdk == null ? null : sdk.jsonSyncCall(type, json, chunk);
    }

    public void login(Activity activity, String sdkName, JSONObject extra) {
        SDKProxyBase sdk = sdks.get(sdkName);
        if (sdk == null) {
            unknown(sdkName, "login");
        } else {
            sdk.login(activity, extra);
        }
    }

    public void logout(Activity activity, String sdkName, JSONObject extra) {
        SDKProxyBase sdk = sdks.get(sdkName);
        if (sdk == null) {
            unknown(sdkName, "logout");
        } else {
            sdk.logout(activity, extra);
        }
    }

    public void pay(Activity activity, String sdkName, String orderId, JSONObject extra) {
        SDKProxyBase sdk = sdks.get(sdkName);
        if (sdk == null) {
            unknown(sdkName, "pay");
        } else {
            sdk.pay(activity, orderId, extra);
        }
    }

    /**
     * The proxy, not the plug-in, sends the "exit" event. It does so right after sdk.exit returns,
     * always with code 0.
     */
    public void exit(Activity activity, String sdkName) {
        SDKProxyBase sdk = sdks.get(sdkName);
        if (sdk == null) {
            unknown(sdkName, "exit");
            return;
        }
        sdk.exit(activity);
        if (delegate != null) {
            delegate.onEvent(sdkName, "exit", result(0, "").toString(), null);
        }
    }

    /**
     * The "init" event a game asks for, once the start's init has a result: code 0 with the loaded
     * plug-ins, or -1 with the failure.
     */
    public void sendInitEvent(JSONObject params, int code, String msg) {
        // Without a delegate nothing is built.
        if (delegate == null) {
            return;
        }
        JSONObject json = result(code, msg);
        try {
            // "sdks" always carries the name-to-version map of the loaded plug-ins, whatever code
            // is passed.
            json.put("sdks", getSDKInfos());
            if (params != null) {
                json.put("params", params);
            }
        } catch (JSONException e) {
            Log.w(TAG, e);
        }
        delegate.onEvent("unisdk", "init", json.toString(), null);
    }

    @Override
    public void onLoginSuccess(UserInfo userInfo, JSONObject params) {
        // The event is sent under userInfo.channel, not under a plug-in name, so the plug-in must
        // fill channel. Fields that are null are left out by put.
        JSONObject json = result(0, "");
        try {
            json.put("channel", userInfo.channel);
            json.put("token", userInfo.token);
            json.put("userId", userInfo.userId);
            json.put("channelProductCode", userInfo.channelProductCode);
            if (params != null) {
                json.put("params", params);
            }
        } catch (JSONException e) {
            Log.w(TAG, e);
        }
        if (delegate != null) {
            delegate.onEvent(userInfo.channel, "login", json.toString(), null);
        }
    }

    @Override
    public void onLoginFailure(String sdkName, AUTH_ERROR error, String msg, JSONObject params) {
        // For example, AUTH_NETWORK_ERROR gives code 3 with "error":"AUTH_NETWORK_ERROR". The
        // failure's params are not included in the event.
        JSONObject json = result(error.ordinal() + 1, msg);
        try {
            json.put("error", error.name());
        } catch (JSONException e) {
            Log.w(TAG, e);
        }
        if (delegate != null) {
            delegate.onEvent(sdkName, "login", json.toString(), null);
        }
    }

    @Override
    public void onLogoutSuccess(String sdkName, JSONObject params) {
        if (delegate != null) {
            delegate.onEvent(sdkName, "logout", result(0, "").toString(), null);
        }
    }

    @Override
    public void onPaySuccess(String sdkName, String orderId, JSONObject params) {
        // The order id is echoed back so the game can match the result to its request.
        JSONObject json = result(0, "");
        try {
            json.put("orderId", orderId);
            if (params != null) {
                json.put("params", params);
            }
        } catch (JSONException e) {
            Log.w(TAG, e);
        }
        if (delegate != null) {
            delegate.onEvent(sdkName, "pay", json.toString(), null);
        }
    }

    @Override
    public void onPayFailure(String sdkName, String orderId, PAY_ERROR error, String msg, JSONObject params) {
        // For example, PAY_CANCEL gives code 1 with "error":"PAY_CANCEL" and the order id. The
        // failure's params are not included.
        JSONObject json = result(error.ordinal() + 1, msg);
        try {
            json.put("orderId", orderId);
            json.put("error", error.name());
        } catch (JSONException e) {
            Log.w(TAG, e);
        }
        if (delegate != null) {
            delegate.onEvent(sdkName, "pay", json.toString(), null);
        }
    }

    /**
     * Before init, or after an init that loaded nothing, this and the lifecycle methods below do
     * nothing.
     */
    public void onCreate(Activity activity) {
        for (SDKProxyBase sdk : sdks.values()) {
            sdk.onCreate(activity);
        }
    }

    public void onStart(Activity activity) {
        for (SDKProxyBase sdk : sdks.values()) {
            sdk.onStart(activity);
        }
    }

    public void onResume(Activity activity) {
        for (SDKProxyBase sdk : sdks.values()) {
            sdk.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        for (SDKProxyBase sdk : sdks.values()) {
            sdk.onPause(activity);
        }
    }

    public void onStop(Activity activity) {
        for (SDKProxyBase sdk : sdks.values()) {
            sdk.onStop(activity);
        }
    }

    public void onDestroy(Activity activity) {
        for (SDKProxyBase sdk : sdks.values()) {
            sdk.onDestroy(activity);
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {
        for (SDKProxyBase sdk : sdks.values()) {
            sdk.onNewIntent(activity, intent);
        }
    }

    /**
     * Every plug-in sees every activity result, so each must check requestCode for its own.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (SDKProxyBase sdk : sdks.values()) {
            sdk.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onBroadcastReceiver(Context context, Intent intent) {
        for (SDKProxyBase sdk : sdks.values()) {
            sdk.onBroadcastReceiver(context, intent);
        }
    }
}
