/*
 * Reports the security module's events and messages through the Uploader and answers two kinds of
 * request on their own threads: the device's security info and what a risk-control answer asks of
 * the player. A caller builds a collector with DataCollectBuilder and must call start before
 * anything else. start creates the handler thread and then publishes the instance. sendMsgHandler
 * and OnEvent both post to that handler thread, which serialises event building and message
 * handling. getMW and onFCProcess are static and rely on no started instance.
 */
package com.dranetro;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

import app.collect.SignalWaiter;
import app.device.collect.DeviceReporter;
import app.device.collect.SecureCache;
import app.watermark.WaterMarkConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;

/**
 * The security module's hub. Started by the security plug-in, it reports the module's events with
 * the game's data (read through GameDataLoader) to the Uploader, gives the device's security info
 * (WUA info: a digest of the device and app, no server involved), tells a caller what a
 * risk-control answer asks of the player, and takes the module's messages (sendMsgHandler) on its
 * own thread: the watermark's config request (15: its config would come from the risk-control
 * server, which can't be had, so the defaults stay; the watermark is then signalled), the
 * watermark's result (23) and messages from the receiver (105), both reported.
 */
public class DataCollector {

    private static final String TAG = "DataCollector";
    public static final int MSG_WATERMARK_INIT = 15;
    public static final int MSG_WATERMARK_RESULT = 23;
    public static final int MSG_RECEIVED = 105;
    /** The game data reported with each event: the keys the security plug-in answers. */
    private static final String[] GAME_KEYS = {"channelId", "subCh", "gameversion", "utdid", "userid", "gameid",
            "product", "region", "vanguardConfig", "extra_config"};

    /** Oversea networks answer slower: waits are doubled. */
    public static volatile boolean extendedWait;

    /**
     * Written only at the end of start, after the handler exists. A message sent before start is
     * logged and dropped, never queued.
     */
    private static volatile DataCollector sInstance;
    /**
     * Source of session ids for onFCProcess. The first answer that asks something gets id 1, and
     * ids only grow; PASS and early returns take none.
     */
    private static final AtomicLong SESSIONS = new AtomicLong();

    /** How a risk-control answer's content is given. */
    public enum WUA_RESPONSE_TYPE {
        KVO
    }

    /** What a risk-control answer asks: nothing, a verification screen, or a refusal. */
    public enum WUA_RESPONSE_FCMainAction {
        PASS, VERIFY, DENY
    }

    private final Context context;
    private final Uploader uploader;
    private final GameDataLoader loader;
    /**
     * Set by start and used by OnEvent without a check, so OnEvent needs start to have run first.
     */
    private Handler handler;

    private DataCollector(DataCollectBuilder builder) {
        // Keeps the application context so the collector, which lives as long as sInstance, holds
        // no activity.
        context = builder.context.getApplicationContext();
        uploader = builder.uploader;
        loader = builder.loader;
        // extendedWait is static, so the last collector built sets it for all, whether or not that
        // collector is ever started.
        extendedWait = builder.oversea;
    }

    public static class DataCollectBuilder {
        private final Context context;
        private final Uploader uploader;
        private GameDataLoader loader;
        private boolean oversea;

        public DataCollectBuilder(Context context, Uploader uploader) {
            this.context = context;
            this.uploader = uploader;
        }

        public DataCollectBuilder dataLoader(GameDataLoader loader) {
            this.loader = loader;
            return this;
        }

        public DataCollectBuilder setOversean(boolean oversea) {
            this.oversea = oversea;
            return this;
        }

        public DataCollector build() {
            return new DataCollector(this);
        }
    }

    /**
     * The handler is created before sInstance is written. Since sInstance is volatile, any thread
     * that sees the instance in sendMsgHandler also sees a non-null handler.
     */
    public void start() {
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handle(msg.what, msg.obj);
            }
        };
        SecureCache.init(context);
        try {
            // Each put returns the same JSONObject, so the chain fills four keys. A JSONException
            // only skips the keys not yet written.
            DeviceReporter.deviceInfo.put("brand", Build.BRAND).put("model", Build.MODEL)
                    .put("os", Build.VERSION.RELEASE).put("pkg", context.getPackageName());
        } catch (JSONException e) {
            Log.w(TAG, e);
        }
        sInstance = this;
    }

    public static void sendMsgHandler(int what) {
        sendMsgHandler(what, null);
    }

    public static void sendMsgHandler(int what, Object obj) {
        // Reads the volatile field once, so the null check and the send use the same instance.
        DataCollector collector = sInstance;
        if (collector == null) {
            Log.w(TAG, "not started, message " + what + " dropped");
            return;
        }
        collector.handler.obtainMessage(what, obj).sendToTarget();
    }

    /** Reports the event with the game's data. */
    public void OnEvent(final String event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A LinkedHashMap keeps GAME_KEYS order. Every key is present, with a null value
                // when no loader was given or the loader has no answer.
                Map<String, Object> attrs = new LinkedHashMap<>();
                for (String key : GAME_KEYS) {
                    attrs.put(key, loader == null ? null : loader.query(key));
                }
                // The event name is prefixed; OnEvent("login") is committed as
                // "sdk.security.login", not sent at once.
                uploader.commitEvent("sdk.security." + event, attrs, false);
            }
        });
    }

    /** Gives the listener the device's security info, off the caller's thread. */
    public static void getMW(final Activity activity, final IWUAInfoInitListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Context app = activity.getApplicationContext();
                // ANDROID_ID may be null. String concatenation then puts the text "null" into the
                // digest input, so a digest is still produced.
                String androidId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
                HashMap<String, String> info = new HashMap<>();
                // The same device, package and build fingerprint always give the same 64-character
                // hex value.
                info.put("x-wua", sha256(androidId + "|" + app.getPackageName() + "|" + Build.FINGERPRINT));
                info.put("x-pkg", app.getPackageName());
                // The listener is called on the "getMW" thread, not the caller's, and only once.
                listener.onWUAInfoInitFinished(info);
            }
        }, "getMW").start();
    }

    /**
     * A risk-control answer (respCode 0: passed) with its content ("action": PASS, VERIFY or DENY,
     * "sub_action": a number). True when it asks something of the player; the listener then hears
     * of it in this session.
     */
    public static boolean onFCProcess(int respCode, HashMap content, WUA_RESPONSE_TYPE type, IFCProcessListener listener) {
        // Returns false without calling the listener when the answer passed (respCode 0) or has no
        // content.
        if (respCode == 0 || content == null) {
            return false;
        }
        WUA_RESPONSE_FCMainAction action;
        try {
            // The match is exact and case-sensitive. A lowercase "verify" or a missing action,
            // which becomes "null", throws, and the answer is treated as VERIFY.
            action = WUA_RESPONSE_FCMainAction.valueOf(String.valueOf(content.get("action")));
        } catch (IllegalArgumentException e) {
            action = WUA_RESPONSE_FCMainAction.VERIFY;
        }
        if (action == WUA_RESPONSE_FCMainAction.PASS) {
            return false;
        }
        Object sub = content.get("sub_action");
        long sessionId = SESSIONS.incrementAndGet();
        // needShowUI is true only for VERIFY; a DENY gives false.
        listener.onFCProcessOrNotPreAction(sessionId, action == WUA_RESPONSE_FCMainAction.VERIFY);
        // sub_action counts only if it is a Number. A string such as "2" or a missing value gives
        // 0, and the full content is passed on as actionInfo.
        listener.onFCProcessOrNotOnAction(sessionId, action, sub instanceof Number ? ((Number) sub).longValue() : 0, content);
        return true;
    }

    /**
     * Runs only on the handler thread, so the three cases never overlap with each other or with
     * OnEvent.
     */
    private void handle(int what, Object obj) {
        switch (what) {
            case MSG_WATERMARK_INIT:
                // Creates the watermark config with its defaults before the signal, so a waiter
                // woken by the signal finds the config in place.
                WaterMarkConfig.getInstance(context);
                SignalWaiter.postSignal(MSG_WATERMARK_INIT, 1);
                break;
            case MSG_WATERMARK_RESULT:
                // A null obj is reported as the text "null".
                uploader.commitEvent("sdk.security.watermark", String.valueOf(obj), false);
                break;
            case MSG_RECEIVED:
                uploader.commitEvent("sdk.security.received", String.valueOf(obj), false);
                break;
            default:
                Log.w(TAG, "unknown message " + what);
        }
    }

    /**
     * Each digest byte becomes two lowercase hex digits; a byte of -1 formats as "ff", so 32 bytes
     * give 64 characters.
     */
    private static String sha256(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this turns a checked exception that
            // cannot occur into an unchecked one.
            throw new IllegalStateException(e);
        }
    }
}
