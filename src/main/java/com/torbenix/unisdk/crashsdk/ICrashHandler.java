/*
 * The contract for the crash reporter that the crash plug-in drives. init takes the plug-in's
 * config, and update takes the same state numbers as ForeBackgroundState.IStateChanage.
 */
package com.torbenix.unisdk.crashsdk;

import android.content.Context;

import org.json.JSONObject;

/**
 * The crash reporter the crash plug-in starts: its init with the plug-in's config, the app's
 * foreground state (0 foreground, 1 and 2 background), its exit, and keeping its uncaught-exception
 * handler in front of any a later component sets.
 */
public interface ICrashHandler {

    void init(Context context, JSONObject config);

    void update(int state);

    void exit();

    void ensureCrashHandler(Thread thread);
}
