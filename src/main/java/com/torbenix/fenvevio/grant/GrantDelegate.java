/*
 * Answers Lua's permission check by requesting any permission not yet granted, so a system dialog
 * may appear. The reply reaches cbid only after the activity's result comes back, with each
 * outcome mapped onto GrantManager.answer.
 */
package com.torbenix.fenvevio.grant;

import com.torbenix.fenvevio.FenveVio;

import org.json.JSONObject;

/**
 * CHECK_PERMISSION: asks for the permissions when they are not granted, and answers Lua with the
 * outcome.
 */
public class GrantDelegate {

    /**
     * getCtx is passed where an Activity is required, because requestPermissions needs an activity
     * to show the dialog.
     */
    public static void checkPermission(final int cbid, JSONObject json) {
        GrantManager.requestPermissions(FenveVio.getInstance().getCtx(), GrantManager.permissionsOf(json), new GrantCallback() {
            @Override
            public void onGranted(String permission) {
                GrantManager.answer(cbid, true, "", "");
            }

            @Override
            public void onDeny(String permission) {
                GrantManager.answer(cbid, false, permission, "");
            }

            @Override
            public void onDenyNeverAsk(String permission) {
                GrantManager.answer(cbid, false, "", permission);
            }
        });
    }
}
