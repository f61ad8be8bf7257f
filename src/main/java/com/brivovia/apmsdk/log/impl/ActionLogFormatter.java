/*
 * Builds the upload JSON array for behaviour (acts) logs, either from in-memory LogEvent objects
 * or from JSON records read back from files. Each source item becomes one object, with its message
 * stored under the acts key. Its detail text is spread into extra keys by splitDetailLog from the
 * base class. The JSON path also adds apn and runtime, and it moves the recorded errtime to ct.
 */
package com.brivovia.apmsdk.log.impl;

import android.text.TextUtils;

import com.brivovia.apmsdk.common.CommonVars;
import com.brivovia.apmsdk.common.utils.NetWorkInfoUtil;
import com.brivovia.apmsdk.log.LogEvent;
import com.brivovia.apmsdk.log.utils.LogUtil;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行为日志(acts)
 */
public class ActionLogFormatter extends MessageDetailLogFormatter {

    public ActionLogFormatter() {
        super(2);
    }

    @Override
    protected String getType() {
        return "acts";
    }

    @Deprecated
    @Override
    protected JSONArray formatMyParams(List<LogEvent> logEvents) {
        // The LogEvent path takes ct from the event's log time and adds neither apn nor runtime.
        JSONArray requestParams = new JSONArray();
        JSONObject param;
        for (LogEvent logEvent : logEvents) {
            param = new JSONObject();
            try {
                param.put("code", logEvent.getCode());
                param.put("ct", logEvent.getLogTime());
                // getType supplies the key, so the message lands under acts.
                param.put(getType(), logEvent.getMsg());
                param.put("class", logEvent.getClassName());
                param.put("network", logEvent.getNetwork());
                param.put("errtime", LogUtil.formatDate(new Date()));
                splitDetailLog(logEvent.getDetail(), param);
                if (1 == CommonVars.INTEGRATION_MODE) {
                    if (TextUtils.isEmpty(logEvent.getGameId())) {
                        // The default game id is written back into the event itself, so the
                        // caller's LogEvent changes as a side effect.
                        logEvent.setGameId(CommonVars.GAME_ID);
                    }
                    param.put("gameid", logEvent.getGameId());
                }
                requestParams.put(param);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        return requestParams;
    }

    @Override
    protected JSONArray formatMyJsonParams(List<JSONObject> jsonObjects) {
        JSONArray requestParams = new JSONArray();
        JSONObject param;
        for (JSONObject jsonObject : jsonObjects) {
            param = new JSONObject();
            try {
                param.put("code", jsonObject.opt("code"));
                // ct receives the stored event time, and errtime is overwritten with the current
                // formatted time.
                param.put("ct", jsonObject.opt("errtime"));
                param.put(getType(), jsonObject.opt("msg"));
                param.put("class", jsonObject.opt("class"));
                param.put("network", jsonObject.opt("network"));
                param.put("errtime", LogUtil.formatDate(new Date()));
                // apn is built from the current network type and sub-type at formatting time, not
                // logging time. It can therefore differ from the stored network field.
                param.put("apn", CommonVars.NETWORK_TYPE + "(" + NetWorkInfoUtil.getSubTypeName(CommonVars.context) + ")");
                param.put("runtime", jsonObject.opt("runtime"));
                // optString yields an empty string, not null, when detail is missing.
                splitDetailLog(jsonObject.optString("detail"), param);
                if (1 == CommonVars.INTEGRATION_MODE) {
                    if (TextUtils.isEmpty(jsonObject.optString("gameid"))) {
                        param.put("gameid", CommonVars.GAME_ID);
                    } else {
                        param.put("gameid", jsonObject.optString("gameid"));
                    }
                }
                requestParams.put(param);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        return requestParams;
    }
}
