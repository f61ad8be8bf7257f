/*
 * Stand-in for Facebook's Graph API (com.facebook.GraphRequest), a server that can't be had here.
 * The graph is kept in memory: the signed-in account is "me" (id, name, gender, picture), and what
 * the app's dialogs create (game requests) is stored under its id. A request answers on the main
 * thread, as the SDK's do; it needs a live token, and an unknown path is an error.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private static final Map<String, JSONObject> GRAPH = new ConcurrentHashMap<>();

    private final AccessToken token;
    private final String path;
    private final Callback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken token, String path, Callback callback) {
        this.token = token;
        this.path = path;
        this.callback = callback;
    }

    /** Puts an object into the graph under its "id". */
    public static void store(JSONObject object) {
        GRAPH.put(object.optString("id"), object);
    }

    public static GraphRequest newGraphPathRequest(AccessToken token, String path, Callback callback) {
        return new GraphRequest(token, path, callback);
    }

    public static GraphRequest newMeRequest(AccessToken token, final GraphJSONObjectCallback callback) {
        return new GraphRequest(token, "me", new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                callback.onCompleted(response.getJSONObject(), response);
            }
        });
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        // The answer is worked out at once on the calling thread, and only the callback is posted
        // to the main looper; the SDK runs the request in the background.
        final GraphResponse response = execute();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        });
    }

    private GraphResponse execute() {
        if (token == null || token.isExpired()) {
            return new GraphResponse(null, new FacebookException("an active access token is required"));
        }
        JSONObject node = GRAPH.get("me".equals(path) ? token.getUserId() : path);
        if (node == null) {
            return new GraphResponse(null, new FacebookException("unknown path " + path));
        }
        String fields = parameters.getString("fields");
        // With no fields parameter, the whole stored node comes back; the Graph API gives only the
        // node's default fields then.
        if (fields == null) {
            return new GraphResponse(node, null);
        }
        JSONObject picked = new JSONObject();
        try {
            picked.put("id", node.opt("id"));
            for (String field : fields.split(",")) {
                if (node.has(field.trim())) {
                    picked.put(field.trim(), node.get(field.trim()));
                }
            }
        } catch (JSONException e) {
            return new GraphResponse(null, new FacebookException(e.getMessage()));
        }
        return new GraphResponse(picked, null);
    }
}
