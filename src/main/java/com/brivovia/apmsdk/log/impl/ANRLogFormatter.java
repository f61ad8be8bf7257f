/*
 * Turns JSON log records read back from storage into the upload array for ANR entries. Each
 * record's fields are mapped onto request keys, and every entry is tagged with level anr. Only the
 * JSON path is implemented, because the LogEvent path returns null. A record whose put throws
 * JSONException is skipped, so the output can be shorter than the input.
 */
package com.brivovia.apmsdk.log.impl;

import android.text.TextUtils;

import com.brivovia.apmsdk.common.CommonVars;
import com.brivovia.apmsdk.log.LogEvent;
import com.brivovia.apmsdk.log.utils.LogUtil;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ANRLogFormatter extends MessageDetailLogFormatter {

    public ANRLogFormatter() {
        super(5);
    }

    @Override
    protected String getType() {
        return "";
    }

    @Deprecated
    @Override
    protected JSONArray formatMyParams(List<LogEvent> logEvents) {
        return null;
    }

    @Override
    protected JSONArray formatMyJsonParams(List<JSONObject> jsonObject) {
        JSONArray params = new JSONArray();
        JSONObject param;
        for (JSONObject rlpJsonObject : jsonObject) {
            param = new JSONObject();
            try {
                // opt returns null for a missing field, and put with a null value leaves the key
                // out, so absent source fields are simply omitted.
                param.put("class", rlpJsonObject.opt("class"));
                param.put("level", "anr");
                // The record's original errtime becomes ct, while errtime is reset to the time of
                // formatting. So ct keeps when the event happened.
                param.put("ct", rlpJsonObject.opt("errtime"));
                param.put("stack", rlpJsonObject.opt("msg"));
                param.put("duration", rlpJsonObject.opt("duration"));
                param.put("network", rlpJsonObject.opt("network"));
                param.put("errtime", LogUtil.formatDate(new Date()));
                param.put("runtime", rlpJsonObject.opt("runtime"));
                // Only in integration mode 1 does each entry carry a gameid. It is the record's
                // own value when non-empty, otherwise CommonVars.GAME_ID. Other modes omit the
                // key.
                if (1 == CommonVars.INTEGRATION_MODE) {
                    if (TextUtils.isEmpty(rlpJsonObject.optString("gameid"))) {
                        param.put("gameid", CommonVars.GAME_ID);
                    } else {
                        param.put("gameid", rlpJsonObject.optString("gameid"));
                    }
                }
                params.put(param);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        return params;
    }
}
