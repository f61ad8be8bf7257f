/*
 * Stand-in for the AppsFlyer attribution SDK (com.appsflyer), an ad-attribution service that is not
 * rebuilt here. It keeps its settings and the events logged while tracking runs (started and not
 * stopped), and gives the install an AppsFlyer id kept in its own preferences. Nothing is sent
 * anywhere, so no conversion or attribution data ever comes back.
 */
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AppsFlyerLib {

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private String devKey;
    private boolean started;
    private boolean stopped;
    private String customerUserId;
    private String currencyCode = "USD";
    private final List<String> loggedEvents = new ArrayList<>();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public String getSdkVersion() {
        // A fixed string, not the version number AppsFlyer returns.
        return "stand-in";
    }

    public void setDebugLog(boolean enabled) {
    }

    public void waitForCustomerUserId(boolean wait) {
    }

    /**
     * Keeps only the dev key and drops the listener, so no conversion callback ever fires;
     * AppsFlyer reports conversion data to that listener.
     */
    public synchronized AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        return this;
    }

    public void setAndroidIdData(String androidId) {
    }

    public void setCollectIMEI(boolean collect) {
    }

    public void setAdditionalData(Map<String, Object> data) {
    }

    /**
     * Only stores the id; AppsFlyer also logs a session with it.
     */
    public synchronized void setCustomerIdAndLogSession(String id, Context context) {
        customerUserId = id;
    }

    public synchronized void setCurrencyCode(String code) {
        currencyCode = code;
    }

    /** Starts tracking, once a dev key is set and tracking is not stopped. */
    public synchronized void start(Context context) {
        started = devKey != null && !devKey.isEmpty() && !stopped;
    }

    public synchronized void stop(boolean stop, Context context) {
        stopped = stop;
        if (stop) {
            started = false;
        }
    }

    public synchronized boolean isStopped() {
        return stopped;
    }

    /** Kept as "name params currency customer" while tracking runs; dropped otherwise. */
    public synchronized void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        if (started && !stopped) {
            loggedEvents.add(eventName + " " + eventValues + " " + currencyCode + " " + customerUserId);
        }
    }

    public String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("appsflyer_stand_in", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + UUID.randomUUID().getMostSignificantBits();
            prefs.edit().putString("uid", uid).apply();
        }
        return uid;
    }

    /** The events kept so far, for whoever checks what the game logged. */
    public synchronized List<String> loggedEvents() {
        return new ArrayList<>(loggedEvents);
    }
}
