/* Stand-in for Facebook's SDK (com.facebook): a Graph answer, an object or an error. */
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

    private final JSONObject object;
    private final FacebookException error;

    GraphResponse(JSONObject object, FacebookException error) {
        this.object = object;
        this.error = error;
    }

    public JSONObject getJSONObject() {
        return object;
    }

    public FacebookException getError() {
        return error;
    }

    @Override
    public String toString() {
        return error != null ? "{error: " + error.getMessage() + "}" : String.valueOf(object);
    }
}
