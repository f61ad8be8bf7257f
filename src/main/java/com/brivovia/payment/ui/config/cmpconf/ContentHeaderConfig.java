/*
 * Describes four layout templates for a content header, each a nested class whose fields configure
 * a root container, an inner content layout and its child views. Each template's prase reads one
 * JSON sub-object per field through the matching component parser. If any lookup or parse throws,
 * the partial result is dropped, an error is logged under Tag, and a fresh instance is filled by
 * that template's initDefaultConfig. The defaults consult UIStyle.isMirrorStyle() so that margins,
 * paddings, gravity and alignment rules swap sides for a mirrored layout.
 */
package com.brivovia.payment.ui.config.cmpconf;

import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brivovia.payment.lib.logger.Logs;
import com.brivovia.payment.lib.ui.style.Colors;
import com.brivovia.payment.lib.ui.style.UIStyle;

import org.json.JSONObject;

public class ContentHeaderConfig {
	/**
	 * Log tag used by all four nested templates when they fall back to defaults.
	 */
	public static String Tag = "ContentHeaderConfig";
	/**
	 * 带图的 Content Header 模板
	 */
	public static class HeaderWithIconConfig {
		public LinearLayoutConfig headerRoot;
		public LinearLayoutConfig headerContentlayout;
		public RelativeLayoutConfig content;
		public LinearLayoutConfig iconImg;
		public TextViewConfig textTitle;

		/**
		 * getJSONObject throws JSONException when a key is absent or its value is not an object,
		 * and a null argument throws on its first access; both land in the catch. The result is
		 * therefore fully parsed or fully default, never mixed. For example, input with
		 * headerRoot, headerContentlayout, content and textTitle but no iconImg parses the first
		 * four, then throws on iconImg and discards all of them.
		 */
		public static HeaderWithIconConfig prase(JSONObject object) {
			HeaderWithIconConfig ret = new HeaderWithIconConfig();
			try {
				ret.headerRoot = LinearLayoutConfig.prase(object
						.getJSONObject("headerRoot"));
				ret.headerContentlayout = LinearLayoutConfig.prase(object
						.getJSONObject("headerContentlayout"));
				ret.content = RelativeLayoutConfig.prase(object
						.getJSONObject("content"));
				ret.textTitle = TextViewConfig.prase(object
						.getJSONObject("textTitle"));
				ret.iconImg = LinearLayoutConfig.prase(object
						.getJSONObject("iconImg"));
			} catch (Exception e) {
				Logs.e(
						ContentHeaderConfig.Tag,
						"Gen3 Config Fail Msg:" + e.getMessage()
								+ ",Use Default Config",
						6064);
				// Replacing ret instead of filling only the failed fields throws away every
				// sub-config already parsed, so one bad key costs the whole custom template.
				ret = new HeaderWithIconConfig();
				initDefaultConfig(ret);
			}
			return ret;
		}

		/**
		 * Assigns a new config object to every field of ret, overwriting whatever it held, so it
		 * can also reset an instance that was already used.
		 */
		public static void initDefaultConfig(HeaderWithIconConfig ret) {
			// LinearLayout headerRoot
			ret.headerRoot = new LinearLayoutConfig();
			ret.headerRoot.params.width = LayoutParams.WRAP_CONTENT;
			ret.headerRoot.params.height = LayoutParams.WRAP_CONTENT;
			ret.headerRoot.orientation = LinearLayout.VERTICAL;

			// LinearLayout headerContentlayout
			ret.headerContentlayout = new LinearLayoutConfig();
			ret.headerContentlayout.params.width = LayoutParams.FILL_PARENT;
			ret.headerContentlayout.params.height = LayoutParams.WRAP_CONTENT;
			ret.headerContentlayout.orientation = LinearLayout.VERTICAL;
			ret.headerContentlayout.background = Colors.whiteColor;
			ret.headerContentlayout.paddingLeft = 0;
			ret.headerContentlayout.paddingTop = 0;
			ret.headerContentlayout.paddingRight = 0;
			ret.headerContentlayout.paddingBottom = 15;
			// Gravity.CENTER combined with the FILL_PARENT width centres the content horizontally
			// across the full header width.
			ret.headerContentlayout.gravity = Gravity.CENTER;

			// RelativeLayout content
			ret.content = new RelativeLayoutConfig();
			ret.content.params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			ret.content.params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			// A single RelativeLayout rule, CENTER_IN_PARENT, centres the content block inside its
			// parent.
			ret.content.rule = new int[] { RelativeLayout.CENTER_IN_PARENT };
			ret.content.orientation = LinearLayout.HORIZONTAL;
			ret.content.gravity = Gravity.CENTER;

			// LinearLayout iconImg
			ret.iconImg = new LinearLayoutConfig();
			// The icon is a fixed 53 by 53 square, while every other size in these defaults is a
			// WRAP_CONTENT or FILL_PARENT constant.
			ret.iconImg.params.width = 53;
			ret.iconImg.params.height = 53;

			// TextView textTitle
			ret.textTitle = new TextViewConfig();
			ret.textTitle.params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			ret.textTitle.params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			ret.textTitle.textColor = Colors.grayColor_555;
			ret.textTitle.textSize = 18.5f;
			// The 10 gap moves between sides: non-mirrored gives marginLeft 10 and marginRight 0,
			// mirrored gives marginLeft 0 and marginRight 10; top and bottom stay 0 in both.
			if (!UIStyle.isMirrorStyle()) {
				ret.textTitle.params.marginLeft = 10;
				ret.textTitle.params.marginTop = 0;
				ret.textTitle.params.marginRight = 0;
				ret.textTitle.params.marginBottom = 0;
			} else {
				ret.textTitle.params.marginLeft = 0;
				ret.textTitle.params.marginTop = 0;
				ret.textTitle.params.marginRight = 10;
				ret.textTitle.params.marginBottom = 0;
			}
		}
	}

	/**
	 * 带价格的 Content Header 模板
	 */
	public static class HeaderWithPriceConfig {

		public LinearLayoutConfig headerRoot;
		public LinearLayoutConfig headerContentlayout;
		public RelativeLayoutConfig leftContent;
		public TextViewConfig textTitle;
		public TextViewConfig textContent;

		public TextViewConfig pricetxt;
		public TextViewConfig originPricetxt;

		/**
		 * Follows the same all-or-nothing pattern as the icon template, over seven keys; a failure
		 * on any one of them, even the last, originPricetxt, replaces all seven with defaults.
		 */
		public static HeaderWithPriceConfig prase(JSONObject object) {
			HeaderWithPriceConfig ret = new HeaderWithPriceConfig();

			try {
				ret.headerRoot = LinearLayoutConfig.prase(object
						.getJSONObject("headerRoot"));
				ret.headerContentlayout = LinearLayoutConfig.prase(object
						.getJSONObject("headerContentlayout"));
				ret.leftContent = RelativeLayoutConfig.prase(object
						.getJSONObject("leftContent"));
				ret.textTitle = TextViewConfig.prase(object
						.getJSONObject("textTitle"));
				ret.textContent = TextViewConfig.prase(object
						.getJSONObject("textContent"));
				ret.pricetxt = TextViewConfig.prase(object
						.getJSONObject("pricetxt"));
				ret.originPricetxt = TextViewConfig.prase(object
						.getJSONObject("originPricetxt"));
			} catch (Exception e) {
				Logs.e(
						ContentHeaderConfig.Tag,
						"Gen1 Config Fail Msg:" + e.getMessage()
								+ ",Use Default Config",
						6064);
				ret = new HeaderWithPriceConfig();
				initDefaultConfig(ret);
			}

			return ret;
		}

		/**
		 * Unlike the other three templates, these defaults set no gravity on headerContentlayout
		 * and leave the text views' params as TextViewConfig creates them.
		 */
		public static void initDefaultConfig(HeaderWithPriceConfig ret) {
			// LinearLayout headerRoot
			ret.headerRoot = new LinearLayoutConfig();
			ret.headerRoot.params.width = LayoutParams.WRAP_CONTENT;
			ret.headerRoot.params.height = LayoutParams.WRAP_CONTENT;
			ret.headerRoot.orientation = LinearLayout.VERTICAL;

			// LinearLayout headerContentlayout
			ret.headerContentlayout = new LinearLayoutConfig();
			ret.headerContentlayout.params.width = LayoutParams.FILL_PARENT;
			ret.headerContentlayout.params.height = LayoutParams.WRAP_CONTENT;
			ret.headerContentlayout.orientation = LinearLayout.VERTICAL;
			ret.headerContentlayout.background = Colors.whiteColor;
			ret.headerContentlayout.paddingLeft = 0;
			ret.headerContentlayout.paddingTop = 0;
			ret.headerContentlayout.paddingRight = 0;
			// The bottom padding is 4 here, against 15 in the other three templates.
			ret.headerContentlayout.paddingBottom = 4;

			// RelativeLayout leftContent
			ret.leftContent = new RelativeLayoutConfig();
			ret.leftContent.params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			ret.leftContent.params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			// Non-mirrored, leftContent is pinned to the parent's left edge with a 35 left margin
			// and LEFT gravity; mirrored, it is pinned right with a 35 right margin and RIGHT
			// gravity. The top margin is 6 either way.
			if (!UIStyle.isMirrorStyle()) {
				ret.leftContent.rule = new int[] { RelativeLayout.ALIGN_PARENT_LEFT };
				ret.leftContent.params.marginLeft = 35;
				ret.leftContent.params.marginTop = 6;
				ret.leftContent.params.marginRight = 0;
				ret.leftContent.params.marginBottom = 0;
				ret.leftContent.gravity = Gravity.LEFT;
			} else {
				ret.leftContent.rule = new int[] { RelativeLayout.ALIGN_PARENT_RIGHT };
				ret.leftContent.params.marginLeft = 0;
				ret.leftContent.params.marginTop = 6;
				ret.leftContent.params.marginRight = 35;
				ret.leftContent.params.marginBottom = 0;
				ret.leftContent.gravity = Gravity.RIGHT;
			}
			ret.leftContent.orientation = LinearLayout.VERTICAL;

			// TextView textTitle
			ret.textTitle = new TextViewConfig();
			ret.textTitle.textColor = Colors.grayColor_555;
			ret.textTitle.textSize = 18.5f;
			// Title and content text follow the same side as leftContent's gravity, so both flip
			// together when mirroring is on.
			if (!UIStyle.isMirrorStyle()) {
				ret.textTitle.gravity = Gravity.LEFT;
			} else {
				ret.textTitle.gravity = Gravity.RIGHT;
			}

			ret.textContent = new TextViewConfig();
			// textContent differs from textTitle only in colour: orange rather than gray 555, at
			// the same 18.5 size.
			ret.textContent.textColor = Colors.orangeColor;
			ret.textContent.textSize = 18.5f;
			if (!UIStyle.isMirrorStyle()) {
				ret.textContent.gravity = Gravity.LEFT;
			} else {
				ret.textContent.gravity = Gravity.RIGHT;
			}

			// TextView pricetxt
			ret.pricetxt = new TextViewConfig();
			ret.pricetxt.textSize = 18.5f;
			// Non-mirrored, the price sits right and vertically centred with 2 of right padding;
			// mirrored, it sits left with 2 of left padding. Vertical padding is 5 in both.
			if (!UIStyle.isMirrorStyle()) {
				ret.pricetxt.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
				ret.pricetxt.paddingLeft = 0;
				ret.pricetxt.paddingTop = 5;
				ret.pricetxt.paddingRight = 2;
				ret.pricetxt.paddingBottom = 5;
			} else {
				ret.pricetxt.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
				ret.pricetxt.paddingLeft = 2;
				ret.pricetxt.paddingTop = 5;
				ret.pricetxt.paddingRight = 0;
				ret.pricetxt.paddingBottom = 5;
			}
			ret.pricetxt.textColor = Colors.whiteColor;

			ret.originPricetxt = new TextViewConfig();
			// originPricetxt repeats pricetxt's gravity and padding rules and differs only in its
			// smaller 13.0 size and its colour.
			ret.originPricetxt.textSize = 13.0f;
			if (!UIStyle.isMirrorStyle()) {
				ret.originPricetxt.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
				ret.originPricetxt.paddingLeft = 0;
				ret.originPricetxt.paddingTop = 5;
				ret.originPricetxt.paddingRight = 2;
				ret.originPricetxt.paddingBottom = 5;
			} else {
				ret.originPricetxt.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
				ret.originPricetxt.paddingLeft = 2;
				ret.originPricetxt.paddingTop = 5;
				ret.originPricetxt.paddingRight = 0;
				ret.originPricetxt.paddingBottom = 5;
			}
			ret.originPricetxt.textColor = 0xFFc0c0c0;
		}
	}

	/**
	 * 
	 * 不带价格的 Content Header 模板
	 */
	public static class HeaderWithOutPriceConfig {
		public LinearLayoutConfig headerRoot;
		public LinearLayoutConfig headerContentlayout;
		public RelativeLayoutConfig content;
		public TextViewConfig textTitle;

		/**
		 * Same all-or-nothing parsing as the other templates, over four keys, with no icon.
		 */
		public static HeaderWithOutPriceConfig prase(JSONObject object) {
			HeaderWithOutPriceConfig ret = new HeaderWithOutPriceConfig();

			try {
				ret.headerRoot = LinearLayoutConfig.prase(object
						.getJSONObject("headerRoot"));
				ret.headerContentlayout = LinearLayoutConfig.prase(object
						.getJSONObject("headerContentlayout"));
				ret.content = RelativeLayoutConfig.prase(object
						.getJSONObject("content"));
				ret.textTitle = TextViewConfig.prase(object
						.getJSONObject("textTitle"));
			} catch (Exception e) {
				Logs.e(
						ContentHeaderConfig.Tag,
						"Gen2 Config Fail Msg:" + e.getMessage()
								+ ",Use Default Config",
						6064);
				ret = new HeaderWithOutPriceConfig();
				initDefaultConfig(ret);
			}

			return ret;
		}

		public static void initDefaultConfig(HeaderWithOutPriceConfig ret) {
			// LinearLayout headerRoot
			ret.headerRoot = new LinearLayoutConfig();
			ret.headerRoot.params.width = LayoutParams.WRAP_CONTENT;
			ret.headerRoot.params.height = LayoutParams.WRAP_CONTENT;
			ret.headerRoot.orientation = LinearLayout.VERTICAL;

			// LinearLayout headerContentlayout
			ret.headerContentlayout = new LinearLayoutConfig();
			ret.headerContentlayout.params.width = LayoutParams.FILL_PARENT;
			ret.headerContentlayout.params.height = LayoutParams.WRAP_CONTENT;
			// headerContentlayout gets no orientation in these defaults, unlike the icon and price
			// templates, which set VERTICAL.
			ret.headerContentlayout.background = Colors.whiteColor;
			ret.headerContentlayout.paddingLeft = 0;
			ret.headerContentlayout.paddingTop = 0;
			ret.headerContentlayout.paddingRight = 0;
			ret.headerContentlayout.paddingBottom = 15;
			ret.headerContentlayout.gravity = Gravity.CENTER;

			// RelativeLayout content
			ret.content = new RelativeLayoutConfig();
			ret.content.params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			ret.content.params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			ret.content.params.marginLeft = 0;
			// The content block is centred like the icon template's but drops 15 from the top,
			// stacks vertically and sets no gravity.
			ret.content.params.marginTop = 15;
			ret.content.params.marginRight = 0;
			ret.content.params.marginBottom = 0;
			ret.content.rule = new int[] { RelativeLayout.CENTER_IN_PARENT };
			ret.content.orientation = LinearLayout.VERTICAL;

			// TextView
			ret.textTitle = new TextViewConfig();
			ret.textTitle.params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			ret.textTitle.params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			ret.textTitle.textColor = Colors.grayColor_555;
			ret.textTitle.textSize = 18.5f;

		}

	}

	/**
	 * 
	 * 带图的处理中 Content Header 模板
	 */
	public static class ProcessingHeaderConfig {

		public LinearLayoutConfig headerRoot;
		public LinearLayoutConfig headerContentlayout;
		public RelativeLayoutConfig content;
		public TextViewConfig textTitle;
		public LinearLayoutConfig iconImg;

		/**
		 * Same all-or-nothing parsing over the same five keys as HeaderWithIconConfig.
		 */
		public static ProcessingHeaderConfig prase(JSONObject object) {
			ProcessingHeaderConfig ret = new ProcessingHeaderConfig();

			try {
				ret.headerRoot = LinearLayoutConfig.prase(object
						.getJSONObject("headerRoot"));
				ret.headerContentlayout = LinearLayoutConfig.prase(object
						.getJSONObject("headerContentlayout"));
				ret.content = RelativeLayoutConfig.prase(object
						.getJSONObject("content"));
				ret.textTitle = TextViewConfig.prase(object
						.getJSONObject("textTitle"));
				ret.iconImg = LinearLayoutConfig.prase(object
						.getJSONObject("iconImg"));
			} catch (Exception e) {
				Logs.e(
						ContentHeaderConfig.Tag,
						"Gen4 Config Fail Msg:" + e.getMessage()
								+ ",Use Default Config",
						6064);
				ret = new ProcessingHeaderConfig();
				initDefaultConfig(ret);
			}
			return ret;
		}

		/**
		 * These defaults match HeaderWithIconConfig's value for value, except that
		 * headerContentlayout is given neither an orientation nor a background.
		 */
		public static void initDefaultConfig(ProcessingHeaderConfig ret) {
			// LinearLayout headerRoot
			ret.headerRoot = new LinearLayoutConfig();
			ret.headerRoot.params.width = LayoutParams.WRAP_CONTENT;
			ret.headerRoot.params.height = LayoutParams.WRAP_CONTENT;
			ret.headerRoot.orientation = LinearLayout.VERTICAL;

			// LinearLayout headerContentlayout
			ret.headerContentlayout = new LinearLayoutConfig();
			ret.headerContentlayout.params.width = LayoutParams.FILL_PARENT;
			ret.headerContentlayout.params.height = LayoutParams.WRAP_CONTENT;
			ret.headerContentlayout.paddingLeft = 0;
			ret.headerContentlayout.paddingTop = 0;
			ret.headerContentlayout.paddingRight = 0;
			ret.headerContentlayout.paddingBottom = 15;
			ret.headerContentlayout.gravity = Gravity.CENTER;

			// RelativeLayout content
			ret.content = new RelativeLayoutConfig();
			ret.content.params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			ret.content.params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			ret.content.rule = new int[] { RelativeLayout.CENTER_IN_PARENT };
			ret.content.orientation = LinearLayout.HORIZONTAL;
			ret.content.gravity = Gravity.CENTER;

			// LinearLayout iconImg
			ret.iconImg = new LinearLayoutConfig();
			ret.iconImg.params.width = 53;
			ret.iconImg.params.height = 53;

			// TextView textTitle
			ret.textTitle = new TextViewConfig();
			ret.textTitle.params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			ret.textTitle.params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			ret.textTitle.textColor = Colors.grayColor_555;
			ret.textTitle.textSize = 18.5f;
			if (!UIStyle.isMirrorStyle()) {
				ret.textTitle.params.marginLeft = 10;
				ret.textTitle.params.marginTop = 0;
				ret.textTitle.params.marginRight = 0;
				ret.textTitle.params.marginBottom = 0;
			} else {
				ret.textTitle.params.marginLeft = 0;
				ret.textTitle.params.marginTop = 0;
				ret.textTitle.params.marginRight = 10;
				ret.textTitle.params.marginBottom = 0;
			}
		}
	}

}
