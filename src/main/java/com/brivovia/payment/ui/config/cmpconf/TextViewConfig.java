/*
 * Parses one TextView entry: layout params and shared fields, then the text size and colour. An
 * absent key leaves its field at 0.
 */
package com.brivovia.payment.ui.config.cmpconf;

import android.text.TextUtils;

import com.brivovia.payment.ui.config.StringToIntGenerator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TextView配置: the attributes of a TextView in a page config.
 */
public class TextViewConfig extends BaseConfig {
	public Params params = new Params();
	public float textSize;
	public int textColor;

	public static TextViewConfig prase(JSONObject object) throws JSONException {
		TextViewConfig ret = new TextViewConfig();
		praseParams(object, ret.params);
		ret.praseBase(object);
		if (object.has("textSize")) {
			// Guarded by has(), so a missing key leaves 0 instead of optDouble's NaN default.
			ret.textSize = (float) object.optDouble("textSize");
		}
		// Both a missing key and an empty value leave textColor at 0.
		if (!TextUtils.isEmpty(object.optString("textColor"))) {
			ret.textColor = StringToIntGenerator.genColor(object.optString("textColor"));
		}
		return ret;
	}
}
