/*
 * Builds the upload JSON envelope from either one live LogEvent or a JSONArray of stored encoded
 * strings, which are first decoded back into JSON objects. Both paths put the same fields: base
 * parameters, log type, user id, the entry array and CommonVars.CTY. Subclasses supply the base
 * block through formatBaseParams and the per-entry layout through formatMyParams or
 * formatMyJsonParams. Failures while filling the envelope are printed and swallowed, so the caller
 * gets whatever fields were set before the failure.
 */
package com.brivovia.apmsdk.framework.log.impl;

import com.brivovia.apmsdk.framework.common.CommonVars;
import com.brivovia.apmsdk.framework.log.LogContext;
import com.brivovia.apmsdk.framework.log.LogEvent;
import com.brivovia.apmsdk.framework.log.LogFormatter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonLogFormatter implements LogFormatter {
    /**
     * Log type code, written into "type" as a decimal string.
     */
    private final int mLogType;

    public JsonLogFormatter(int mLogType) {
        this.mLogType = mLogType;
    }

    @Override
    public String format(LogContext context, LogEvent event) {
        JSONObject jsonBase = new JSONObject();
        try {
            // "base" and "data" hold nested JSON serialized to strings rather than nested objects,
            // so a receiver has to parse them a second time.
            jsonBase.put("base", this.formatBaseParams(context.getSystemProxy()).toString());

            // The single event is wrapped in a list so the same list-based subclass method serves
            // it, and the resulting "data" array has one element.
            List<LogEvent> list = new ArrayList<>();
            list.add(event);
            JSONArray data = formatMyParams(list);

            jsonBase.put("type", mLogType + "");
            jsonBase.put("userid", context.getSystemProxy().getUserId());
            jsonBase.put("data", data.toString());
            jsonBase.put("cty", CommonVars.CTY);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return jsonBase.toString();
    }

    protected abstract JSONObject formatBaseParams(LogContext.SystemProxy systemInfo);

    protected abstract JSONArray formatMyParams(List<LogEvent> logList);

    protected abstract JSONArray formatMyJsonParams(List<JSONObject> logList);

    @Override
    public String format(LogContext context, JSONArray logArray) throws JSONException {
        // Decoding runs outside the try, so a JSONException from the fallback parse reaches the
        // caller instead of being swallowed.
        List<JSONObject> logList = readLogFile2Json(logArray);
        JSONObject jsonBase = new JSONObject();
        // For a null or empty input array, no fields are put and the result is "{}".
        if (logList != null && !logList.isEmpty()) {
            try {
                jsonBase.put("base", this.formatBaseParams(context.getSystemProxy()).toString());
                JSONArray data = formatMyJsonParams(logList);
                jsonBase.put("type", mLogType + "");
                jsonBase.put("userid", context.getSystemProxy().getUserId());
                jsonBase.put("data", data.toString());
                jsonBase.put("cty", CommonVars.CTY);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return jsonBase.toString();
    }

    @Deprecated
    private List<LogEvent> readLogFile2LogEvent(JSONArray logArray) throws JSONException {
        List<LogEvent> logList = null;
        if (null != logArray) {
            logList = new ArrayList<LogEvent>();
            JSONObject logItem = new JSONObject();
            String logItemStr;
            for (int i = 0; i < logArray.length(); i++) {
                logItemStr = logArray.getString(i);
                try {
                    logItemStr = LogContext.M9_LOG_ENCODER.nativeDecodeLog(logItemStr);
                    logItem = new JSONObject(logItemStr);
                } catch (Throwable tr) {
                    logItemStr = LogContext.M9_LOG_ENCODER.decode(logItemStr);
                    logItem = new JSONObject(logItemStr);
                }

                LogEvent item = new LogEvent();
                item.setClassName(logItem.getString("class"));
                item.setCode(logItem.optString("code"));
                item.setLogLevel(logItem.optInt("level"));
                item.setLogTime(logItem.optString("errtime"));
                item.setDetail(logItem.optString("detail"));
                item.setMsg(logItem.optString("msg"));
                item.setNetwork(logItem.optString("network"));
                item.setGameId(logItem.optString("gameid"));
                logList.add(item);
            }
        }
        return logList;
    }

    /**
     * Each element is first decoded by the native routine and parsed. If that throws, the element
     * is decoded again with the key-based decode and parsed. A null input array gives null rather
     * than an empty list.
     */
    private List<JSONObject> readLogFile2Json(JSONArray logArray) throws JSONException {
        List<JSONObject> logList = null;
        if (null != logArray) {
            logList = new ArrayList<JSONObject>();
            JSONObject logItem = new JSONObject();
            String logItemStr;
            for (int i = 0; i < logArray.length(); i++) {
                logItemStr = logArray.getString(i);
                try {
                    logItem = new JSONObject(LogContext.M9_LOG_ENCODER.nativeDecodeLog(logItemStr));
                } catch (Throwable tr) {
                    logItemStr = LogContext.M9_LOG_ENCODER.decode(logItemStr);
                    logItem = new JSONObject(logItemStr);
                }
                logList.add(logItem);
            }
        }
        return logList;
    }
}
