/*
 * Builds upload JSON for fatal crash records read back from storage, tagging each with level fatal
 * and placing the stack text under the stack key. For records whose class contains JNI, the stored
 * msg is a file path and the stack becomes that file's content. Other records carry the stack text
 * inline. Only the JSON path is implemented, because the LogEvent path returns null.
 */
package com.brivovia.apmsdk.log.impl;

import android.text.TextUtils;

import com.brivovia.apmsdk.common.CommonVars;
import com.brivovia.apmsdk.common.utils.FileUtil;
import com.brivovia.apmsdk.log.LogEvent;
import com.brivovia.apmsdk.log.utils.LogUtil;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 严重日志(fatal)，JNI崩溃的内容会从file中读取出来
 *
 */
public class FatalLogFormatter extends MessageDetailLogFormatter {

    public FatalLogFormatter() {
        super(4);
    }

    @Override
    protected String getType() {
        return "stack";
    }

    @Deprecated
    @Override
    protected JSONArray formatMyParams(List<LogEvent> logEvents) {
        return null;
    }

    @Override
    protected JSONArray formatMyJsonParams(List<JSONObject> jsonObjects) {
        JSONArray requestParams = new JSONArray();
        JSONObject param;
        for (JSONObject jsonObject : jsonObjects) {
            param = new JSONObject();
            try {
                // getString throws JSONException when class is missing or null. That skips the
                // whole record rather than emitting it without a class.
                String className = jsonObject.getString("class");
                param.put("class", className);
                param.put("level", "fatal");
                param.put("ct", jsonObject.opt("errtime"));
                if (className.contains("JNI")) {
                    // getString on msg likewise drops a JNI record whose msg is absent. The file
                    // is read while the record is being formatted, not when the crash was stored.
                    String content = FileUtil.readbyteFiletoString(jsonObject.getString("msg"));
                    param.put(getType(), content);
                } else {
                    param.put(getType(), jsonObject.opt("msg"));
                }
                param.put("network", jsonObject.opt("network"));
                param.put("errtime", LogUtil.formatDate(new Date()));
                param.put("runtime", jsonObject.opt("runtime"));
                // In integration mode 1 the record's own non-empty gameid wins, with
                // CommonVars.GAME_ID as the fallback. Other modes omit the key.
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
