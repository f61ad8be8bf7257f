/*
 * Parses one ImageView entry. It has only layout params and the shared base fields; no keys are
 * read beyond those.
 */
package com.brivovia.payment.ui.config.cmpconf;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ImageView配置: the attributes of a ImageView in a page config.
 */
public class ImageViewConfig extends BaseConfig {
	public Params params = new Params();

	public static ImageViewConfig prase(JSONObject object) throws JSONException {
		// Params are read before the base fields, as in every other config parser here.
		ImageViewConfig ret = new ImageViewConfig();
		praseParams(object, ret.params);
		ret.praseBase(object);
		return ret;
	}
}
