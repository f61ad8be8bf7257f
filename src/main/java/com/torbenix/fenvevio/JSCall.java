/*
 * Turns JSON text messages from a JS side into native SDK calls, and sends native callbacks back
 * as JSON envelopes. onJSMessage passes the text to dispatchMessage, which parses it and routes by
 * "module": "unisdk" goes to the unisdk call helpers according to "cmd", and "ejoy" goes to a
 * local log cast. Any other module, and any non-empty text that fails to parse, goes to Lua as is.
 * The callback overrides each build an object with module, cmd and params and pass it to
 * onLuaAdapterOutput, which also forwards it to jsHandler once one is set.
 */
package com.torbenix.fenvevio;

import android.content.Context;

import com.torbenix.fenvevio.utils.LogUtil;
import com.torbenix.unisdk.SDKProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class JSCall extends LuaCall {

    private static final String tag = "fenvevio JSCall";

    /**
     * Stays null until setJSHandler is called; while it is null, output reaches only the
     * superclass and nothing is sent to JS.
     */
    JSHandler jsHandler;

    private JSONObject getPkgInfo() {
        JSONObject pkgInfo = new JSONObject();
        return pkgInfo;
    }

    /**
     * Mutates params in place by adding pkg_info with os, the SDK config tag (empty string when
     * absent) and the device uuid. Only JSONException is caught, so params must be non-null.
     */
    private void addInitParams(JSONObject params) {
        try {
            JSONObject pkgInfo = new JSONObject();
            SDKProxy unisdk = SDKProxy.getInstance();
            String tag = unisdk.getConfig().optString("tag");
            JSONObject info =  EjoySysinfo.getDeviceWithAndroidId(null, null);
            String uuid = info.optString("value");
            String os = "android";
            pkgInfo.put("os", os);
            pkgInfo.put("tag", tag);
            pkgInfo.put("uuid", uuid);
            params.put("pkg_info", pkgInfo);
        } catch ( JSONException e ) {
            e.printStackTrace();
        }
    }

    /**
     * Only the "log" type does anything; the message falls back to an empty string when params is
     * null or has no "msg", and other types are ignored.
     */
    private void dispatchEjoyCast(String type, JSONObject params) {
        try {
            switch (type) {
                case "log":
                {
                    String message = "";
                    if ( params != null && params.has("msg") ) {
                        message = params.getString("msg");
                    }
                    LogUtil.d("fenvevio",  "[fenvevio js] log params: " + message);
                    break;
                }
                default:
                {
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The cast type is read from the top-level json, not from params; if it is missing, the
     * JSONException is printed and the message is dropped.
     */
    private void dispatchEjoyMessage( String cmd,JSONObject params, JSONObject json) {
        try {
            switch (cmd) {
                case "cast":
                {
                    String type = json.getString("type");
                    dispatchEjoyCast(type, params);
                    break;
                }
                default:
                {
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * async needs both "type" and "rpc_id", while sync and cast need only "type". Any other cmd,
     * including the empty default, goes to unisdkCall with cmd as the call name. Every exception,
     * not only JSON ones, is caught and printed.
     */
    private void dispatchUnisdkMessage( String cmd,String channel, JSONObject params, JSONObject json ) {
        try {
            switch (cmd) {
                case "async":
                {
					String chl = channel;
                    String type = json.getString("type");
                    String rpcID = json.getString("rpc_id");
                    unisdkAsyncCall(type, chl, rpcID, params, json);
                    break;
                }
                case "sync":
                {
					String chl = channel;
                    String type = json.getString("type");
                    unisdkSyncCall(type, chl, params, json);
                    break;
                }
                case "cast":
                {
					String chl = channel;
                    String type = json.getString("type");
                    unisdkCast(type, chl, params, json);
                    break;
                }
                default:
                {
                    unisdkCall(cmd, channel, params, json);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * "module" is required. For example, text {"cmd":"x"} makes getString throw, and because the
     * text is non-empty it reaches Lua unchanged.
     */
    private void dispatchMessage(String text) {
        try {
            JSONObject json = new JSONObject(text);
            String module = json.getString("module");
            String cmd = json.optString("cmd");
            if ( "unisdk".equals(module) ) {
				// Missing params stay null and a missing channel becomes an empty string, so the
				// handlers must accept both.
				JSONObject params = null;
				if ( json.has("params") ) params = json.getJSONObject("params");
				String channel = "";
				if ( json.has("chl") ) channel = json.getString("chl");
                dispatchUnisdkMessage(cmd, channel,params,json);
            } else if ( "ejoy".equals(module) ) {
                JSONObject params = null;
                if ( json.has("params") ) params = json.getJSONObject("params");
                dispatchEjoyMessage(cmd, params,json);
            } else {
                // Unrecognised modules get the original text rather than the parsed object.
                dispatchLuaMessage(text);
            }
        } catch (JSONException e) {
            // Text that is not a JSON message is forwarded to Lua as is
            if ( text != null && text.length() > 0 ) {
                dispatchLuaMessage(text);
            } else {
                e.printStackTrace();
            }
        }
    }

    @Override
    void init(Context ctx) {
        super.init(ctx);
    }


    @Override
    public void dispatchLuaMessage(String message) {
        FenveVio.getInstance().onLuaCallback("NATIVE_CALL", 1, message, null);
    }

    @Override
    void onLuaAdapterOutput(String text) {
        // The superclass sees the text first; the copy to JS happens only when a handler is
        // present.
        super.onLuaAdapterOutput(text);
        if (jsHandler != null) {
            jsHandler.sendToJS(text);
        }
    }

    @Override
    void onUnisdkAsyncCallback(String type, String channel, String rpcId, JSONObject params, byte[] ext) {
        super.onUnisdkAsyncCallback(type, channel, rpcId, params, ext);
        try {
            JSONObject json = new JSONObject();
            json.put("module", "unisdk");
            json.put("cmd", "async");
            json.put("chl", channel);
            json.put("rpc_id", rpcId);
            // In org.json, putting a null value removes the key, so a null params leaves "params"
            // out of this envelope. onEvent and onAsyncCallback substitute an empty object
            // instead.
            json.put("params", params);
            onLuaAdapterOutput(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    void onEvent(String type, String cmd, JSONObject params, byte[] ext) {
        super.onEvent(type, cmd, params, ext);
        try {
            JSONObject json = new JSONObject();
            json.put("module", type);
            json.put("cmd", "event");
            json.put("type", cmd);
            json.put("params", params != null ? params : new JSONObject());
            onLuaAdapterOutput(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

	@Override
    void onAsyncCallback(String type, String cmd, String rpcId, JSONObject params, byte[] ext) {
        super.onAsyncCallback(type, cmd, rpcId, params, ext);
        try {
            JSONObject json = new JSONObject();
            json.put("module", type);
            json.put("cmd", "async");
            json.put("rpc_id", rpcId);
            json.put("params", params != null ? params : new JSONObject());
            onLuaAdapterOutput(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    void onUnisdkEvent(String channel, String cmd, JSONObject params, byte[] ext) {

        super.onUnisdkEvent(channel, cmd, params, ext);


        try {
            JSONObject json = new JSONObject();
            json.put("module", "unisdk");
            json.put("cmd", "event");
			json.put("chl", channel);
            // Only "init" adds data here. addInitParams runs before params is put into the
            // envelope, so pkg_info ends up inside the serialized params.
            switch (cmd) {
                case "init": {
					addInitParams(params);
				}
            }
            json.put("type", cmd);
			json.put("params", params);
            onLuaAdapterOutput(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    public void setJSHandler(JSHandler handler) {
        jsHandler = handler;
    }

    /**
     * Public entry point for JS text. It logs the raw message before dispatch and returns nothing;
     * all results go out through the callbacks.
     */
    public void onJSMessage( String message ) {
        LogUtil.i(tag,"onReceive JSMessage: " + message);
        dispatchMessage(message);
    }

}
