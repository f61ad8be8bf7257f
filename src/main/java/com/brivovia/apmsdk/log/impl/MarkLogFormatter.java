/*
 * Formats mark (type 3) events into the data array: each LogEvent becomes an object with the
 * formatting time, its code, status and reason message, and, when present, its duration and game
 * id. Only the LogEvent path is implemented here.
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

/**
 * 格式化成JSON的打点记录
 *
 */
public class MarkLogFormatter extends MessageDetailLogFormatter {

    public MarkLogFormatter() {
        super(3);
    }

    /**
     * info部分由基线信息组成，此处无需再加
     */
    @Override
    protected JSONArray formatMyParams(List<LogEvent> logEvent) {
        JSONArray markArray = new JSONArray();
        JSONObject markObject = null;
        for (LogEvent record : logEvent) {
            markObject = new JSONObject();
            try {
                // "ct" is the time of formatting, not a time carried by the event.
                markObject.put("ct", LogUtil.formatDate(new Date()));
                markObject.put("code", record.getCode()); // 打点码
                markObject.put("rs", record.getStatus()); // 执行结果
                markObject.put("reason", record.getMsg()); // 结果原因
                // Zero or negative durations are left out; a positive one is sent as a string, so
                // 250 becomes "250".
                if(record.getDuration()>0)
                {
                	markObject.put("duration", record.getDuration()+"");
                }
                if (CommonVars.INTEGRATION_MODE == 1)
                {
                	// A missing game id is written back into the event itself from
                	// CommonVars.GAME_ID, so the caller's LogEvent is changed as a side effect.
                	if (TextUtils.isEmpty(record.getGameId()))
                	{
                		record.setGameId(CommonVars.GAME_ID);
                	}
                	
                	markObject.put("gameid", record.getGameId());
                }
                
                markArray.put(markObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return markArray;
    }

    @Override
    protected JSONArray formatMyJsonParams(List<JSONObject> leJSONObjects) {
        return null;  // DO NOT NEED
    }

    /**
     * 此方法对打点无意义，故返回空值
     */
    @Override
    protected String getType() {
        // In SystemLogFormatter, getType names the key that holds the message; marks have no such
        // key.
        return null;
    }

}
