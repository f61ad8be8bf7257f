/*
 * Holds the settings for one browser page, read from a JSON string whose keys map onto the public
 * fields, with each absent key leaving that field at its default. The parsed JSONObject is kept so
 * writeToParcel can send the same JSON text, and the Parcel constructor runs the string
 * constructor again to rebuild every field on the receiving side. toJSONObject and toString emit
 * only compactMode and closeEventData.
 */
package com.torbenix.fenvevio.browser;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BrowserOption implements Parcelable {

    public boolean compactMode = false;

    public boolean hideCloseBtn = false;

    public boolean statOpen = true;

    public boolean statPerformance = false;

    public boolean statError = true;

    public boolean useCutout = false;

    public JSONObject toolbarConfig = null;

    public String traceId;

    public String closeEventData = "";

    public String fallbackUrl = "";

    public String webViewId = "";

    public String fromSource = "";

    public boolean disableBackKeyPress = false; //disable press back key on webview

    public boolean enbaleAutoMediaPlayback = false;

    public boolean enableLoading = true;

    public boolean disableAutoFontSize = false;

    public String backKeyAction = "";

    public boolean useFragment = false;

    public boolean preload = false;

    public boolean preloadKeepAlive = false;

    public boolean preloadRefresh = false;

    public String screenOrientation = "";

    public BrowserOption(String jsonStr) {

        // A null or empty string becomes "{}", which parses to an object with no keys, so every
        // field keeps its initial value.
        jsonStr = TextUtils.isEmpty(jsonStr) ? "{}" : jsonStr;

        try {
            // If parsing fails, the early return leaves every field at its default and jsonObject
            // null, so writeToParcel later writes "{}".
            jsonObject = new JSONObject(jsonStr);
        }catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        {
            compactMode = jsonObject.optBoolean("compactMode", compactMode);

            hideCloseBtn = jsonObject.optBoolean("hide_close_btn", hideCloseBtn);

            statPerformance = jsonObject.optBoolean("stat_performance", statPerformance);

            statOpen = jsonObject.optBoolean("stat_open", statOpen);

            statError = jsonObject.optBoolean("stat_error",statError);

            closeEventData = jsonObject.optString("closeEventData", closeEventData);

            fallbackUrl = jsonObject.optString("fallback_url", fallbackUrl);

            useCutout = jsonObject.optBoolean("use_cutout", useCutout);

            webViewId = jsonObject.optString("webview_id", webViewId);

            fromSource = jsonObject.optString("from_source", fromSource);

            // From here on the fallbacks are literals that equal the field initializers, so the
            // result is the same as passing the current field.
            disableBackKeyPress = jsonObject.optBoolean("disable_backkey_press", false);

            backKeyAction = jsonObject.optString("backkey_action", "");

            // optJSONObject yields null when "toolbar" is missing or is not an object, so
            // toolbarConfig may be null.
            toolbarConfig = jsonObject.optJSONObject("toolbar");

            enbaleAutoMediaPlayback = jsonObject.optBoolean("enable_auto_media_playback", false);

            enableLoading = jsonObject.optBoolean("enable_loading", true);

            disableAutoFontSize = jsonObject.optBoolean("disable_auto_fontsize", false);

            preload = jsonObject.optBoolean("preload", false);

            preloadKeepAlive = jsonObject.optBoolean("preload_keep_alive", false);

            preloadRefresh = jsonObject.optBoolean("preload_refresh", false);

            useFragment = jsonObject.optBoolean("use_fragment", false);

            screenOrientation = jsonObject.optString("screen_orientation", "");
        }
    }

    /**
     * The parsed input, kept only for parceling; changing the public fields afterwards does not
     * change what is parceled.
     */
    private JSONObject jsonObject;

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Used when parsing failed and jsonObject was never set.
        String jsonStr = "{}";

        if (null != jsonObject) {
            jsonStr = jsonObject.toString();
        }

        dest.writeString(jsonStr);
    }

    private BrowserOption(Parcel in) {
        // Reading the single string written by writeToParcel and parsing it again restores all
        // fields the same way as the original construction.
        this(in.readString());
    }

    public static final Parcelable.Creator<BrowserOption> CREATOR = new Parcelable.Creator<BrowserOption>() {
        public BrowserOption createFromParcel(Parcel in) {
            return new BrowserOption(in);
        }

        public BrowserOption[] newArray(int size) {
            return new BrowserOption[size];
        }
    };

    /**
     * Only two keys are written, so this is not the inverse of the constructor.
     */
    public JSONObject toJSONObject() {

        JSONObject result = new JSONObject();

        try {
            result.put("compactMode", compactMode);
            result.put("closeEventData", closeEventData);
        }catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public String toString() {

        return toJSONObject().toString();
    }
}
