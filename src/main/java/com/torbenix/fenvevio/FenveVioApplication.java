/*
 * Application class that runs each lifecycle step of the parent VendorApplication first, then
 * forwards attachBaseContext and onCreate to a helper created in the constructor.
 */
package com.torbenix.fenvevio;

import android.content.Context;

import com.torbenix.unisdk.firebase.VendorApplication;

public class FenveVioApplication extends VendorApplication {

    private FenveVioApplicationHelper mAppHelper;

    public FenveVioApplication() {
        super();
        mAppHelper = FenveVioApplicationHelper.instance(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        mAppHelper.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mAppHelper.onCreate();
    }
}
