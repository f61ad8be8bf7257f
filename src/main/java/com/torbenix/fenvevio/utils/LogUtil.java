/*
 * Writes each message both to Android's log at the matching level and to EjoyLog with a one-letter
 * level (D, I, W, E), always in that order.
 */
package com.torbenix.fenvevio.utils;

import android.util.Log;

import com.torbenix.fenvevio.ejoylog.EjoyLog;

/**
 * The bridge's log, under the "fenvevio" tag unless one is given; also written to EjoyLog's file
 * while Lua has it open.
 */
public class LogUtil {

    private static final String TAG = "fenvevio";

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into "null" for Log, while EjoyLog receives the raw
        // value.
        Log.d(tag, String.valueOf(msg));
        EjoyLog.write("D", tag, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
        EjoyLog.write("I", TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
        EjoyLog.write("I", tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
        EjoyLog.write("W", tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
        EjoyLog.write("E", TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
        EjoyLog.write("E", tag, msg);
    }
}
