/*
 * Keeps one helper per Application, handing back the same instance while the same Application
 * object asks and making a new one when a different Application asks. Its lifecycle hooks only
 * write log lines, and onCreate reads the package name from the stored application.
 */
package com.torbenix.fenvevio;

import android.app.Application;
import android.content.Context;

import com.torbenix.fenvevio.utils.LogUtil;

/**
 * What the game's Application does for the bridge: keeps the application for the parts that
 * start before any activity.
 */
public class FenveVioApplicationHelper {

    private static FenveVioApplicationHelper instance;

    private final Application application;
    private FenveVioApplicationHelper(Application application) {
        this.application = application;
    }

    /**
     * Synchronized so that two threads asking at once end up sharing one helper.
     */
    public static synchronized FenveVioApplicationHelper instance(Application application) {
        if (instance == null || instance.application != application) {
            instance = new FenveVioApplicationHelper(application);
        }
        return instance;
    }

    public void attachBaseContext(Context base) {
        LogUtil.d("FenveVioApplication", "attached");
    }

    public void onCreate() {
        LogUtil.i("FenveVioApplication", "created, package " + application.getPackageName());
    }
}
