/*
 * Stand-in for Facebook's SDK (com.facebook): keeps whether it was initialised and the data
 * processing options (limited data use) the app last set.
 */
package com.facebook;

import android.content.Context;

import java.util.Arrays;

public class FacebookSdk {

    private static Context appContext;
    private static String dataProcessingOptions = "[]";

    public static String getSdkVersion() {
        return "stand-in";
    }

    public static void sdkInitialize(Context context) {
        appContext = context.getApplicationContext();
    }

    public static boolean isInitialized() {
        return appContext != null;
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
