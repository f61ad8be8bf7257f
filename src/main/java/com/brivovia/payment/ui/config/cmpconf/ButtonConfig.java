/*
 * Parses one Button entry: layout params and shared fields through BaseConfig, then the text size
 * and colour. An absent key leaves its field at 0.
 */
package com.brivovia.payment.ui.config.cmpconf;

import android.text.TextUtils;

import com.brivovia.payment.ui.config.StringToIntGenerator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Button配置: the attributes of a Button in a page config.
 */
public class ButtonConfig extends BaseConfig {
	public Params params = new Params();
	public float textSize;
	public int textColor;

	public static ButtonConfig prase(JSONObject object) throws JSONException {
		ButtonConfig ret = new ButtonConfig();
		// Params are parsed before praseBase, but neither step reads anything the other writes.
		praseParams(object, ret.params);
		ret.praseBase(object);
		if (object.has("textSize")) {
			// Checks has() first, so a missing key leaves 0 rather than optDouble's NaN default; a
			// present non-numeric value still gives NaN.
			ret.textSize = (float) object.optDouble("textSize");
		}
		// Both a missing key and an empty string leave textColor at 0.
		if (!TextUtils.isEmpty(object.optString("textColor"))) {
			ret.textColor = StringToIntGenerator.genColor(object.optString("textColor"));
		}
		return ret;
	}
}
