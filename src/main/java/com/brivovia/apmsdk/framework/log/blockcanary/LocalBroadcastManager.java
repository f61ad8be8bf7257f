/*
 * A process singleton bound to the application context. Receivers and their filters live in two
 * parallel lists at matching indexes, and every change keeps the two aligned. sendBroadcast picks
 * the matching receivers under the lock, then calls them after releasing it, so a receiver may
 * register or unregister during delivery without deadlock.
 */
package com.brivovia.apmsdk.framework.log.blockcanary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * In-process broadcasts: an intent reaches the receivers registered here whose filter matches its
 * action, on the sender's thread.
 */
public class LocalBroadcastManager {

    private static LocalBroadcastManager sInstance;

    private final Context mAppContext;
    private final List<BroadcastReceiver> mReceivers = new ArrayList<>();
    private final List<IntentFilter> mFilters = new ArrayList<>();

    private LocalBroadcastManager(Context context) {
        mAppContext = context;
    }

    public static synchronized LocalBroadcastManager getInstance(Context context) {
        if (sInstance == null) {
            // The application context is kept, so an activity passed here is not held, and later
            // calls ignore their context.
            sInstance = new LocalBroadcastManager(context.getApplicationContext());
        }
        return sInstance;
    }

    public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        mReceivers.add(receiver);
        mFilters.add(filter);
    }

    public synchronized void unregisterReceiver(BroadcastReceiver receiver) {
        // Walks backwards so that removing index i does not shift entries still to be visited; a
        // receiver registered twice loses every registration.
        for (int i = mReceivers.size() - 1; i >= 0; i--) {
            if (mReceivers.get(i) == receiver) {
                mReceivers.remove(i);
                mFilters.remove(i);
            }
        }
    }

    public boolean sendBroadcast(Intent intent) {
        List<BroadcastReceiver> targets = new ArrayList<>();
        synchronized (this) {
            for (int i = 0; i < mReceivers.size(); i++) {
                // Only the action is compared; the filter's data, types and categories are
                // ignored.
                if (mFilters.get(i).hasAction(intent.getAction())) {
                    targets.add(mReceivers.get(i));
                }
            }
        }
        for (BroadcastReceiver receiver : targets) {
            receiver.onReceive(mAppContext, intent);
        }
        // true when at least one receiver got the intent.
        return !targets.isEmpty();
    }
}
