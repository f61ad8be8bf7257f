/*
 * Converts stored crash entries into fatal-level upload objects. For entries whose class contains
 * JNI, it swaps the message, which holds a dump path, for the text of that file.
 */
package com.brivovia.apmsdk.framework.log.impl;

import android.text.TextUtils;

import com.brivovia.apmsdk.framework.common.CommonVars;
import com.brivovia.apmsdk.framework.common.utils.FileUtil;
import com.brivovia.apmsdk.framework.log.LogEvent;
import com.brivovia.apmsdk.framework.log.utils.LogUtil;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FatalLogFormatter extends MessageDetailLogFormatter {

	@Override
	protected String getType() {
		return "stack";
	}

	public FatalLogFormatter() {
		super(4);
	}

	@Override
	protected JSONArray formatMyJsonParams(List<JSONObject> jsonParams) {
		// Declared outside the loop and reassigned only for JNI entries. Other entries never read
		// it.
		String content = "";
		JSONArray params = new JSONArray();
		for (JSONObject jsonParam : jsonParams) {
			JSONObject param = new JSONObject();
			try {
				// getString throws when class is missing. The catch below then drops the whole
				// entry, unlike the optional fields, which are merely left out.
				String className = jsonParam.getString("class");
				param.put("class", className);
				param.put("level", "fatal");
				param.put("ct", jsonParam.opt("errtime"));
				// The match is a case-sensitive substring test. For example, a class of "JNI_"
				// built from module JNI and an empty tag matches.
				if (className.contains("JNI")) {
					// native crashes carry the dump file path in "msg"
					content = FileUtil.readbyteFiletoString(jsonParam.getString("msg"));
					param.put(getType(), content);

				} else {
					param.put(getType(), jsonParam.opt("msg"));
				}
				param.put("network", jsonParam.opt("network"));
				param.put("errtime", LogUtil.formatDate(new Date()));
				param.put("runtime", jsonParam.opt("runtime"));
				if (1 == CommonVars.INTEGRATION_MODE) {
					if (TextUtils.isEmpty(jsonParam.optString("gameid"))) {
						param.put("gameid", CommonVars.GAME_ID);
					} else {
						param.put("gameid", jsonParam.optString("gameid"));
					}
				}
				params.put(param);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return params;
	}

	/**
	 * The list-of-events path yields null for this formatter.
	 */
	@Deprecated
	@Override
	protected JSONArray formatMyParams(List<LogEvent> params) {
		return null;
	}
}
