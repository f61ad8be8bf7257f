/*
 * Opens this app's system settings page through GrantManager, passing null as the second argument.
 */
package com.torbenix.fenvevio;

import android.app.Activity;

import com.torbenix.fenvevio.grant.GrantManager;

/**
 * Takes the player to this app's settings page.
 */
public class EjoyPermissionHelper {

    public static void gotoAppSettings(Activity activity) {
        GrantManager.gotoPermissionSetting(activity, null);
    }
}
