/*
 * init must run first. It keeps the application context and, once per process, registers the
 * receiver for the default action; sendBroadcast before that returns without sending. The JSON
 * form converts Lua's data object into a Bundle and then calls the Bundle form. The Bundle form
 * fills in the default action and the package.
 */
package com.torbenix.fenvevio.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.torbenix.unisdk.SDKProxy;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Broadcasts between the game's processes and its plug-ins: the app's own action
 * (PACKAGE.fenvevio.BROADCAST) is received here and handed to every plug-in's onBroadcastReceiver.
 * Lua sends {"action" (optional), "data": {...}}; a plug-in sends a Bundle ("" for the app's own
 * action). Broadcasts stay inside the app (the intent names its package).
 */
public class BroadcastManager {

    private static final BroadcastManager INSTANCE = new BroadcastManager();

    private Context context;
    private BroadcastReceiver receiver;

    public static BroadcastManager getInstance() {
        return INSTANCE;
    }

    /**
     * For package a.b the action is a.b.fenvevio.BROADCAST. It reads context, so init must have
     * run.
     */
    String defaultAction() {
        return context.getPackageName() + ".fenvevio.BROADCAST";
    }

    public synchronized void init(Activity activity) {
        context = activity.getApplicationContext();
        // Later calls only refresh the context; the receiver registered the first time stays in
        // place.
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                SDKProxy.getInstance().onBroadcastReceiver(ctx, intent);
            }
        };
        IntentFilter filter = new IntentFilter(defaultAction());
        // From API 33 this flag keeps other apps from sending to this receiver.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public void sendBroadcast(String action, Bundle data) {
        if (context == null) {
            return;
        }
        // A null or empty action means the default one, which the receiver here listens to. Any
        // other action reaches only receivers registered for it.
        Intent intent = new Intent(TextUtils.isEmpty(action) ? defaultAction() : action);
        intent.setPackage(context.getPackageName());
        if (data != null) {
            intent.putExtras(data);
        }
        context.sendBroadcast(intent);
    }

    public void sendBroadcast(JSONObject params) {
        Bundle data = new Bundle();
        JSONObject values = params.optJSONObject("data");
        if (values != null) {
            for (Iterator<String> it = values.keys(); it.hasNext(); ) {
                String key = it.next();
                Object value = values.opt(key);
                // Integers, longs and booleans keep their type. Anything else, such as 1.5, a
                // nested object or JSONObject.NULL, is stored as its String.valueOf text: "1.5",
                // the object's JSON text, or "null".
                if (value instanceof Integer) {
                    data.putInt(key, (Integer) value);
                } else if (value instanceof Long) {
                    data.putLong(key, (Long) value);
                } else if (value instanceof Boolean) {
                    data.putBoolean(key, (Boolean) value);
                } else {
                    data.putString(key, String.valueOf(value));
                }
            }
        }
        // optString gives an empty string when "action" is missing, and the Bundle form then uses
        // the default action.
        sendBroadcast(params.optString("action"), data);
    }
}
