/*
 * Shows a short or long system toast with the given text on the hub's current activity.
 */
package com.torbenix.fenvevio;

import android.widget.Toast;

import org.json.JSONObject;

/**
 * TOAST_OPEN: {"text", "long"}.
 */
public class EjoyToast {

    public static void open(JSONObject params, byte[] chunk) {
        Toast.makeText(FenveVio.getInstance().getCtx(), params.optString("text"),
                params.optBoolean("long", false) ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
