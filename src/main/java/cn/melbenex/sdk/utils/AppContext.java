/*
 * Holds one static context for the SDK. The getters return null before it is set, but
 * getActivityManager and registerReceiver then throw NullPointerException.
 */
package cn.melbenex.sdk.utils;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * The context the SDK was started with.
 */
public class AppContext {

    private static Context sContext;

    public static void setContext(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }

    public static Context getApplicationContext() {
        // Returns null instead of throwing when no context is set.
        return sContext == null ? null : sContext.getApplicationContext();
    }

    public static ActivityManager getActivityManager() {
        return (ActivityManager) sContext.getSystemService(Context.ACTIVITY_SERVICE);
    }

    /**
     * Registers the receiver for all the given actions.
     */
    public static void registerReceiver(BroadcastReceiver receiver, String... actions) {
        IntentFilter filter = new IntentFilter();
        // With no actions the filter stays empty, so the receiver is registered but matches no
        // broadcast.
        for (String action : actions) {
            filter.addAction(action);
        }
        sContext.registerReceiver(receiver, filter);
    }
}
