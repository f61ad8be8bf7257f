/*
 * Returns an EjoyAgreementContent built from the activity and the callback. Callers rely only on
 * its show() method.
 */
package com.torbenix.unisdk.privacy;

import android.app.Activity;

/**
 * Makes the agreement content to show.
 */
public class StrategyFactory {

    public interface IAgreementContent {
        void show();
    }

    public static IAgreementContent create(Activity activity, Checker.CheckCallback callback) {
        return new EjoyAgreementContent(activity, callback);
    }
}
