/*
 * Stores the channel, sub-channel and brand identifiers in static fields that init sets and that
 * the static getters and toJson read. A field changes only when InitParam carries a non-empty
 * value for it, so repeated init calls keep earlier values.
 */
package cn.melbenex.sdk.envinfo;

import android.content.Context;
import android.text.TextUtils;

import cn.melbenex.sdk.export.InitParam;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelInfo {
    // 渠道号
    private static String channelId = "";
    // 子渠道号
    private static String subChannelId = "";
    // 航线id
    private static String channelBrand = "";

    public static final String KEY_CHANNEL = "ch";
    public static final String KEY_SUB_CHANNEL = "subCh";
    public static final String KEY_AIRLINE = "airline";

    public static String getChannelId() {
        return channelId;
    }

    public static String getSubChannelId() {
        return subChannelId;
    }

    public static String getChannelBrand() {
        return channelBrand;
    }

    /**
     * Reports an error and returns without touching any field when either argument is null; apart
     * from that check, context is not read.
     */
    public static void init(Context context, InitParam param) {
        if (context == null) {
            ErrorReporter.reportError("ChannelInfo", "context is null");
            return;
        }

        if (param == null) {
            ErrorReporter.reportError("ChannelInfo", "InitParam is null");
            return;
        }

        if (!TextUtils.isEmpty(param.channelId)) {
            channelId = param.channelId;
        }

        if (!TextUtils.isEmpty(param.subChannelId)) {
            subChannelId = param.subChannelId;
        }

        if (!TextUtils.isEmpty(param.channelBrand)) {
            channelBrand = param.channelBrand;
        }
    }

    /**
     * Serializes the current static values under the short keys, with channelBrand written under
     * "airline". A JSONException is ignored and the partial object is returned.
     */
    public JSONObject toJson() {
        JSONObject res = new JSONObject();
        try {
            res.put(KEY_CHANNEL, channelId);
            res.put(KEY_SUB_CHANNEL, subChannelId);
            res.put(KEY_AIRLINE, channelBrand);
        } catch (JSONException e) {

        }
        return res;
    }

}
