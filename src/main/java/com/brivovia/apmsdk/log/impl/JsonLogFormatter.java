/*
 * Builds the upload payload for log records as one JSON object holding base info, a numeric
 * message type, the user id, the record data and the CommonVars.CTY value. Subclasses supply the
 * base object and the data array, and both are turned into strings before being stored, so "base"
 * and "data" travel as JSON text nested inside the outer object. Live events go through format
 * with a LogEvent, which is wrapped in a one-element list for formatMyParams. Stored lines go
 * through format with a JSONArray, which first decrypts each line to a JSONObject and hands the
 * list to formatMyJsonParams.
 */
package com.brivovia.apmsdk.log.impl;

import com.brivovia.apmsdk.common.CommonVars;
import com.brivovia.apmsdk.log.LogContext;
import com.brivovia.apmsdk.log.LogEvent;
import com.brivovia.apmsdk.log.LogFormatter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 格式化成JSON格式的日志记录
 */
public abstract class JsonLogFormatter implements LogFormatter {

	/**
	 * Sent as a string under "type"; the subclasses here pass 1 for system messages or 3 for
	 * marks.
	 */
	private final int mLogType;

	public JsonLogFormatter(int logType) {
		mLogType = logType;
	}

	@Override
	public String format(LogContext logContext, LogEvent logEvent) {
		JSONObject object = new JSONObject();
		// Any failure while filling the object is printed and swallowed, so the caller still gets
		// a string, holding only the keys put before the failure.
		try {
			object.put("base", formatBaseParams(logContext.getSystemProxy()).toString()); //基线信息
			List<LogEvent> list = new ArrayList<LogEvent>();
			list.add(logEvent);
			JSONArray my = formatMyParams(list);
				
				
			object.put("type", "" + mLogType); // 消息类型,1为系统消息,3为打点消息
			object.put("userid", logContext.getSystemProxy().getUserId());
			object.put("data", my.toString());
			object.put("cty", CommonVars.CTY);
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return object.toString();
	}
	
	/**
	 * 格式化从日志文件读取的加密日志行（无法获取日志记录对象）
	 */
	@Override
	public String format(LogContext logContext, JSONArray temp_log_context) throws JSONException
	{
		List<JSONObject> logEvent = readLogFile2Json(temp_log_context);
		JSONObject object = new JSONObject();
		// A null or empty input array yields no events, and the method then returns an empty
		// object "{}" instead of a payload.
		if (logEvent!=null && !logEvent.isEmpty()) {
			try {
				object.put("base", formatBaseParams(logContext.getSystemProxy()).toString()); //基线信息
				JSONArray my = formatMyJsonParams(logEvent);
					
					
				object.put("type", "" + mLogType); // 消息类型,1为系统消息,3为打点消息
				object.put("userid", logContext.getSystemProxy().getUserId());
				object.put("data", my.toString());
				object.put("cty", CommonVars.CTY);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		return object.toString();
	}
	
	

	@Deprecated
	private List<LogEvent> readLogFile2LogEvent(JSONArray temp_log_context) throws JSONException{
        List<LogEvent> logEvent = null;
        if(temp_log_context!=null){
            logEvent = new ArrayList<LogEvent>();
            JSONObject log_item = new JSONObject();
            
            for (int i = 0; i < temp_log_context.length(); i++) {

                String line = temp_log_context.getString(i);
                
                // 解密：先用native解密，失败时用旧密钥解密原始行
                try {
                	String decoded = LogContext.M9_LOG_ENCODER.nativeDecodeLog(line);
					log_item = new JSONObject(decoded);
				} catch (Throwable e) {
					line = LogContext.M9_LOG_ENCODER.decode(line);
					log_item = new JSONObject(line);
				}
                
                LogEvent item = new LogEvent();
                item.setClassName(log_item.getString("class"));
                item.setCode(log_item.optString("code"));
                item.setLogLevel(log_item.optInt("level"));
                item.setLogTime(log_item.optString("errtime"));
                item.setDetail(log_item.optString("detail"));
                item.setMsg(log_item.optString("msg"));
                item.setNetwork(log_item.optString("network"));
                item.setGameId(log_item.optString("gameid"));
                logEvent.add(item);
            }
        }
        return logEvent;
    }
	
	/**
	 * Returns null for a null array, and otherwise one JSONObject per line in input order.
	 */
	private List<JSONObject> readLogFile2Json(JSONArray temp_log_context) throws JSONException{
        List<JSONObject> logEvent = null;
        if(temp_log_context!=null){
            logEvent = new ArrayList<JSONObject>();
            JSONObject log_item = new JSONObject();
            
            for (int i = 0; i < temp_log_context.length(); i++) {

                String line = temp_log_context.getString(i);
                
                // 解密：先用native解密，失败时用旧密钥解密原始行
                try {
                	String decoded = LogContext.M9_LOG_ENCODER.nativeDecodeLog(line);
					log_item = new JSONObject(decoded);
				} catch (Throwable e) {
					line = LogContext.M9_LOG_ENCODER.decode(line);
					log_item = new JSONObject(line);
				}
                logEvent.add(log_item);
            }
        }
        return logEvent;
    }


	/**
	 * 返回顶层参数
	 */
	protected abstract JSONObject formatBaseParams(LogContext.SystemProxy ctx);

	/**
	 * 返回细节参数
	 */
	protected abstract JSONArray formatMyParams(List<LogEvent> logEvent);
	
	/**
	 * Turns decrypted stored lines into the data array; only the JSONArray overload of format
	 * calls it.
	 */
	protected abstract JSONArray formatMyJsonParams(List<JSONObject> leJSONObjects);

}
