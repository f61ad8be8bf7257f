/*
 * Turns crash plug-in milestones into "commit_event" records in the AcLogClient log. Each record
 * carries an event name "sdk.crash.<name>" plus one key-value pair, and numbers are written as
 * decimal strings. While AcLogClient has no report, each record is dropped with a warning, not
 * queued, so calls made before that log starts are lost.
 */
package com.torbenix.unisdk.crashsdk;

import com.torbenix.fenvevio.utils.LogUtil;

import cn.melbenex.sdk.aclog.AcLogClient;

/**
 * The crash plug-in's stat records, as "sdk.crash.*" events in the stat log (aclog) that the jf
 * plug-in's XData starts; before it starts they are dropped.
 */
public class CrashAcLog {

    private static final String TAG = "CrashAcLog";

    public static void statCrashSDKInit() {
        // The init record carries an empty key and an empty value.
        stat("init", "", "");
    }

    public static void statCrashSDKInitResult(String result) {
        stat("init_result", "result", result);
    }

    public static void statLastExit(int lastExitType) {
        // For example, lastExitType 2 is written as "type" with the value "2".
        stat("last_exit", "type", String.valueOf(lastExitType));
    }

    public static void statCrashFileLog(String logType, String fileName) {
        // The log type itself becomes the key, with the file name as its value.
        stat("log", logType, fileName);
    }

    public static void statCrashType(String origin, int count) {
        stat("type", origin, String.valueOf(count));
    }

    public static void statCrashStats(int statsKey, int statsCount) {
        // Both numbers become strings: statsKey 3 with count 7 is written as the pair "3" → "7".
        stat("stats", String.valueOf(statsKey), String.valueOf(statsCount));
    }

    /** Writes what is cached to the store, as the process is about to end. */
    public static void exit() {
        AcLogClient.shutdown();
    }

    private static void stat(String name, String key, String value) {
        if (AcLogClient.getReport() == null) {
            LogUtil.w(TAG, "no stat log yet, dropped sdk.crash." + name);
            return;
        }
        AcLogClient.event("commit_event").add("event", "sdk.crash." + name).add(key, value).commit();
    }
}
