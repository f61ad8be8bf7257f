/*
 * Each call fetches the manager for the given activity and forwards one operation to it. A
 * receiver registered through these methods is later unregistered through them too, as
 * BrowserDialogFragment does in onDestroyView.
 */
package com.torbenix.fenvevio.androidcompact;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import com.brivovia.apmsdk.framework.log.blockcanary.LocalBroadcastManager;

/**
 * In-process broadcasts, over the SDK's LocalBroadcastManager.
 */
public class EjoyLocalBroadcastCompat {

    public static void registerReceiver(Activity activity, BroadcastReceiver receiver, IntentFilter filter) {
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, filter);
    }

    public static void unregisterReceiver(Activity activity, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
    }

    public static void sendBroadcast(Activity activity, Intent intent) {
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }
}
