/*
 * Looks up the preferences on every call from the context AppContext currently holds, so the store
 * follows whatever context was set last.
 */
package cn.melbenex.sdk.utils.storage.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import cn.melbenex.sdk.utils.AppContext;

/**
 * The SDK's key-value store, in SharedPreferences of the context AppContext holds. Reads before
 * that context is set give the default; writes are dropped.
 */
public class PrefsStore {

    private static final String PREFS_NAME = "cn.melbenex.xdatasdk.pref";

    private static SharedPreferences prefs() {
        Context context = AppContext.getContext();
        // Gives null without a context, and every method checks for that first.
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defaultValue) {
        SharedPreferences prefs = prefs();
        return prefs == null ? defaultValue : prefs.getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            // apply writes in the background, but a read right after sees the new value in memory.
            prefs.edit().putString(key, value).apply();
        }
    }

    public static void remove(String key) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            // Removing a key that isn't there changes nothing.
            prefs.edit().remove(key).apply();
        }
    }
}
