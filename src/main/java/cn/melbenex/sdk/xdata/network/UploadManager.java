/*
 * Process-wide switch for timed uploads, plus a connectivity watcher. start registers one
 * broadcast receiver for connectivity changes; each broadcast is turned into a state code by
 * networkState and handed to every listener. stop unregisters it and clears the pause flag.
 * isUploading combines the two flags, so pause and resume matter only between start and stop.
 */
package cn.melbenex.sdk.xdata.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import cn.melbenex.sdk.utils.AppContext;
import cn.melbenex.sdk.utils.DeviceInfoUtil2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Lets the timed uploads run between start and stop, unless paused. While started it watches the
 * network and tells its listeners the state (0 no network, 1 Wi-Fi, 2 mobile data) on each change.
 */
public class UploadManager {

    private static final UploadManager INSTANCE = new UploadManager();

    /**
     * Copy-on-write, so the receiver iterates a snapshot while listeners are added from other
     * threads.
     */
    private final List<NetworkStateListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean started;
    private volatile boolean paused;
    /**
     * Non-null exactly while registered; only the synchronized start and stop change it.
     */
    private BroadcastReceiver networkReceiver;

    public static UploadManager getInstance() {
        return INSTANCE;
    }

    public void addNetworkListener(NetworkStateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void start() {
        started = true;
        // Registers only once, so repeated start calls just set the flag. With no context
        // available yet, no receiver is made, and a later start tries again.
        if (networkReceiver == null && AppContext.getContext() != null) {
            networkReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    int state = networkState(context);
                    for (NetworkStateListener listener : listeners) {
                        listener.onNetworkChanged(state);
                    }
                }
            };
            AppContext.registerReceiver(networkReceiver, ConnectivityManager.CONNECTIVITY_ACTION);
        }
    }

    public synchronized void stop() {
        started = false;
        // Clearing paused here means the next start begins uploading, even if pause was called
        // before stop.
        paused = false;
        if (networkReceiver != null) {
            AppContext.getContext().unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    /**
     * Whether a timed upload may go out now.
     */
    public boolean isUploading() {
        return started && !paused;
    }

    static int networkState(Context context) {
        DeviceInfoUtil2.NetworkType type = DeviceInfoUtil2.getNetworkType(context);
        if (type == DeviceInfoUtil2.NetworkType.NONE) {
            return 0;
        }
        // Any type that is neither NONE nor WIFI counts as mobile data (2).
        return type == DeviceInfoUtil2.NetworkType.WIFI ? 1 : 2;
    }
}
