/*
 * Parses one ListView entry from layout params and the shared base fields alone; no keys of its
 * own are read.
 */
package com.brivovia.payment.ui.config.cmpconf;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ListView配置: the attributes of a ListView in a page config.
 */
public class ListViewConfig extends BaseConfig {
	public Params params = new Params();

	public static ListViewConfig prase(JSONObject object) throws JSONException {
		ListViewConfig ret = new ListViewConfig();
		// Same two-step parse as ImageViewConfig.
		praseParams(object, ret.params);
		ret.praseBase(object);
		return ret;
	}
}
