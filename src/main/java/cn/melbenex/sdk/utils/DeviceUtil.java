/*
 * Shares one default Gson instance. A Gson can be shared across threads once built, so one
 * instance serves every caller.
 */
package cn.melbenex.sdk.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * The SDK's shared Gson.
 */
public class DeviceUtil {

    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }

    public static JsonElement toJsonTree(Object value) {
        return GSON.toJsonTree(value);
    }
}
