/*
 * Reads the refresh rate of the activity's default display and answers the callback at once on the
 * caller's thread, as a float such as 60.0.
 */
package com.torbenix.fenvevio.apmhelper;

import android.app.Activity;

import com.torbenix.fenvevio.LuaCall;
import com.torbenix.fenvevio.utils.JsonUtil;

import org.json.JSONObject;

/**
 * GET_SCREEN_REFRESH_RATE: answers {"refresh_rate"} in frames per second.
 */
public class EjoyScreenInfo {

    public void getScreenRefreshRate(Activity activity, int cbid) {
        JSONObject result = new JSONObject();
        JsonUtil.pubObject(result, "refresh_rate", activity.getWindowManager().getDefaultDisplay().getRefreshRate());
        LuaCall.onAsyncCallResponse(cbid, result, null);
    }
}
