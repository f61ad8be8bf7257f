/*
 * Builds a LinearLayoutConfig from one flat JSON object. Its params holds size, margins and
 * weight, while gravity, background, padding and visibility are written to fields the class
 * inherits from BaseConfig. Keys are literal dotted strings such as "params.width", not nested
 * objects.
 */
package com.brivovia.payment.ui.config.cmpconf;

import android.text.TextUtils;

import com.brivovia.payment.ui.config.StringToIntGenerator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * LinearLayout容器配置;<br>
 * 用于描述LinearLayout中控件属性
 */
public class LinearLayoutConfig extends BaseConfig {
	public int orientation;
	/**
	 * Created in the constructor, so defaults code can write params fields right after new
	 * LinearLayoutConfig().
	 */
	public Params params;

	public LinearLayoutConfig() {
		super();
		this.params = new Params();
	}

	/**
	 * Width and height are always assigned; when their keys are missing, optString yields "" and
	 * that empty string goes to genWidthAndHeight. Each optional key is applied only if present
	 * and otherwise keeps the constructor's value.
	 */
	public static LinearLayoutConfig prase(JSONObject object)
			throws JSONException {
		LinearLayoutConfig ret = new LinearLayoutConfig();

		// 必填
		ret.params.width = StringToIntGenerator.genWidthAndHeight(object
				.optString("params.width"));
		ret.params.height = StringToIntGenerator.genWidthAndHeight(object
				.optString("params.height"));

		// 可选
		if (object.has("orientation")
				&& !TextUtils.isEmpty(object.optString("orientation"))) {
			ret.orientation = StringToIntGenerator.genOrientation(object
					.optString("orientation"));
		}

		if (object.has("visibile")) {
			ret.visibile = object.optBoolean("visibile");
		}

		// 可选
		if (object.has("params.marginLeft")) {
			ret.params.marginLeft = object.optInt("params.marginLeft");
		}
		// 可选
		if (object.has("params.marginTop")) {
			ret.params.marginTop = object.optInt("params.marginTop");
		}
		// 可选
		if (object.has("params.marginRight")) {
			ret.params.marginRight = object.optInt("params.marginRight");
		}
		// 可选
		if (object.has("params.marginBottom")) {
			ret.params.marginBottom = object.optInt("params.marginBottom");
		}
		// 可选
		if (object.has("gravity")
				&& !TextUtils.isEmpty(object.optString("gravity"))) {
			ret.gravity = StringToIntGenerator.genGravity(object
					.optString("gravity"));
		}
		// 可选
		if (object.has("gravity2")
				&& !TextUtils.isEmpty(object.optString("gravity2"))) {
			ret.gravity2 = StringToIntGenerator.genGravity(object
					.optString("gravity2"));
		}
		// 可选
		if (object.has("background")
				&& !TextUtils.isEmpty(object.optString("background"))) {
			ret.background = StringToIntGenerator.genColor(object
					.optString("background"));
		}
		// 可选
		if (object.has("paddingLeft")) {
			ret.paddingLeft = object.optInt("paddingLeft");
		}
		if (object.has("paddingTop")) {
			ret.paddingTop = object.optInt("paddingTop");
		}
		if (object.has("paddingRight")) {
			ret.paddingRight = object.optInt("paddingRight");
		}
		if (object.has("paddingBottom")) {
			ret.paddingBottom = object.optInt("paddingBottom");
		}

		// The weight is read as an int, so "params.weight":1.5 becomes 1.
		if (object.has("params.weight")) {
			ret.params.weight = object.optInt("params.weight");
		}

		return ret;
	}

}
