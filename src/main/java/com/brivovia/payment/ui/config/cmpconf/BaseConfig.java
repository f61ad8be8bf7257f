/*
 * The base of the page-config classes. Each subclass's static prase creates an instance, fills its
 * Params with praseParams and the shared fields with praseBase, and then reads keys of its own.
 * String values go through StringToIntGenerator to become the platform's int constants.
 */
package com.brivovia.payment.ui.config.cmpconf;

import android.text.TextUtils;

import com.brivovia.payment.ui.config.StringToIntGenerator;

import org.json.JSONObject;

/**
 * What every view config has: visibility, gravity, background and padding, read from the keys of
 * the same names (the pattern of LinearLayoutConfig).
 */
public class BaseConfig {
	/**
	 * Starts true, so a config without the key stays visible.
	 */
	public boolean visibile = true;
	public int gravity;
	public int gravity2;
	public int background;
	public int paddingLeft;
	public int paddingTop;
	public int paddingRight;
	public int paddingBottom;

	/**
	 * Reads the optional keys; an absent key keeps the field's value.
	 */
	protected void praseBase(JSONObject object) {
		// Uses has() so an absent key keeps the current value. A present value that is neither
		// true nor "true" reads as false.
		if (object.has("visibile")) {
			visibile = object.optBoolean("visibile");
		}
		// optString returns "" for a missing key, so a missing key and an empty value both leave
		// the field at 0.
		if (!TextUtils.isEmpty(object.optString("gravity"))) {
			gravity = StringToIntGenerator.genGravity(object.optString("gravity"));
		}
		if (!TextUtils.isEmpty(object.optString("gravity2"))) {
			gravity2 = StringToIntGenerator.genGravity(object.optString("gravity2"));
		}
		if (!TextUtils.isEmpty(object.optString("background"))) {
			background = StringToIntGenerator.genColor(object.optString("background"));
		}
		// The current value is the fallback, so a missing or non-numeric key keeps it. A number
		// such as 8.7 is truncated to 8.
		paddingLeft = object.optInt("paddingLeft", paddingLeft);
		paddingTop = object.optInt("paddingTop", paddingTop);
		paddingRight = object.optInt("paddingRight", paddingRight);
		paddingBottom = object.optInt("paddingBottom", paddingBottom);
	}

	/**
	 * Reads params.width and params.height (required, as in LinearLayoutConfig) and the optional
	 * margins and weight.
	 */
	protected static void praseParams(JSONObject object, Params params) {
		// Unlike every other key, these two are always assigned: a missing key passes "" to
		// genWidthAndHeight.
		params.width = StringToIntGenerator.genWidthAndHeight(object.optString("params.width"));
		params.height = StringToIntGenerator.genWidthAndHeight(object.optString("params.height"));
		params.marginLeft = object.optInt("params.marginLeft", params.marginLeft);
		params.marginTop = object.optInt("params.marginTop", params.marginTop);
		params.marginRight = object.optInt("params.marginRight", params.marginRight);
		params.marginBottom = object.optInt("params.marginBottom", params.marginBottom);
		// The weight is read as an int, so 0.5 becomes 0 and 1.5 becomes 1.
		params.weight = object.optInt("params.weight", params.weight);
	}
}
