/*
 * Passes a permission check straight to the activity's own checkSelfPermission.
 */
package com.torbenix.fenvevio.androidcompact;

import android.app.Activity;

public class EjoyActivityCompat {

    public static int checkSelfPermission(Activity activity, String permission) {
        return activity.checkSelfPermission(permission);
    }
}
