/*
 * Parses a RelativeLayout entry, or one for a view placed inside a RelativeLayout. On top of the
 * params and base fields, it reads an orientation and a rule string that becomes an int array.
 */
package com.brivovia.payment.ui.config.cmpconf;

import android.text.TextUtils;

import com.brivovia.payment.ui.config.StringToIntGenerator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * RelativeLayout配置: a RelativeLayout, or a view placed in one (with its rules), in a page config.
 */
public class RelativeLayoutConfig extends BaseConfig {
	public Params params = new Params();
	/**
	 * Stays 0 unless the "orientation" key holds a non-empty string.
	 */
	public int orientation;
	/**
	 * Null unless the config has a non-empty "rule" string, so consumers must check it before use.
	 */
	public int[] rule;

	public static RelativeLayoutConfig prase(JSONObject object) throws JSONException {
		RelativeLayoutConfig ret = new RelativeLayoutConfig();
		praseParams(object, ret.params);
		ret.praseBase(object);
		if (!TextUtils.isEmpty(object.optString("orientation"))) {
			ret.orientation = StringToIntGenerator.genOrientation(object.optString("orientation"));
		}
		if (!TextUtils.isEmpty(object.optString("rule"))) {
			ret.rule = StringToIntGenerator.genRelativeRule(object.optString("rule"));
		}
		return ret;
	}
}
