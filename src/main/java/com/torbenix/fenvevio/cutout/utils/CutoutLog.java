/*
 * Sends a debug message to the Android log under the given tag, prefixed with "cutout_".
 */
package com.torbenix.fenvevio.cutout.utils;

import android.util.Log;

public class CutoutLog {

    public static void d(String tag, String msg) {
        Log.d("cutout_" + tag, msg);
    }
}
