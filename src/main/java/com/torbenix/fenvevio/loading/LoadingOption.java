/*
 * Parses a JSON string into loading-indicator options; when "modal" is missing, it stays false.
 */
package com.torbenix.fenvevio.loading;

import org.json.JSONObject;

/**
 * How the loading indicator shows: "modal" blocks the player from dismissing it.
 */
public class LoadingOption {

    public boolean modal;

    public LoadingOption(String json) {
        modal = com.torbenix.fenvevio.utils.JsonUtil.toJSONObject(json).optBoolean("modal", false);
    }
}
