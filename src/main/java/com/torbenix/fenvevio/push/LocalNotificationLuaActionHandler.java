/*
 * Turns a notification's ext string into a LuaAction and forwards it to Lua. parseLuaAction reads
 * the action name and its params. handle rebuilds them as {"action", "params"} and passes them to
 * LocalNotificationManager.onEvent under EVT_ON_LUA_ACTION.
 */
package com.torbenix.fenvevio.push;


import org.json.JSONException;
import org.json.JSONObject;

/**
 * A tap on a progress notification's button that asks Lua to act: the action goes to Lua as a
 * local-notification event.
 */
public class LocalNotificationLuaActionHandler {

    public static final String EVT_ON_LUA_ACTION = "EVT_ON_LUA_ACTION";

    /** {"action", "params"} from a notification's ext. */
    public static class LuaAction {
        public final String action;
        public final JSONObject params;

        LuaAction(String action, JSONObject params) {
            this.action = action;
            this.params = params;
        }

        /** Null when ext is not such an object. */
        public static LuaAction parseLuaAction(String ext) {
            try {
                JSONObject json = new JSONObject(ext);
                // getString throws when "action" is missing, so the whole parse returns null;
                // missing params become an empty object, so handle never forwards null params.
                String action = json.getString("action");
                JSONObject params = json.optJSONObject("params");
                return new LuaAction(action, params == null ? new JSONObject() : params);
            } catch (JSONException | NullPointerException e) {
                return null;
            }
        }
    }

    /**
     * The caller must pass a non-null LuaAction, since its fields are read without a check.
     */
    public void handle(LuaAction luaAction) {
        JSONObject json = new JSONObject();
        try {
            json.put("action", luaAction.action);
            json.put("params", luaAction.params);
        } catch (JSONException e) {
            return;
        }
        LocalNotificationManager.onEvent(EVT_ON_LUA_ACTION, json);
    }
}
