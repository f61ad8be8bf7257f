/*
 * Holds the layout settings for the payment amount list page: the page root, the section
 * container, the content block with title and rate text, the button section, the bottom container
 * with its exit button, and the two content headers. prase reads these ten parts from their own
 * keys in the page JSON, in field order. On any failure it logs and overwrites the same object
 * with built-in defaults; because initDefaultConfig assigns every field, no part parsed before the
 * failure survives. The content alignment follows the mirror style.
 */
package com.brivovia.payment.ui.config;

import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.brivovia.payment.lib.logger.Logs;
import com.brivovia.payment.lib.ui.style.Colors;
import com.brivovia.payment.lib.ui.style.UIStyle;
import com.brivovia.payment.ui.config.cmpconf.ButtonConfig;
import com.brivovia.payment.ui.config.cmpconf.ContentHeaderConfig;
import com.brivovia.payment.ui.config.cmpconf.LinearLayoutConfig;
import com.brivovia.payment.ui.config.cmpconf.TextViewConfig;

import org.json.JSONObject;

public class PaymentAmtListPageConfig {
	private static String Tag = "PaymentAmtListPageConfig";

	public LinearLayoutConfig pageRoot;
	public LinearLayoutConfig sectionContainer;
	public LinearLayoutConfig contentRoot;
	public TextViewConfig textTitle;
	public TextViewConfig textRate;
	public LinearLayoutConfig btnSectionContainer;
	public LinearLayoutConfig bottom;
	public ButtonConfig exitBtn;
	public ContentHeaderConfig.HeaderWithPriceConfig withPriceHeader;
	public ContentHeaderConfig.HeaderWithOutPriceConfig withoutPriceHeader;

	/**
	 * The first key that is missing or not a JSON object throws, so the later keys are never read
	 * and the fallback below takes over.
	 */
	public static PaymentAmtListPageConfig prase(JSONObject payPageJson) {
		PaymentAmtListPageConfig retConfig = new PaymentAmtListPageConfig();
		try {
			retConfig.pageRoot = LinearLayoutConfig.prase(payPageJson
					.getJSONObject("pageRoot"));
			retConfig.sectionContainer = LinearLayoutConfig
					.prase(payPageJson.getJSONObject("sectionContainer"));
			retConfig.contentRoot = LinearLayoutConfig.prase(payPageJson
					.getJSONObject("contentRoot"));
			retConfig.textTitle = TextViewConfig.prase(payPageJson
					.getJSONObject("textTitle"));
			retConfig.textRate = TextViewConfig.prase(payPageJson
					.getJSONObject("textRate"));
			retConfig.btnSectionContainer = LinearLayoutConfig
					.prase(payPageJson.getJSONObject("btnSectionContainer"));
			retConfig.bottom = LinearLayoutConfig.prase(payPageJson
					.getJSONObject("bottom"));
			retConfig.exitBtn = ButtonConfig.prase(payPageJson
					.getJSONObject("exitBtn"));
			retConfig.withPriceHeader = ContentHeaderConfig.HeaderWithPriceConfig
					.prase(payPageJson.getJSONObject("withPriceHeader"));

			retConfig.withoutPriceHeader = ContentHeaderConfig.HeaderWithOutPriceConfig
					.prase(payPageJson.getJSONObject("withoutPriceHeader"));

		} catch (Exception e) {
			Logs.e(
					Tag,
					"Gen Config Fail Msg:" + e.getMessage()
							+ ",Use Default Config",
					6070);
			// Reuses retConfig instead of allocating a new one; this still yields a pure default
			// config only because initDefaultConfig reassigns all ten fields, so a field added to
			// the class must also be set there.
			initDefaultConfig(retConfig);
		}

		return retConfig;
	}

	private static void initDefaultConfig(PaymentAmtListPageConfig oConfig) {
		// init pageRoot Config
		oConfig.pageRoot = new LinearLayoutConfig();
		oConfig.pageRoot.params.width = LayoutParams.MATCH_PARENT;
		oConfig.pageRoot.params.height = LayoutParams.WRAP_CONTENT;
		oConfig.pageRoot.orientation = LinearLayout.VERTICAL;
		oConfig.pageRoot.gravity = Gravity.CENTER;
		// 一行一个物品
		oConfig.sectionContainer = new LinearLayoutConfig();// sectionContainer
															// Config
		oConfig.sectionContainer.params.width = LayoutParams.MATCH_PARENT;
		oConfig.sectionContainer.params.height = LayoutParams.WRAP_CONTENT;
		oConfig.sectionContainer.params.marginLeft = 0;
		oConfig.sectionContainer.params.marginTop = 6;
		oConfig.sectionContainer.params.marginRight = 0;
		oConfig.sectionContainer.params.marginBottom = 10;
		oConfig.sectionContainer.orientation = LinearLayout.VERTICAL;
		oConfig.sectionContainer.gravity = Gravity.CENTER_VERTICAL;

		// init contentRoot Config
		oConfig.contentRoot = new LinearLayoutConfig();
		oConfig.contentRoot.params.width = LayoutParams.MATCH_PARENT;
		oConfig.contentRoot.params.height = LayoutParams.WRAP_CONTENT;
		oConfig.contentRoot.params.marginLeft = 30;
		oConfig.contentRoot.params.marginTop = 15;
		oConfig.contentRoot.params.marginRight = 30;
		oConfig.contentRoot.params.marginBottom = 15;
		oConfig.contentRoot.orientation = LinearLayout.VERTICAL;
		// Content aligns to the left edge normally and to the right edge in mirror style; the side
		// margins are 30 on both sides, so they need no swap.
		if (!UIStyle.isMirrorStyle())
			oConfig.contentRoot.gravity = Gravity.LEFT;
		else
			oConfig.contentRoot.gravity = Gravity.RIGHT;

		// init textTitle Config
		oConfig.textTitle = new TextViewConfig();
		oConfig.textTitle.params.width = LayoutParams.WRAP_CONTENT;
		oConfig.textTitle.params.height = LayoutParams.WRAP_CONTENT;
		oConfig.textTitle.textSize = 17;
		oConfig.textTitle.textColor = Colors.grayColor_555;

		// init textRate Config
		oConfig.textRate = new TextViewConfig();
		oConfig.textRate.params.width = LayoutParams.WRAP_CONTENT;
		oConfig.textRate.params.height = LayoutParams.WRAP_CONTENT;
		oConfig.textRate.textSize = 17;
		// Title and rate share text size 17 and differ only in color: gray for the title, orange
		// for the rate.
		oConfig.textRate.textColor = Colors.orangeColor;

		// init btnSectionContainer Config
		oConfig.btnSectionContainer = new LinearLayoutConfig();
		oConfig.btnSectionContainer.params.width = LayoutParams.MATCH_PARENT;
		oConfig.btnSectionContainer.params.height = LayoutParams.WRAP_CONTENT;
		oConfig.btnSectionContainer.params.marginLeft = 0;
		oConfig.btnSectionContainer.params.marginTop = 15;
		oConfig.btnSectionContainer.params.marginRight = 0;
		oConfig.btnSectionContainer.params.marginBottom = 15;
		oConfig.btnSectionContainer.orientation = LinearLayout.VERTICAL;

		// init bottom Config
		oConfig.bottom = new LinearLayoutConfig();
		oConfig.bottom.params.width = LayoutParams.MATCH_PARENT;
		oConfig.bottom.params.height = LayoutParams.WRAP_CONTENT;
		oConfig.bottom.orientation = LinearLayout.VERTICAL;
		oConfig.bottom.gravity = Gravity.CENTER;
		oConfig.bottom.params.marginLeft = 30;
		oConfig.bottom.params.marginTop = 10;
		oConfig.bottom.params.marginRight = 30;
		oConfig.bottom.params.marginBottom = 15;

		// init exitBtn Config
		oConfig.exitBtn = new ButtonConfig();
		oConfig.exitBtn.params.width = LayoutParams.WRAP_CONTENT;
		oConfig.exitBtn.params.height = LayoutParams.WRAP_CONTENT;
		oConfig.exitBtn.textColor = Colors.whiteColor;
		oConfig.exitBtn.textSize = 18.5f;
		oConfig.exitBtn.params.marginLeft = 0;
		oConfig.exitBtn.params.marginTop = 10;
		oConfig.exitBtn.params.marginRight = 0;
		oConfig.exitBtn.params.marginBottom = 0;
		oConfig.exitBtn.gravity = Gravity.CENTER;
		// init withPriceHeader Config
		oConfig.withPriceHeader = new ContentHeaderConfig.HeaderWithPriceConfig();
		ContentHeaderConfig.HeaderWithPriceConfig.initDefaultConfig(oConfig.withPriceHeader);
		// init withoutPriceHeader Config
		oConfig.withoutPriceHeader = new ContentHeaderConfig.HeaderWithOutPriceConfig();
		ContentHeaderConfig.HeaderWithOutPriceConfig
				.initDefaultConfig(oConfig.withoutPriceHeader);

	}

}
