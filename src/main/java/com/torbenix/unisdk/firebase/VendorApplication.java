/*
 * Inherits the apm VendorApplication startup and adds only a debug log in onCreate.
 */
package com.torbenix.unisdk.firebase;

import android.util.Log;

public class VendorApplication extends com.torbenix.unisdk.apm.VendorApplication {
    private static final String TAG = "firebase";

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
    }
}
