/*
 * Formats status events (log type 3) from live LogEvents, one JSON object per event with a
 * timestamp, code, status as "rs", message as "reason", a positive duration, and a game id in
 * integration mode 1. getType and formatMyJsonParams return null.
 */
package com.brivovia.apmsdk.framework.log.impl;

import android.text.TextUtils;

import com.brivovia.apmsdk.framework.common.CommonVars;
import com.brivovia.apmsdk.framework.log.LogEvent;
import com.brivovia.apmsdk.framework.log.utils.LogUtil;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarkLogFormatter extends MessageDetailLogFormatter {
    public MarkLogFormatter() {
        super(3);
    }

    @Override
    protected String getType() {
        return null;
    }

    @Override
    protected JSONArray formatMyJsonParams(List<JSONObject> logList) {
        return null;
    }

    @Override
    protected JSONArray formatMyParams(List<LogEvent> logList) {
        JSONArray logArray = new JSONArray();
        for (LogEvent item : logList) {
            JSONObject jo = new JSONObject();
            try {
                // "ct" is the time of formatting, not the time the event happened.
                jo.put("ct", LogUtil.formatDate(new Date()));
                jo.put("code", item.getCode());
                jo.put("rs", item.getStatus());
                jo.put("reason", item.getMsg());
                // A zero or negative duration leaves the key out, and a positive one is stored as
                // a string.
                if (item.getDuration() > 0) {
                    jo.put("duration", item.getDuration() + "");
                }
                if (1 == CommonVars.INTEGRATION_MODE) {
                    // The fallback game id is written onto the LogEvent itself, so later users of
                    // the same event see CommonVars.GAME_ID too.
                    if(TextUtils.isEmpty(item.getGameId())) {
                        item.setGameId(CommonVars.GAME_ID);
                    }
                    jo.put("gameid", item.getGameId());
                }
                logArray.put(jo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return logArray;
    }
}
