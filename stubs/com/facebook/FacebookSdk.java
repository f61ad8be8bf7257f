/*
 * Stand-in for Facebook's SDK (com.facebook): keeps the data processing options (limited data use)
 * the app last set; initialising it has nothing to set up here.
 */
package com.facebook;

import android.content.Context;

import java.util.Arrays;

public class FacebookSdk {

    private static String dataProcessingOptions = "[]";

    public static String getSdkVersion() {
        return "stand-in";
    }

    /**
     * Does nothing; Facebook's sdkInitialize reads the app id from the manifest and sets the SDK
     * up.
     */
    public static void sdkInitialize(Context context) {
    }

    public static void setDataProcessingOptions(String[] options) {
        setDataProcessingOptions(options, 0, 0);
    }

    public static void setDataProcessingOptions(String[] options, int country, int state) {
        dataProcessingOptions = Arrays.toString(options) + (options.length == 0 ? "" : " " + country + "/" + state);
    }

    /** The options last set, e.g. "[LDU] 0/0", or "[]". */
    public static String dataProcessingOptions() {
        return dataProcessingOptions;
    }
}
