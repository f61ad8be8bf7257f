/*
 * Static getters and setters over one private SharedPreferences file of the bridge, looked up
 * through the hub's application context on every call, so the hub's onCreate must have run first.
 * Missing ints and longs read as 0, and missing strings read as the given default. Writes use
 * apply, which saves in the background while later reads already see the new value.
 */
package com.torbenix.fenvevio;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The bridge's own preferences (ints, longs, text), for the plug-ins.
 */
public class EjoyPreference {

    private static SharedPreferences prefs() {
        return FenveVio.getInstance().getAppCtx().getSharedPreferences("fenvevio_preference", Context.MODE_PRIVATE);
    }

    public static int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    public static void setInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static long getLong(String key) {
        return prefs().getLong(key, 0L);
    }

    public static void setLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static void setString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
