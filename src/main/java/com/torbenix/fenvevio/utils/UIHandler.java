/*
 * Wraps the main looper's Handler so that every message and posted runnable it dispatches first
 * calls ensureCrashHandler on the main thread, when a crash handler has been set.
 */
package com.torbenix.fenvevio.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.torbenix.unisdk.crashsdk.ICrashHandler;

/**
 * The main thread's handler. With a crash handler set, each message it runs first puts that
 * handler's uncaught-exception handler back in front on the main thread.
 */
public class UIHandler {

    private static volatile ICrashHandler sCrashHandler;

    private static final Handler HANDLER = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            // The volatile field is read once into a local, so a concurrent setCrashHandler(null)
            // cannot clear it between the check and the call.
            ICrashHandler crashHandler = sCrashHandler;
            if (crashHandler != null) {
                crashHandler.ensureCrashHandler(Thread.currentThread());
            }
            super.dispatchMessage(msg);
        }
    };

    public static Handler get() {
        return HANDLER;
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        HANDLER.postDelayed(runnable, delayMillis);
    }

    public static void setCrashHandler(ICrashHandler crashHandler) {
        sCrashHandler = crashHandler;
    }
}
