/*
 * Holds the layout settings for the payment processing page: the page root, the content block, the
 * tips layout and its text, a bottom container with enquiry and back-to-game buttons, and the
 * processing header. prase reads the eight parts from their own keys in the page JSON. If any key
 * is missing or fails to parse, the partial result is thrown away and a new object filled with
 * built-in defaults is returned instead. Among the defaults set here, only the tips text gravity
 * depends on the mirror style.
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

public class PaymentProcessPageConfig {
	private static String Tag = "PaymentProcessPageConfig";

	public LinearLayoutConfig pageRoot;

	public LinearLayoutConfig contentRoot;
	public LinearLayoutConfig tipsLayout;
	public TextViewConfig textTips;
	public LinearLayoutConfig bottom;
	public ButtonConfig backToGameBtn;
	public ButtonConfig enquiryBtn;
	public ContentHeaderConfig.ProcessingHeaderConfig processingHeader;

	public static PaymentProcessPageConfig prase(JSONObject payPageJson) {
		PaymentProcessPageConfig retConfig = new PaymentProcessPageConfig();
		try {
			retConfig.pageRoot = LinearLayoutConfig.prase(payPageJson
					.getJSONObject("pageRoot"));
			retConfig.contentRoot = LinearLayoutConfig.prase(payPageJson
					.getJSONObject("contentRoot"));
			retConfig.tipsLayout = LinearLayoutConfig.prase(payPageJson
					.getJSONObject("tipsLayout"));
			retConfig.textTips = TextViewConfig.prase(payPageJson
					.getJSONObject("textTips"));
			retConfig.bottom = LinearLayoutConfig.prase(payPageJson
					.getJSONObject("bottom"));
			// The enquiry button is parsed before the back-to-game button, so a bad enquiryBtn
			// entry triggers the fallback without backToGameBtn being read.
			retConfig.enquiryBtn = ButtonConfig.prase(payPageJson
					.getJSONObject("enquiryBtn"));
			
			retConfig.backToGameBtn = ButtonConfig
					.prase(payPageJson.getJSONObject("backToGameBtn"));

			
			
			retConfig.processingHeader = ContentHeaderConfig.ProcessingHeaderConfig
					.prase(payPageJson.getJSONObject("processingHeader"));

		} catch (Exception e) {
			Logs.e(
					Tag,
					"Gen Config Fail Msg:" + e.getMessage()
							+ ",Use Default Config",
					6071);
			// Starting from a fresh object drops any parts parsed before the failure.
			retConfig = new PaymentProcessPageConfig();
			initDefaultConfig(retConfig);
		}

		return retConfig;
	}

	private static void initDefaultConfig(PaymentProcessPageConfig oConfig) {

		// init pageRoot Config
		oConfig.pageRoot = new LinearLayoutConfig();
		oConfig.pageRoot.params.width = LayoutParams.MATCH_PARENT;
		oConfig.pageRoot.params.height = LayoutParams.WRAP_CONTENT;
		oConfig.pageRoot.orientation = LinearLayout.VERTICAL;
		oConfig.pageRoot.gravity = Gravity.CENTER;
		// init contentRoot Config
		oConfig.contentRoot = new LinearLayoutConfig();
		oConfig.contentRoot.params.width = LayoutParams.MATCH_PARENT;
		oConfig.contentRoot.params.height = LayoutParams.WRAP_CONTENT;
		oConfig.contentRoot.orientation = LinearLayout.VERTICAL;
		oConfig.contentRoot.gravity = Gravity.CENTER;
		// init tipsLayout Config
		oConfig.tipsLayout = new LinearLayoutConfig();
		oConfig.tipsLayout.params.width = LayoutParams.MATCH_PARENT;
		oConfig.tipsLayout.params.height = LayoutParams.WRAP_CONTENT;
		oConfig.tipsLayout.orientation = LinearLayout.VERTICAL;
		oConfig.tipsLayout.gravity = Gravity.CENTER;
		// init textTips Config
		oConfig.textTips = new TextViewConfig();
		// The tips text fills the width with a 25 margin on each side, so its gravity decides
		// which edge the lines follow: LEFT normally, RIGHT in mirror style.
		oConfig.textTips.params.width = LayoutParams.MATCH_PARENT;
		oConfig.textTips.params.height = LayoutParams.WRAP_CONTENT;
		oConfig.textTips.params.marginLeft = 25;
		oConfig.textTips.params.marginTop = 0;
		oConfig.textTips.params.marginRight = 25;
		oConfig.textTips.params.marginBottom = 0;
		if (!UIStyle.isMirrorStyle())
			oConfig.textTips.gravity = Gravity.LEFT;
		else
			oConfig.textTips.gravity = Gravity.RIGHT;
		oConfig.textTips.textColor = Colors.grayColor_555;
		oConfig.textTips.textSize = 17;

		// init bottom Config
		oConfig.bottom = new LinearLayoutConfig();
		oConfig.bottom.params.width = LayoutParams.MATCH_PARENT;
		oConfig.bottom.params.height = LayoutParams.WRAP_CONTENT;
		oConfig.bottom.gravity = Gravity.CENTER;
		oConfig.bottom.params.marginLeft = 30;
		oConfig.bottom.params.marginTop = 20;
		oConfig.bottom.params.marginRight = 30;
		oConfig.bottom.params.marginBottom = 0;

		// init enquiryBtn Config
		oConfig.enquiryBtn = new ButtonConfig();
		oConfig.enquiryBtn.params.width = LayoutParams.MATCH_PARENT;
		oConfig.enquiryBtn.params.height = 60;
		oConfig.enquiryBtn.params.weight = 1;
		oConfig.enquiryBtn.params.marginLeft = 4;
		oConfig.enquiryBtn.params.marginTop = 4;
		oConfig.enquiryBtn.params.marginRight = 4;
		oConfig.enquiryBtn.params.marginBottom = 4;
		oConfig.enquiryBtn.textColor = Colors.whiteColor;
		oConfig.enquiryBtn.textSize = 18.5f;

		// init backToGameBtn Config
		oConfig.backToGameBtn = new ButtonConfig();
		oConfig.backToGameBtn.params.width = LayoutParams.MATCH_PARENT;
		oConfig.backToGameBtn.params.height = 60;
		oConfig.backToGameBtn.params.weight = 1;
		oConfig.backToGameBtn.params.marginLeft = 4;
		oConfig.backToGameBtn.params.marginTop = 4;
		oConfig.backToGameBtn.params.marginRight = 4;
		oConfig.backToGameBtn.params.marginBottom = 4;
		oConfig.backToGameBtn.textColor = Colors.whiteColor;
		oConfig.backToGameBtn.textSize = 18.5f;
		// init processingHeader Config
		oConfig.processingHeader = new ContentHeaderConfig.ProcessingHeaderConfig();
		ContentHeaderConfig.ProcessingHeaderConfig.initDefaultConfig(oConfig.processingHeader);
	}

}
