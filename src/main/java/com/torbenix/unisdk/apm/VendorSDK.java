/*
 * Bridges the APM library's network diagnostics to the script side. An async call runs a ping or
 * traceroute against each host listed in the "params" array of its JSON, then reports one combined
 * result through the delegate. vendorInit stores that delegate in a static field and initialises
 * and registers EjoyAPM, so it has to run before any async call can deliver a result. The per-host
 * callbacks share a counter and a result array, and the callback that completes the set sends the
 * aggregated body with code 0. A missing or empty host list is answered at once with code -1.
 */
package com.torbenix.unisdk.apm;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.torbenix.fenvevio.utils.LogUtil;
import com.torbenix.unisdk.InitListener;
import com.torbenix.unisdk.SDKDelegate;
import com.torbenix.unisdk.SDKProxyBase;
import com.fenvevio.apm.EjoyAPM;
import com.fenvevio.apm.netanalysis.command.bean.UCommandStatus;
import com.fenvevio.apm.netanalysis.command.net.ping.PingCallback;
import com.fenvevio.apm.netanalysis.command.net.ping.PingResult;
import com.fenvevio.apm.netanalysis.command.net.traceroute.TracerouteCallback;
import com.fenvevio.apm.netanalysis.command.net.traceroute.TracerouteResult;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VendorSDK extends SDKProxyBase {
    public static final String CAST_NETWORK_PING = "CAST_NETWORK_PING";
    public static final String CAST_NETWORK_TRACEROUTE = "CAST_NETWORK_TRACEROUTE";
    public static final String CAST_LUA_INIT_FINISH = "CAST_LUA_INIT_FINISH";
    private static final String LUA_KEY_PARAMS = "params";
    /**
     * Static, so every instance shares the delegate set by the latest vendorInit; onAsyncCallback
     * sends every async result through it.
     */
    private static SDKDelegate delegate;
    /**
     * Becomes true when the script side casts CAST_LUA_INIT_FINISH and is never reset here.
     */
    private static boolean isLuaInitFinish;

    /**
     * Sent as the channel with each async result and returned as the SDK name.
     */
    private static final String CHANNEL = "APM";

    private static final String tag = "ejoy apm";
    @Override
    public void onCreate(Activity act) {
        super.onCreate(act);
        act.getIntent();
        Log.d(tag, "onCreate");
    }

    @Override
    protected void vendorInit(Activity act, JSONObject config, InitListener listener, SDKDelegate cb) {
        delegate = cb;
        EjoyAPM.getInstance().init(act.getApplicationContext());
        EjoyAPM.getInstance().register();
        onVendorInitSuccess();
    }

    private void onLuaInitFinish() {
        isLuaInitFinish = true;

    }
    /**
     * Builds {"code": code, "body": body}, serialises it and passes it to the delegate with this
     * channel and cbID; any exception, including a delegate that was never set, is only printed,
     * so the caller then gets no result.
     */
    private void onAsyncCallback(String callType, int cbID, int code, JSONObject body){
        try {
            JSONObject callbackData = new JSONObject();
            callbackData.put("code", code);
            callbackData.put("body", body);

            delegate.onAsyncCallResult(CHANNEL, cbID, callbackData.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void onAsyncCallbackFail(String callType, int cbID, int code, String errMsg) {
        try {
            JSONObject body = new JSONObject();
            body.put("msg", errMsg);
            onAsyncCallback(callType, cbID, code, body);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void jsonAsyncCall(String callType, int cbID, String jsonData, byte[] params) {
        switch (callType) {
            case CAST_NETWORK_PING:
                startPing(callType, cbID, jsonData, params);
                break;
            case CAST_NETWORK_TRACEROUTE:
                startTraceroute(callType, cbID, jsonData, params);
                break;
        }
    }



    @Override
    public String jsonSyncCall(String callType, String jsonData, byte[] params) {
        return null;
    }

    /**
     * Example: params ["a.com","b.com"] starts two pings; when the second finishes, the count
     * reaches 2, which equals paramsLen, so one callback is sent with code 0 and a body whose
     * "data" holds both entries.
     */
    private void startPing(String callType, int cbID, String jsonData, byte[] params) {
        try {
            // toJson never returns null, so absent or unparsable input reaches the params-is-null
            // branch instead of throwing.
            JSONObject data = toJson(jsonData);
            JSONArray paramsJson = data.optJSONArray(LUA_KEY_PARAMS);
            int paramsLen = paramsJson != null ? paramsJson.length() : 0;
            if (paramsLen > 0) {
                // The counter and array are captured by every per-host callback; those callbacks
                // may run on other threads, which is why the counter is atomic and the array is
                // locked.
                AtomicInteger finishCount = new AtomicInteger(0);
                JSONArray subBodys = new JSONArray();
                for (int i = 0; i < paramsLen; i++) {
                    // optString gives the string form of non-string entries, so a number such as 8
                    // is pinged as "8".
                    String host = paramsJson.optString(i);
                    if (host == null) {
                        continue;
                    }
                    EjoyAPM.getInstance().ping(host, new PingCallback() {
                        @Override
                        public void onPingFinish(PingResult res, UCommandStatus status) {
                            try {
                                // Holding the lock across the increment, the append and the
                                // completion check means only the callback that raises the count
                                // to paramsLen sends the combined result.
                                synchronized (subBodys) {
                                finishCount.addAndGet(1);
                                JSONObject subBody = new JSONObject();
                                subBody.put("target", host);
                                subBody.put("status", status.name());
                                subBody.put("data", res == null ? "" : res.toString());
                                // The code is the enum ordinal, so reordering UCommandStatus
                                // constants changes the numbers reported to the script side.
                                subBody.put("code", status.ordinal());
                                // The JSONArray is shared across callbacks under a lock, so
                                // entries appear in finish order, not request order.
                                subBodys.put(subBody);
                                if (paramsLen == finishCount.get()) {
                                    JSONObject body = new JSONObject();
                                    body.put("data", subBodys);
                                    onAsyncCallback(callType, cbID, 0, body);
                                }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } else {
                // Error reply with code -1 and a message, sent synchronously before this method
                // returns.
                JSONObject body = new JSONObject();
                body.put("msg", "params is null");
                onAsyncCallback(callType, cbID, -1, body);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same fan-out and aggregation as startPing, but each host runs a traceroute; every entry
     * carries the target, status name, status ordinal and the result string, or "" when the result
     * is null.
     */
    private void startTraceroute(String callType, int cbID, String jsonData, byte[] params) {
        try {
            JSONObject data = toJson(jsonData);
            JSONArray paramsJson = data.optJSONArray(LUA_KEY_PARAMS);
            int paramsLen = paramsJson != null ? paramsJson.length() : 0;
            if (paramsLen > 0) {
                AtomicInteger finishCount = new AtomicInteger(0);
                JSONArray subBodys = new JSONArray();
                for (int i = 0; i < paramsLen; i++) {
                    String host = paramsJson.optString(i);
                    if (host == null) {
                        // A skipped host still counts as finished here, so the total can still
                        // reach paramsLen and the combined result is still sent.
                        finishCount.addAndGet(1);
                        continue;
                    }

                    EjoyAPM.getInstance().traceroute(host, new TracerouteCallback() {
                        @Override
                        public void onTracerouteFinish(TracerouteResult res, UCommandStatus status) {
                            try {
                                synchronized (subBodys) {
                                finishCount.addAndGet(1);
                                LogUtil.i(tag, "finishTraceroute");
                                JSONObject subBody = new JSONObject();
                                subBody.put("target", host);
                                subBody.put("status", status.name());
                                subBody.put("code", status.ordinal());
                                subBody.put("data", res == null ? "" : res.toString());
                                subBodys.put(subBody);
                                if (paramsLen == finishCount.get()) {
                                    JSONObject body = new JSONObject();
                                    body.put("data", subBodys);
                                    onAsyncCallback(callType, cbID, 0, body);
                                }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } else {
                JSONObject body = new JSONObject();
                body.put("msg", "params is null");
                onAsyncCallback(callType, cbID, -1, body);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty object for null or empty text and for text that fails to parse, so callers
     * can use opt methods without null checks.
     */
    private static JSONObject toJson(String jsonStr) {
        JSONObject json = new JSONObject();
        if (TextUtils.isEmpty(jsonStr)) {
            return json;
        }
        try {
            json = new JSONObject(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }


    @Override
    public String getSDKName() {
        return CHANNEL;
    }

    @Override
    public String getSDKVersionName() {
        // Fixed version string reported for this module.
        return "1.0.0";
    }

    @Override
    public void jsonCast(String callType, String jsonData, byte[] params) {
        LogUtil.i("ejoy apm", "jsonCast" + " callType=" + callType);
        switch (callType) {
            case CAST_LUA_INIT_FINISH:
                onLuaInitFinish();
                break;
            default:
                break;
        }
    }
}
