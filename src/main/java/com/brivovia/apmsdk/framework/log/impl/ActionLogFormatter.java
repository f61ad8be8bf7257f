/*
 * Converts stored action log entries into upload JSON objects. The message goes under the key
 * returned by getType, and each entry gets its ct, network, apn and runtime, plus whatever
 * splitDetailLog derives from the detail string. Integration mode 1 also adds a game id.
 */
package com.brivovia.apmsdk.framework.log.impl;

import android.text.TextUtils;

import com.brivovia.apmsdk.framework.common.CommonVars;
import com.brivovia.apmsdk.framework.common.utils.NetWorkInfoUtil;
import com.brivovia.apmsdk.framework.log.LogEvent;
import com.brivovia.apmsdk.framework.log.utils.LogUtil;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionLogFormatter extends MessageDetailLogFormatter {

	@Override
	protected String getType() {
		return "acts";
	}

	@Override
	protected JSONArray formatMyJsonParams(List<JSONObject> jsonParams) {
		JSONArray params = new JSONArray();
		for (JSONObject jsonParam : jsonParams) {
			JSONObject param = new JSONObject();
			try {
				param.put("code", jsonParam.opt("code"));
				param.put("ct", jsonParam.opt("errtime"));
				// The type string doubles as the key for the message, so each message lands under
				// acts.
				param.put(getType(), jsonParam.opt("msg"));
				param.put("class", jsonParam.opt("class"));
				param.put("network", jsonParam.opt("network"));
				param.put("errtime", LogUtil.formatDate(new Date()));
				// The apn is composed as network type followed by the subtype name in brackets.
				// For example, type T and subtype S give "T(S)". It is read at formatting time,
				// not at logging time.
				param.put("apn", CommonVars.NETWORK_TYPE + "("+ NetWorkInfoUtil.getSubTypeName(CommonVars.context) + ")");
				param.put("runtime", jsonParam.opt("runtime"));
				// optString returns an empty string when detail is absent, so splitDetailLog
				// always receives a non-null value.
				splitDetailLog(jsonParam.optString("detail"), param);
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
	 * Unlike the JSON path, this one keeps the raw detail under its own key and adds no apn or
	 * runtime. It also writes the default game id back into the event object itself.
	 */
	@Deprecated
	@Override
	protected JSONArray formatMyParams(List<LogEvent> params) {
		JSONArray jparams = new JSONArray();
		for (LogEvent param : params) {
			JSONObject jparam = new JSONObject();
			try {
				jparam.put("code", param.getCode());
				jparam.put("ct", param.getLogTime());
				jparam.put(getType(), param.getMsg());
				jparam.put("detail", param.getDetail());
				jparam.put("class", param.getClassName());
				jparam.put("network", param.getNetwork());
				jparam.put("errtime", LogUtil.formatDate(new Date()));
				splitDetailLog(param.getDetail(),jparam);
				if (1 == CommonVars.INTEGRATION_MODE) {
					if (TextUtils.isEmpty(param.getGameId())) {
						param.setGameId(CommonVars.GAME_ID);
					}
					jparam.put("gameid", param.getGameId());
				}
				jparams.put(jparam);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jparams;
	}

	/**
	 * Passes 2 to the parent constructor.
	 */
	public ActionLogFormatter() {
		super(2);
	}

}
