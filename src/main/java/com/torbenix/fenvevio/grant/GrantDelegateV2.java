/*
 * Checks every requested name against the manifest before any dialog is shown. Only when all names
 * are declared does it hand the check to GrantDelegate.
 */
package com.torbenix.fenvevio.grant;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.torbenix.fenvevio.FenveVio;

import org.json.JSONObject;

/**
 * CHECK_PERMISSION_V2: like GrantDelegate, but a permission the app's manifest does not declare
 * is refused at once (it can never be granted).
 */
public class GrantDelegateV2 {

    /**
     * Reads the manifest's requested permissions through PackageManager, and answers false when
     * the package lookup fails or the manifest declares none.
     */
    public static boolean hasDefinedPermission(Context context, String permission) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String p : info.requestedPermissions) {
                    if (p.equals(permission)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void checkPermission(int cbid, JSONObject json) {
        // Stops at the first undeclared name and reports it as never_ask, so no dialog appears and
        // the remaining names are not checked.
        for (String p : GrantManager.permissionsOf(json)) {
            if (!hasDefinedPermission(FenveVio.getInstance().getCtx(), p)) {
                GrantManager.answer(cbid, false, "", p);
                return;
            }
        }
        GrantDelegate.checkPermission(cbid, json);
    }
}
