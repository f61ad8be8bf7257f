/*
 * Builds the layout description for one product list row from a JSON object. It reads two item
 * dimensions, three LinearLayoutConfig containers, three TextViewConfig texts and one
 * ImageViewConfig arrow, each from its own key through the matching component parser. Nothing here
 * supplies defaults, so any exception from a parser reaches the caller.
 */
package com.brivovia.payment.ui.config.cmpconf;

import com.brivovia.payment.ui.config.StringToIntGenerator;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductListViewItemConfig {
	public int listViewItemWidth;
	public int listViewItemHeight;

	public LinearLayoutConfig productItemRoot;
	public LinearLayoutConfig productItemLayout;
	public LinearLayoutConfig priceItemLayout;

	public TextViewConfig productName;
	public TextViewConfig productPrice;
	public TextViewConfig originProductPrice;

	public ImageViewConfig rightArrow;

	public static ProductListViewItemConfig prase(JSONObject object)
			throws JSONException {
		ProductListViewItemConfig ret = new ProductListViewItemConfig();

		ret.listViewItemWidth = StringToIntGenerator.genWidthAndHeight(object
				.optString("listViewItemWidth"));
		ret.listViewItemHeight = StringToIntGenerator.genWidthAndHeight(object
				.optString("listViewItemHeight"));

		// optJSONObject returns null for a missing key, and LinearLayoutConfig.prase calls
		// optString on its argument immediately, so these three keys must be present as objects.
		ret.productItemRoot = LinearLayoutConfig.prase(object
				.optJSONObject("productItemRoot"));
		ret.productItemLayout = LinearLayoutConfig.prase(object
				.optJSONObject("productItemLayout"));
		ret.priceItemLayout = LinearLayoutConfig.prase(object
				.optJSONObject("priceItemLayout"));

		ret.productName = TextViewConfig.prase(object
				.optJSONObject("productName"));
		ret.productPrice = TextViewConfig.prase(object
				.optJSONObject("productPrice"));
		ret.originProductPrice = TextViewConfig.prase(object
				.optJSONObject("originProductPrice"));

		ret.rightArrow = ImageViewConfig.prase(object
				.optJSONObject("rightArrow"));

		return ret;
	}

}
