/*
 * Turns one log event, or a JSONArray of entries, into a string. The array form may throw
 * JSONException. The constant fields are shared string names that formatters can use.
 */
package com.brivovia.apmsdk.framework.log;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Log的格式化
 */
public interface LogFormatter {

	public String CLASS_STRING = "class";
	public String MSG_STRING = "msg";
	public String GAMEID_STRING = "gameid";
	public String ERRTIME_STRING = "errtime";
	public String LEVEL_STRING = "level";
	public String RUNTIME_STRING = "runtime";
	public String DETAIL_STRING = "detail";
	public String CODE_STRING = "code";
	public String NETWORK_STRING = "network";
	public String DURATION_STRING = "duration";

	/**
	 * 格式化单条Log事件
	 */
	String format(LogContext context, LogEvent event);
	String format(LogContext context, JSONArray jsonArray) throws JSONException;
}
