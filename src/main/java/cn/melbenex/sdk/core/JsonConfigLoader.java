/*
 * Base class for configs built from a Gson tree; subclasses decide how to read it and return false
 * to reject it.
 */
package cn.melbenex.sdk.core;

import com.google.gson.JsonObject;

/**
 * A config read from JSON: parseConfig says whether the JSON held a usable config.
 */
public abstract class JsonConfigLoader {
    protected abstract boolean parseConfig(JsonObject json);
}
