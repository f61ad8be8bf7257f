/*
 * Builds the layout settings for the main pay page: the page root, the pay-type menu and the two
 * content headers, one with a price and one without. prase fills each part from its own key in the
 * page JSON through the matching component parser. If any key is missing or any parse throws, the
 * partly filled object is dropped and a fresh one is filled with built-in defaults, so callers get
 * either all parsed values or all defaults. The defaults swap left and right anchors, margins and
 * text gravity when the UI runs in mirror style.
 */
package com.brivovia.payment.ui.config;

import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brivovia.payment.lib.logger.Logs;
import com.brivovia.payment.lib.ui.style.Colors;
import com.brivovia.payment.lib.ui.style.UIStyle;
import com.brivovia.payment.ui.config.cmpconf.ContentHeaderConfig;
import com.brivovia.payment.ui.config.cmpconf.ImageViewConfig;
import com.brivovia.payment.ui.config.cmpconf.LinearLayoutConfig;
import com.brivovia.payment.ui.config.cmpconf.PayTypeMenuConfig;
import com.brivovia.payment.ui.config.cmpconf.RelativeLayoutConfig;
import com.brivovia.payment.ui.config.cmpconf.TextViewConfig;

import org.json.JSONObject;

public class PayMainPageConfig {
	private static String Tag = "PayMainPageConfig";

	public LinearLayoutConfig pageRoot;
	public PayTypeMenuConfig payTypeMenu;
	public ContentHeaderConfig.HeaderWithPriceConfig withPriceHeader;
	public ContentHeaderConfig.HeaderWithOutPriceConfig withoutPriceHeader;

	/**
	 * Each getJSONObject throws JSONException when its key is absent or not an object, which lands
	 * in the catch below; the catch takes any Exception, so a failure inside a component parser
	 * also triggers the fallback.
	 */
	public static PayMainPageConfig prase(JSONObject payPageJson) {
		PayMainPageConfig retConfig = new PayMainPageConfig();
		try {
			retConfig.pageRoot = LinearLayoutConfig.prase(payPageJson
					.getJSONObject("pageRoot"));
			retConfig.payTypeMenu = PayTypeMenuConfig.prase(payPageJson
					.getJSONObject("payTypeMenu"));
			retConfig.withPriceHeader = ContentHeaderConfig.HeaderWithPriceConfig
					.prase(payPageJson.getJSONObject("withPriceHeader"));
			retConfig.withoutPriceHeader = ContentHeaderConfig.HeaderWithOutPriceConfig
					.prase(payPageJson.getJSONObject("withoutPriceHeader"));
		} catch (Exception e) {
			Logs.e(
					Tag,
					"Gen Config Fail Msg:" + e.getMessage()
							+ ",Use Default Config",
					6069);
			// A new instance discards the fields already parsed before the failure, so no mix of
			// parsed and default parts is returned.
			retConfig = new PayMainPageConfig();
			initDefaultConfig(retConfig);
		}

		return retConfig;
	}

	/**
	 * Fills every field of oConfig with fixed values, creating each sub-config before setting its
	 * params, so the caller only has to pass an existing object.
	 */
	private static void initDefaultConfig(PayMainPageConfig oConfig) {
		// init pageRoot Config
		oConfig.pageRoot = new LinearLayoutConfig();
		oConfig.pageRoot.params.width = LayoutParams.MATCH_PARENT;
		oConfig.pageRoot.params.height = LayoutParams.WRAP_CONTENT;
		oConfig.pageRoot.orientation = LinearLayout.VERTICAL;
		oConfig.pageRoot.gravity = Gravity.CENTER;
		// init payTypeMenu Config
		oConfig.payTypeMenu = new PayTypeMenuConfig();
		oConfig.payTypeMenu.menuLayout = new LinearLayoutConfig();
		oConfig.payTypeMenu.menuLayout.params.width = LayoutParams.MATCH_PARENT;
		oConfig.payTypeMenu.menuLayout.params.height = LayoutParams.WRAP_CONTENT;

		oConfig.payTypeMenu.hotImg = new RelativeLayoutConfig();
		oConfig.payTypeMenu.hotImg.params.width = 57;
		oConfig.payTypeMenu.hotImg.params.height = 57;
		// Mirror style anchors the hot image to the top-right corner instead of the top-left; its
		// size is 57 by 57 in both styles.
		if (!UIStyle.isMirrorStyle()) {
			oConfig.payTypeMenu.hotImg.rule = new int[] {
					RelativeLayout.ALIGN_PARENT_LEFT,
					RelativeLayout.ALIGN_PARENT_TOP };
		} else {
			oConfig.payTypeMenu.hotImg.rule = new int[] {
					RelativeLayout.ALIGN_PARENT_RIGHT,
					RelativeLayout.ALIGN_PARENT_TOP };
		}

		oConfig.payTypeMenu.itemLayout = new RelativeLayoutConfig();
		oConfig.payTypeMenu.itemLayout.params.width = LayoutParams.MATCH_PARENT;
		oConfig.payTypeMenu.itemLayout.params.height = LayoutParams.WRAP_CONTENT;
		// The item row's anchor and horizontal margins swap with the style: normal style aligns
		// right with 40 on the left and 30 on the right, mirror style aligns left with 30 on the
		// left and 40 on the right; top and bottom stay 20.
		if (!UIStyle.isMirrorStyle()) {
			oConfig.payTypeMenu.itemLayout.rule = new int[] {
					RelativeLayout.ALIGN_PARENT_RIGHT,
					RelativeLayout.CENTER_VERTICAL };
			oConfig.payTypeMenu.itemLayout.params.marginLeft = 40;
			oConfig.payTypeMenu.itemLayout.params.marginTop = 20;
			oConfig.payTypeMenu.itemLayout.params.marginRight = 30;
			oConfig.payTypeMenu.itemLayout.params.marginBottom = 20;
		} else {
			oConfig.payTypeMenu.itemLayout.rule = new int[] {
					RelativeLayout.ALIGN_PARENT_LEFT,
					RelativeLayout.CENTER_VERTICAL };
			oConfig.payTypeMenu.itemLayout.params.marginLeft = 30;
			oConfig.payTypeMenu.itemLayout.params.marginTop = 20;
			oConfig.payTypeMenu.itemLayout.params.marginRight = 40;
			oConfig.payTypeMenu.itemLayout.params.marginBottom = 20;
		}
		oConfig.payTypeMenu.itemLayout.orientation = LinearLayout.HORIZONTAL;
		oConfig.payTypeMenu.itemLayout.gravity = Gravity.CENTER_VERTICAL;

		oConfig.payTypeMenu.itemText = new TextViewConfig();
		oConfig.payTypeMenu.itemText.params.width = LayoutParams.WRAP_CONTENT;
		oConfig.payTypeMenu.itemText.params.height = LayoutParams.WRAP_CONTENT;
		// Normal style gives the text a 20 left margin and LEFT gravity; mirror style moves the 20
		// margin to the right and uses RIGHT gravity.
		if (!UIStyle.isMirrorStyle()) {
			oConfig.payTypeMenu.itemText.params.marginLeft = 20;
			oConfig.payTypeMenu.itemText.params.marginTop = 0;
			oConfig.payTypeMenu.itemText.params.marginRight = 0;
			oConfig.payTypeMenu.itemText.params.marginBottom = 0;
			oConfig.payTypeMenu.itemText.gravity = Gravity.LEFT;
		} else {
			oConfig.payTypeMenu.itemText.params.marginLeft = 0;
			oConfig.payTypeMenu.itemText.params.marginTop = 0;
			oConfig.payTypeMenu.itemText.params.marginRight = 20;
			oConfig.payTypeMenu.itemText.params.marginBottom = 0;
			oConfig.payTypeMenu.itemText.gravity = Gravity.RIGHT;
		}
		oConfig.payTypeMenu.itemText.params.weight = 1;
		oConfig.payTypeMenu.itemText.textColor = Colors.grayColor_555;
		oConfig.payTypeMenu.itemText.textSize = 17;
		oConfig.payTypeMenu.rightArrow = new ImageViewConfig();
		oConfig.payTypeMenu.rightArrow.params.width = 15;
		oConfig.payTypeMenu.rightArrow.params.height = 25;
		// init withPriceHeader Config
		oConfig.withPriceHeader = new ContentHeaderConfig.HeaderWithPriceConfig();
		// The header defaults come from ContentHeaderConfig, which fills the object created on the
		// line above.
		ContentHeaderConfig.HeaderWithPriceConfig.initDefaultConfig(oConfig.withPriceHeader);
		// init withoutPriceHeader Config
		oConfig.withoutPriceHeader = new ContentHeaderConfig.HeaderWithOutPriceConfig();
		ContentHeaderConfig.HeaderWithOutPriceConfig
				.initDefaultConfig(oConfig.withoutPriceHeader);
	}
}
