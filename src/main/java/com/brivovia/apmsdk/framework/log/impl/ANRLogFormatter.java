/*
 * Converts stored log entries, held as JSON objects, into the upload form for this log kind. The
 * level is fixed at anr, and the message is moved under a stack key.
 */
package com.brivovia.apmsdk.framework.log.impl;

import android.text.TextUtils;

import com.brivovia.apmsdk.framework.common.CommonVars;
import com.brivovia.apmsdk.framework.log.LogEvent;
import com.brivovia.apmsdk.framework.log.utils.LogUtil;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ANRLogFormatter extends MessageDetailLogFormatter {

	@Override
	protected String getType() {
		// The type is empty, and this formatter's own method never reads it.
		return "";
	}

	public ANRLogFormatter() {
		super(5);
	}

	/**
	 * The entry's recorded errtime becomes ct, and errtime is overwritten with the time of
	 * formatting. So an entry logged earlier and formatted now carries both instants. Keys absent
	 * in the entry give null from opt, and org.json put with a null value removes the key, so
	 * missing fields are simply left out. A JSONException drops only that one entry.
	 */
	@Override
	protected JSONArray formatMyJsonParams(List<JSONObject> jSonParams) {
        JSONArray params = new JSONArray();
        for (JSONObject jSonParam : jSonParams) {
            JSONObject param = new JSONObject();
            try {
                param.put("class", jSonParam.opt("class"));
                param.put("level", "anr");
                param.put("ct", jSonParam.opt("errtime"));
                param.put("stack", jSonParam.opt("msg"));
                param.put("duration", jSonParam.opt("duration"));
                param.put("network", jSonParam.opt("network"));
                param.put("errtime", LogUtil.formatDate(new Date()));
                param.put("runtime", jSonParam.opt("runtime"));
                // A game id is attached only in integration mode 1. An empty or missing id in the
                // entry falls back to CommonVars.GAME_ID.
                if (1 == CommonVars.INTEGRATION_MODE) {
                    if (TextUtils.isEmpty(jSonParam.optString("gameid"))) {
                        param.put("gameid", CommonVars.GAME_ID);
                    } else {
                        param.put("gameid", jSonParam.optString("gameid"));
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
