/*
 * Logs a debug message when the app process starts, on top of the standard Application startup.
 */
package com.torbenix.unisdk.apm;

import android.app.Application;
import android.util.Log;

public class VendorApplication extends Application {

    private static final String TAG = "apm";

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
    }
}
