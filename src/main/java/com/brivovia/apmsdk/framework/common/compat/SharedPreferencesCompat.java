/*
 * Saves an editor's changes asynchronously: the in-memory preferences update at once, the disk
 * write happens later, and no result is reported.
 */
package com.brivovia.apmsdk.framework.common.compat;

import android.content.SharedPreferences;

/**
 * Writes an editor's changes in the background (apply, present on every supported SDK).
 */
public class SharedPreferencesCompat {

    public static void commit(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
