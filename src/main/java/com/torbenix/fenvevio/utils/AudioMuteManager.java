/*
 * Registers at most one shared receiver, on the app context. getMuteInfo reads the music volume
 * and ringer mode afresh on each call. startListen registers for ringer and volume broadcasts and
 * sends fresh info to Lua on each one; stopListen unregisters. A non-null receiver means listening
 * is on.
 */
package com.torbenix.fenvevio.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.torbenix.fenvevio.FenveVio;

import org.json.JSONObject;

/**
 * Whether the device is muted: the ringer mode and the music volume. While listening, each change
 * reaches Lua as an "AUDIO_MUTE_CHANGED" action with the new info.
 */
public class AudioMuteManager {

    public static final String EVENT = "AUDIO_MUTE_CHANGED";
    private static final AudioMuteManager INSTANCE = new AudioMuteManager();

    private BroadcastReceiver receiver;

    public static AudioMuteManager getInstance() {
        return INSTANCE;
    }

    private static Context ctx() {
        return FenveVio.getInstance().getAppCtx();
    }

    /** {"muted", "ringer_mode", "volume", "max_volume"}. */
    public JSONObject getMuteInfo() {
        AudioManager am = (AudioManager) ctx().getSystemService(Context.AUDIO_SERVICE);
        JSONObject info = new JSONObject();
        int volume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        int ringer = am.getRingerMode();
        // Muted when the music volume is 0 or the ringer is silent or vibrate. Ringer normal at
        // volume 3 gives false; vibrate at volume 10 gives true.
        JsonUtil.pubObject(info, "muted", volume == 0 || ringer != AudioManager.RINGER_MODE_NORMAL);
        JsonUtil.putInt(info, "ringer_mode", ringer);
        JsonUtil.putInt(info, "volume", volume);
        JsonUtil.putInt(info, "max_volume", am.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        return info;
    }

    public synchronized void startListen() {
        // A second start is ignored, so at most one receiver is registered.
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                FenveVio.getInstance().onLuaCallback(EVENT, 0, getMuteInfo(), null);
            }
        };
        IntentFilter filter = new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION);
        // Volume changes arrive through this action, named by its string.
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        ctx().registerReceiver(receiver, filter);
    }

    public synchronized void stopListen() {
        if (receiver != null) {
            // Unregistered on the same app context it was registered on.
            ctx().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public synchronized boolean isListenOpen() {
        return receiver != null;
    }
}
