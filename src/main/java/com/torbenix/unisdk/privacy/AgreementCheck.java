/*
 * Runs the privacy agreement step of the start through one shared instance. If the stored flag is
 * already set, the callback fires at once. Otherwise the agreement content is shown, and when it
 * finishes the flag is saved before the callback fires.
 */
package com.torbenix.unisdk.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The privacy agreement: until the player has agreed once, the agreement dialog shows at every
 * start and the start waits for it; the answer is kept in SharedPreferences.
 */
public class AgreementCheck implements Checker {

    static final String PREFS = "ejoy_agreement";
    static final String KEY_AGREED = "agreed";

    private static final AgreementCheck INSTANCE = new AgreementCheck();

    public static AgreementCheck getInstance() {
        return INSTANCE;
    }

    public boolean isAgreed(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_AGREED, false);
    }

    public void checkShowAgreement(final Activity activity, final CheckCallback callback) {
        if (isAgreed(activity)) {
            callback.onFinish();
            return;
        }
        StrategyFactory.create(activity, new CheckCallback() {
            @Override
            public void onFinish() {
                SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so a later isAgreed sees true without this call blocking.
                prefs.edit().putBoolean(KEY_AGREED, true).apply();
                callback.onFinish();
            }
        }).show();
    }
}
