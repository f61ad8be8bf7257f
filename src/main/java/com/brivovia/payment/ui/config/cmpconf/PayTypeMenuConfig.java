/*
 * A composite config: prase reads five required sub-objects and hands each to its own parser.
 */
package com.brivovia.payment.ui.config.cmpconf;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付方式菜单配置: the menu, and for each item its layout, text, "hot" badge and arrow.
 */
public class PayTypeMenuConfig {
	public LinearLayoutConfig menuLayout;
	public RelativeLayoutConfig itemLayout;
	public TextViewConfig itemText;
	public RelativeLayoutConfig hotImg;
	public ImageViewConfig rightArrow;

	public static PayTypeMenuConfig prase(JSONObject object) throws JSONException {
		PayTypeMenuConfig ret = new PayTypeMenuConfig();
		// getJSONObject throws JSONException for a key that is missing or not an object, so a
		// single absent part fails the whole menu.
		ret.menuLayout = LinearLayoutConfig.prase(object.getJSONObject("menuLayout"));
		ret.itemLayout = RelativeLayoutConfig.prase(object.getJSONObject("itemLayout"));
		ret.itemText = TextViewConfig.prase(object.getJSONObject("itemText"));
		// The hot badge is parsed as a RelativeLayoutConfig rather than an ImageViewConfig, so it
		// can carry an orientation and placement rules.
		ret.hotImg = RelativeLayoutConfig.prase(object.getJSONObject("hotImg"));
		ret.rightArrow = ImageViewConfig.prase(object.getJSONObject("rightArrow"));
		return ret;
	}
}
