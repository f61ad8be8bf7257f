/*
 * Formats stored system log entries (log type 1) by mapping each decoded JSON entry to a new
 * object. The new object holds the code, the original error time as "ct", the message, class, a
 * level name, network, processing time, runtime and, in integration mode 1, a game id. The detail
 * string is spread in last, so its keys can overwrite these fields. The LogEvent path returns
 * null.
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

public class SystemLogFormatter extends MessageDetailLogFormatter {
    public SystemLogFormatter() {
        super(1);
    }

    /**
     * Level 3 gives "warning" and 4 gives "error"; anything else gives "unknown" plus the number,
     * so 2 becomes "unknown2".
     */
    static String logLevelToErrorCode(int logLevel) {
        if (logLevel == 3) {
            return "warning";
        } else if (logLevel == 4) {
            return "error";
        } else {
            return "unknown"+logLevel;
        }
    }

    @Override
    protected JSONArray formatMyJsonParams(List<JSONObject> logList) {
        JSONArray logArray = new JSONArray();
        for (JSONObject item : logList) {
            JSONObject jo = new JSONObject();
            try {
                jo.put("code", item.opt("code"));
                jo.put("ct", item.opt("errtime"));//实际错误发生时间
                // getType supplies "msg" as the key for the message.
                jo.put(getType(), item.opt("msg"));
                jo.put("class", item.opt("class"));
                jo.put("level", logLevelToErrorCode(item.optInt("level")));
                jo.put("network", item.opt("network"));
                // "errtime" is reused for the formatting time, while the stored errtime has moved
                // to "ct".
                jo.put("errtime", LogUtil.formatDate(new Date()));//系统对日志进行处理时间
                jo.put("runtime", item.opt("runtime"));

                if (1 == CommonVars.INTEGRATION_MODE) {
                    // A missing or empty stored game id falls back to CommonVars.GAME_ID.
                    if(TextUtils.isEmpty(item.optString("gameid"))) {
                        jo.put("gameid", CommonVars.GAME_ID);
                    }else {
                        jo.put("gameid", item.optString("gameid"));
                    }
                }
                splitDetailLog(item.optString("detail"), jo);
                logArray.put(jo);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return logArray;
    }
    @Override
    @Deprecated
    protected JSONArray formatMyParams(List<LogEvent> logList) {
        return null;
    }

    @Override
    protected String getType() {
        return "msg";
    }

}
