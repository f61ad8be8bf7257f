/*
 * Gives its subclasses the base object from BaseInfo and a helper that spreads an "a=1&b=2" detail
 * string into separate keys of a JSON object.
 */
package com.brivovia.apmsdk.log.impl;

import android.text.TextUtils;

import com.brivovia.apmsdk.log.LogContext;
import com.brivovia.apmsdk.log.info.BaseInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 以基线信息为顶层参数、可拆分详情字段的JSON日志格式化基类
 */
public abstract class MessageDetailLogFormatter extends JsonLogFormatter {

	public MessageDetailLogFormatter(int logType) {
		super(logType);
	}

	@Override
	protected JSONObject formatBaseParams(LogContext.SystemProxy ctx) {
		return new BaseInfo().formatBaseInfo(ctx);
	}

	protected void splitDetailLog(String detail, JSONObject object)
			throws JSONException {
		// Keeps only pairs that have a value. "a=1&c=&x=1=2" gives a:"1" and x:"1": "c=" splits to
		// one part and is skipped, and parts after a second "=" are dropped. Later keys overwrite
		// earlier ones with the same name.
		if (!TextUtils.isEmpty(detail)) {
			String[] details = detail.split("&");
			if (details.length > 0) {
				for (String d : details) {
					String[] strs = d.split("=");
					if (strs.length > 1) {
						object.put(strs[0], strs[1]);
					}
				}
			}

		}
	}

	protected abstract String getType();
}
