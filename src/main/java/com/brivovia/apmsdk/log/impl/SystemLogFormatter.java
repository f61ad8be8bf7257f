/*
 * Formats system (type 1) records read back from stored lines into the data array, turning numeric
 * levels into names and expanding each detail string into separate keys. Only the JSON path is
 * implemented here.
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
 * 格式化成JSON格式的系统消息记录
 */
public class SystemLogFormatter extends MessageDetailLogFormatter {
	
	public SystemLogFormatter() {
		super(1);
	}

	/**
	 * Maps 3 to "warning" and 4 to "error"; any other level becomes "unknown" plus the number, so
	 * a line without a level reads as 0 and gives "unknown0".
	 */
	static String logLevelToErrorCode(int level) {
		switch (level) {

		case 3:
			return "warning";
		case 4:
			return "error";
		default:
			return "unknown"+level;

		}
	}

	@Override
	
	protected JSONArray formatMyJsonParams(List<JSONObject> leJSONObjects){
		JSONArray errorArray = new JSONArray();
		JSONObject errorObject = null;
		
        for (JSONObject log_item : leJSONObjects) {
        	errorObject = new JSONObject();
            try {
                // Keys absent from the stored line are left out, since opt returns null and put
                // with a null value stores nothing.
                errorObject.put("code", log_item.opt("code"));
                // "ct" takes the stored "errtime", while the output "errtime" below takes the time
                // of formatting.
                errorObject.put("ct", log_item.opt("errtime"));
                // getType makes this key "msg".
                errorObject.put(this.getType(), log_item.opt("msg"));
                errorObject.put("class", log_item.opt("class"));
                errorObject.put("level",
                        SystemLogFormatter.logLevelToErrorCode(log_item.optInt("level")));
                errorObject.put("network", log_item.opt("network"));
                errorObject.put("errtime", LogUtil.formatDate(new Date()));
                errorObject.put("runtime", log_item.opt("runtime"));
                // Runs after the fixed keys, so a detail pair such as "code=7" replaces the code
                // copied above.
                this.splitDetailLog(log_item.optString("detail"), errorObject);
                if(CommonVars.INTEGRATION_MODE==1){
                	// An empty or missing stored game id falls back to CommonVars.GAME_ID.
                	if(TextUtils.isEmpty(log_item.optString("gameid"))){
                		errorObject.put("gameid", CommonVars.GAME_ID);
                	}else{
                		errorObject.put("gameid", log_item.optString("gameid"));
                	}
                }
                errorArray.put(errorObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return errorArray;
	}
	
	/**
	 * info部分由基线信息组成，此处无需再加
	 */
	@Override
	@Deprecated
	protected JSONArray formatMyParams(List<LogEvent> logEvent) {
		return null;
	}

	@Override
	protected String getType() {
		return "msg";
	}

}
