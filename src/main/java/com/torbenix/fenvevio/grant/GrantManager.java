/*
 * Handles permission checks and requests. checkPermissions only inspects the current state and
 * answers at once. requestPermissions shows the system dialog and parks its callback in pending
 * until onRequestPermissionsResult delivers the outcome. SharedPreferences record each permission
 * ever requested, which separates "never asked" from "denied for good". The answer method builds
 * the Lua reply that the delegates also use.
 */
package com.torbenix.fenvevio.grant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.torbenix.fenvevio.LuaCall;
import com.torbenix.fenvevio.utils.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks and requests runtime permissions. A request's answer arrives through the activity's
 * onRequestPermissionsResult, which the bridge hands here. A permission that was asked for before,
 * is denied and has no rationale to show is denied for good ("never ask").
 */
public class GrantManager {

    /**
     * Only results carrying this code are handled by onRequestPermissionsResult.
     */
    static final int REQUEST_CODE = 0x6a01;
    private static final String PREFS = "fenvevio_grant";

    /**
     * Holds one outstanding request at a time: a second requestPermissions before the answer
     * replaces it, and the earlier callback then gets no answer.
     */
    private static GrantCallback pending;

    private static String join(List<String> names) {
        return TextUtils.join(",", names);
    }

    /**
     * Needed because shouldShowRequestPermissionRationale is also false before the first request,
     * so without this flag a permission that was never asked for would look denied for good.
     */
    private static boolean askedBefore(Context context, String permission) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(permission, false);
    }

    private static void markAsked(Context context, String[] permissions) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        for (String p : permissions) {
            editor.putBoolean(p, true);
        }
        // apply writes the flags in the background and returns at once.
        editor.apply();
    }

    public static void checkPermissions(Activity activity, String[] permissions, GrantCallback callback) {
        List<String> denied = new ArrayList<>();
        List<String> neverAsk = new ArrayList<>();
        for (String p : permissions) {
            if (activity.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED) {
                continue;
            }
            // For example, a permission asked for once, denied, and with no rationale to show goes
            // to neverAsk; one never asked for goes to denied.
            if (askedBefore(activity, p) && !activity.shouldShowRequestPermissionRationale(p)) {
                neverAsk.add(p);
            } else {
                denied.add(p);
            }
        }
        // Never-ask takes priority, so a mix of both kinds reports only the never-ask names, for
        // instance "android.permission.CAMERA".
        if (!neverAsk.isEmpty()) {
            callback.onDenyNeverAsk(join(neverAsk));
        } else if (!denied.isEmpty()) {
            callback.onDeny(join(denied));
        } else {
            callback.onGranted(TextUtils.join(",", permissions));
        }
    }

    public static synchronized void requestPermissions(Activity activity, String[] permissions, GrantCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        // When everything is already granted, the callback runs at once and no dialog is shown.
        if (missing.isEmpty()) {
            callback.onGranted(TextUtils.join(",", permissions));
            return;
        }
        pending = callback;
        String[] ask = missing.toArray(new String[0]);
        // The names are marked before the dialog opens, so later checks can apply the rationale
        // test to them.
        markAsked(activity, ask);
        activity.requestPermissions(ask, REQUEST_CODE);
    }

    /** The activity's answer to requestPermissions. */
    public static synchronized void onRequestPermissionsResult(Activity activity, int requestCode,
                                                               String[] permissions, int[] grantResults) {
        // Ignores results carrying other request codes, and results that arrive with no request
        // pending.
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        GrantCallback callback = pending;
        // Cleared before the callback runs, so the callback can start a new request.
        pending = null;
        List<String> denied = new ArrayList<>();
        List<String> neverAsk = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission without a matching grant result counts as not granted.
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                continue;
            }
            // After a denial, a rationale to show means the permission may be asked for again; no
            // rationale means the dialog will not come back.
            if (activity.shouldShowRequestPermissionRationale(permissions[i])) {
                denied.add(permissions[i]);
            } else {
                neverAsk.add(permissions[i]);
            }
        }
        if (!neverAsk.isEmpty()) {
            callback.onDenyNeverAsk(join(neverAsk));
        } else if (!denied.isEmpty() || permissions.length == 0) {
            callback.onDeny(join(denied));
        } else {
            callback.onGranted(TextUtils.join(",", permissions));
        }
    }

    /** {"permissions": [...]} (or "permission") answered with {"granted", "denied", "never_ask"}. */
    public static void checkPermission(Activity activity, final int cbid, JSONObject json) {
        checkPermissions(activity, permissionsOf(json), new GrantCallback() {
            @Override
            public void onGranted(String permission) {
                answer(cbid, true, "", "");
            }

            @Override
            public void onDeny(String permission) {
                answer(cbid, false, permission, "");
            }

            @Override
            public void onDenyNeverAsk(String permission) {
                answer(cbid, false, "", permission);
            }
        });
    }

    /**
     * The "permissions" array takes priority; without it, the reply is a one-element array from
     * "permission".
     */
    static String[] permissionsOf(JSONObject json) {
        JSONArray list = json.optJSONArray("permissions");
        if (list == null) {
            return new String[]{json.optString("permission")};
        }
        String[] names = new String[list.length()];
        for (int i = 0; i < names.length; i++) {
            names[i] = list.optString(i);
        }
        return names;
    }

    /**
     * When granted is true, both lists are empty; otherwise exactly one of "denied" and
     * "never_ask" holds the comma-joined names.
     */
    static void answer(int cbid, boolean granted, String denied, String neverAsk) {
        JSONObject result = new JSONObject();
        JsonUtil.pubObject(result, "granted", granted);
        JsonUtil.putString(result, "denied", denied);
        JsonUtil.putString(result, "never_ask", neverAsk);
        LuaCall.onAsyncCallResponse(cbid, result, null);
    }

    /** Opens this app's settings page (where its permissions are). */
    public static boolean gotoPermissionSetting(Activity activity, JSONObject params) {
        // The package: URI takes the user to this app's own details page rather than the general
        // settings list.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        return start(activity, intent);
    }

    public static boolean gotoCommonPermissionSettings(Activity activity) {
        return start(activity, new Intent(Settings.ACTION_SETTINGS));
    }

    /**
     * Returns false rather than throwing when no activity can handle the intent or the launch
     * fails.
     */
    static boolean start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
