/*
 * Process-wide singleton that links the game's activity, the plug-in SDKs and Lua. The activity
 * forwards its lifecycle calls here. These keep the current activity, the application context, the
 * started flag and the last deep link, and pass each call on to SDKProxy and the helpers. onCreate
 * must come first, since it sets the contexts that the rest of the bridge reads. Native events go
 * into a synchronized queue of LuaCallbackAction that Lua drains through pollAction, and each poll
 * also marks Lua as active. invoke sends calls the other way, keeping a trailing SdkCallback by
 * id.
 */
package com.torbenix.fenvevio;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.SystemClock;

import com.torbenix.fenvevio.apmhelper.EjoyNetworkInfo;
import com.torbenix.fenvevio.export.SDKEventHandler;
import com.torbenix.fenvevio.grant.GrantManager;
import com.torbenix.fenvevio.lua.channel.callback.SdkCallback;
import com.torbenix.fenvevio.privacy.AOPPrivacyRulesChecker;
import com.torbenix.fenvevio.push.LocalNotificationManager;
import com.torbenix.unisdk.SDKProxy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The bridge's hub. The game's activity hands its lifecycle here (onCreate ... onDestroy);
 * everything the bridge has for Lua waits in a queue that Lua takes one action at a time with
 * LuaCall.tick(). A lossable callback replaces one of the same type and id still waiting.
 */
public class FenveVio {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final FenveVio INSTANCE = new FenveVio();

    /** Lua counts as passive (not running) when it has not polled for this long. */
    static final long PASSIVE_AFTER_MILLIS = 3000;

    /**
     * One queued item. type tells Lua what it is, and id is a callback id, an invoke id or an
     * event value. json is text, chunk is raw bytes or null, and lossable marks entries that a
     * newer one with the same type and id replaces.
     */
    public static class LuaCallbackAction {
        public final String type;
        public final int id;
        public final String json;
        public final byte[] chunk;
        final boolean lossable;

        LuaCallbackAction(String type, int id, String json, byte[] chunk, boolean lossable) {
            this.type = type;
            this.id = id;
            this.json = json;
            this.chunk = chunk;
            this.lossable = lossable;
        }
    }

    /**
     * A FIFO queue. Every access goes through synchronized methods of this object, so native
     * threads and the Lua poller can share it.
     */
    private final ArrayDeque<LuaCallbackAction> actions = new ArrayDeque<>();
    private final Map<Integer, SdkCallback<?>> invokeCallbacks = new HashMap<>();
    /**
     * Starts at 1 and grows by one per invoke. After Integer.MAX_VALUE calls it wraps to negative
     * ids.
     */
    private int nextInvokeId = 1;

    private Activity activity;
    private Context appContext;
    Call call;
    /**
     * True until onStart, and again after onStop.
     */
    private boolean stopped = true;
    /**
     * The uptime in milliseconds of the last pollAction. It is 0 before any poll, so Lua counts as
     * passive until it first polls.
     */
    private long lastPoll;
    /**
     * The data string of the newest intent that carried data. It is "" until one arrives.
     */
    private String lastOpenUrlData = "";
    private BroadcastReceiver networkReceiver;
    private EjoyNetworkInfo networkState;

    public long launchTime;
    public EjoySysinfo.BatteryInfo launchBatteryInfo;

    public static FenveVio getInstance() {
        return INSTANCE;
    }

    public Activity getCtx() {
        return activity;
    }

    public Context getAppCtx() {
        return appContext;
    }

    // ---- the game's activity ----

    public void onCreate(Activity activity, SDKEventHandler eventHandler) {
        // The contexts are set first because readBattery and the helpers need them. The call
        // bridge is made and handed to SDKCall before FenvevioInit receives SDKCall.
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
        launchTime = System.currentTimeMillis();
        launchBatteryInfo = EjoySysinfo.readBattery(appContext);
        call = new JSCall();
        call.init(activity);
        SDKCall.getIntance().setCall(call);
        // The launching intent's data is kept as the first deep link.
        keepOpenUrl(activity.getIntent());
        LocalNotificationManager.onCreate(activity);
        FenvevioInit.init(activity, SDKCall.getIntance(), eventHandler);
        SDKProxy.getInstance().onCreate(activity);
    }

    public void onStart(Activity activity) {
        stopped = false;
        SDKProxy.getInstance().onStart(activity);
    }

    public void onResume(Activity activity) {
        // Stored again, so getCtx follows the activity that was resumed last.
        this.activity = activity;
        AOPPrivacyRulesChecker.setAppRunStatus(AOPPrivacyRulesChecker.APP_RUN_IN_FOREGROUND);
        LocalNotificationManager.onResume();
        SDKProxy.getInstance().onResume(activity);
    }

    public void onPause(Activity activity) {
        AOPPrivacyRulesChecker.setAppRunStatus(AOPPrivacyRulesChecker.APP_RUN_IN_BACKGROUND);
        LocalNotificationManager.onPause();
        SDKProxy.getInstance().onPause(activity);
    }

    public void onStop(Activity activity) {
        stopped = true;
        SDKProxy.getInstance().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        // The network receiver is removed before the SDKs are torn down. The activity field is
        // left as it is.
        networkMonitorStop();
        SDKProxy.getInstance().onDestroy(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        keepOpenUrl(intent);
        LocalNotificationManager.onNewIntent(activity, intent);
        SDKProxy.getInstance().onNewIntent(activity, intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        SDKProxy.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        GrantManager.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    private void keepOpenUrl(Intent intent) {
        if (intent != null && intent.getData() != null) {
            lastOpenUrlData = intent.getDataString();
        }
    }

    public String getLastOpenUrlData() {
        return lastOpenUrlData;
    }

    public boolean isStopped() {
        return stopped;
    }

    public synchronized boolean isPassiveMode() {
        // uptimeMillis stops during deep sleep. For example, with a last poll at 10000, a call at
        // 13001 gives 3001 > 3000, so Lua is passive, while a call at 13000 is not.
        return SystemClock.uptimeMillis() - lastPoll > PASSIVE_AFTER_MILLIS;
    }

    // ---- the callback queue ----

    public void onLuaCallback(String type, int id, JSONObject json, byte[] chunk) {
        // A null json is queued as "{}".
        onLuaCallback(type, id, json == null ? "{}" : json.toString(), chunk);
    }

    public synchronized void onLuaCallback(String type, int id, String json, byte[] chunk) {
        actions.add(new LuaCallbackAction(type, id, json, chunk, false));
    }

    public void onLossableLuaCallback(String type, int id, JSONObject json, byte[] chunk) {
        onLossableLuaCallback(type, id, json == null ? "{}" : json.toString(), chunk);
    }

    /**
     * Removes every waiting lossable entry with the same type and id, then appends the new one at
     * the tail. If A(lossable,1) and B are waiting, A(lossable,1) again leaves [B, A-new].
     * Non-lossable entries with the same key stay.
     */
    public synchronized void onLossableLuaCallback(String type, int id, String json, byte[] chunk) {
        for (Iterator<LuaCallbackAction> it = actions.iterator(); it.hasNext(); ) {
            LuaCallbackAction a = it.next();
            if (a.lossable && a.id == id && a.type.equals(type)) {
                it.remove();
            }
        }
        actions.add(new LuaCallbackAction(type, id, json, chunk, true));
    }

    /**
     * Returns null when the queue is empty. It still stamps the poll time, so an idle Lua keeps
     * counting as active.
     */
    public synchronized LuaCallbackAction pollAction() {
        lastPoll = SystemClock.uptimeMillis();
        return actions.poll();
    }

    /**
     * Calls a Lua module's function: the request waits in the queue as a "NATIVE_INVOKE" action
     * {"module", "func", "args"} whose id names the pending callback (the last argument).
     */
    public synchronized void invoke(String module, String func, Object... args) {
        // For example, invoke("m", "f", 5, "x", cb) takes id N, sends args [5, "x"] and keeps cb
        // under N. An SdkCallback anywhere but last goes into args as is.
        int id = nextInvokeId++;
        JSONArray list = new JSONArray();
        for (int i = 0; i < args.length; i++) {
            if (i == args.length - 1 && args[i] instanceof SdkCallback) {
                invokeCallbacks.put(id, (SdkCallback<?>) args[i]);
            } else {
                list.put(args[i]);
            }
        }
        JSONObject json = new JSONObject();
        try {
            json.put("module", module);
            json.put("func", func);
            json.put("args", list);
        } catch (JSONException e) {
            // On a JSON error nothing is queued, but the id has already been used.
            return;
        }
        actions.add(new LuaCallbackAction("NATIVE_INVOKE", id, json.toString(), null, false));
    }

    // ---- unisdk ----

    /** Answers with the unisdk "init" event once the start's init has its result. */
    public void initUnisdk(final JSONObject params) {
        // Only sets a listener, so the answer depends on FenvevioInit calling it. Success sends
        // code 0 and "", and failure sends -1 with the error message.
        FenvevioInit.setInitListener(new FenvevioInit.InitListener() {
            @Override
            public void onSuccess() {
                SDKProxy.getInstance().sendInitEvent(params, 0, "");
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                SDKProxy.getInstance().sendInitEvent(params, -1, errorMsg);
            }
        });
    }

    public void login(String channel, JSONObject params) {
        // These plug-in calls use the current activity field, which is null before onCreate.
        SDKProxy.getInstance().login(activity, channel, params);
    }

    public void logout(String channel) {
        SDKProxy.getInstance().logout(activity, channel, null);
    }

    public void pay(String channel, String orderId, JSONObject params) {
        SDKProxy.getInstance().pay(activity, channel, orderId, params);
    }

    /** The player's info goes to the plug-in as a cast of the given type. */
    public void setPlayerInfo(String channel, String type, JSONObject params) {
        SDKProxy.getInstance().jsonCast(channel, type, params == null ? "{}" : params.toString(), null);
    }

    public void exit(String channel) {
        SDKProxy.getInstance().exit(activity, channel);
    }

    // ---- network ----

    public EjoyNetworkInfo getNetworkCurrentState() {
        // Read lazily once. After that only the network receiver refreshes it. It is null before
        // onCreate.
        if (networkState == null && appContext != null) {
            networkState = EjoyNetworkInfo.read(appContext);
        }
        return networkState;
    }

    /**
     * While on, each network change updates the current state and reaches Lua as a
     * "NETWORK_STATE_CHANGED" action whose id is the new state's value.
     */
    public synchronized void networkMonitorStart() {
        // A second start does nothing, and so does a start before onCreate.
        if (networkReceiver != null || appContext == null) {
            return;
        }
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The state is refreshed before it is queued, so getNetworkCurrentState already
                // agrees with the action Lua receives.
                networkState = EjoyNetworkInfo.read(context);
                // Not lossable, so every change queues its own action with an empty payload.
                onLuaCallback("NETWORK_STATE_CHANGED", networkState.getNetStatus().getValue(), "{}", null);
            }
        };
        appContext.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public synchronized void networkMonitorStop() {
        // Does nothing when the monitor is not running, so onDestroy can always call it.
        if (networkReceiver != null) {
            appContext.unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }
}
