/*
 * Builds the layout settings for a product list page from a JSON object, falling back to
 * hard-coded defaults when parsing fails. prase reads five named sub-objects, one per component,
 * and any exception replaces the whole result with a freshly defaulted instance, so a caller never
 * gets a half-parsed page. The defaults describe a tips text line, a full-height list, and list
 * rows holding a product name, a price that takes the leftover width, and a fixed-size image view.
 * Each side-dependent margin, padding or gravity is swapped between left and right when
 * UIStyle.isMirrorStyle() is true at build time.
 */
package com.brivovia.payment.ui.config;

import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.brivovia.payment.lib.logger.Logs;
import com.brivovia.payment.lib.ui.style.Colors;
import com.brivovia.payment.lib.ui.style.UIStyle;
import com.brivovia.payment.ui.config.cmpconf.ContentHeaderConfig;
import com.brivovia.payment.ui.config.cmpconf.ImageViewConfig;
import com.brivovia.payment.ui.config.cmpconf.LinearLayoutConfig;
import com.brivovia.payment.ui.config.cmpconf.ListViewConfig;
import com.brivovia.payment.ui.config.cmpconf.ProductListViewItemConfig;
import com.brivovia.payment.ui.config.cmpconf.TextViewConfig;

import org.json.JSONObject;

public class ProductListPageConfig{
		/**
		 * Log tag used only in the failure log written by prase.
		 */
		private static String Tag  = "ProductListPageConfig";
		public  LinearLayoutConfig    pageRoot ;
		public  TextViewConfig        tipsTxt;
		public  ListViewConfig        productListView ;
		public  ProductListViewItemConfig listViewItem;
		
		/**
		 * Only the header variant without a price is configured for this page; every public field
		 * stays null until prase or initDefaultConfig sets it.
		 */
		public  ContentHeaderConfig.HeaderWithOutPriceConfig withoutPriceHeader  ;
		/**
		 * Never returns null: a null JSONobj, a missing key or a value that is not a JSON object
		 * makes the reads below throw, and the catch logs the message with code 6073 before
		 * building defaults.
		 */
		public static ProductListPageConfig prase(JSONObject JSONobj){
			ProductListPageConfig config = new  ProductListPageConfig();
			try{
			       config.pageRoot  = LinearLayoutConfig.prase(JSONobj.getJSONObject("pageRoot"));
			       config.tipsTxt   = TextViewConfig.prase(JSONobj.getJSONObject("tipsTxt"));
			       config.productListView = ListViewConfig.prase(JSONobj.getJSONObject("productListView"));
			       config.listViewItem    = ProductListViewItemConfig.prase(JSONobj.getJSONObject("listViewItem"));
			       config.withoutPriceHeader = ContentHeaderConfig.HeaderWithOutPriceConfig.prase(JSONobj.getJSONObject("withoutPriceHeader"));
			}catch(Exception e){
				Logs.e(Tag, "Gen Config Fail Msg:"+e.getMessage()+",Use Default Config", 6073);
				// A new instance replaces config, so fields parsed before the failing key, for
				// example pageRoot and tipsTxt when productListView is missing, are not kept.
				config = new  ProductListPageConfig();
				initDefaultConfig(config);
			}
			return config;
		}
		private static void initDefaultConfig(ProductListPageConfig config) {
			 config.pageRoot = new LinearLayoutConfig();
	    	 config.pageRoot.params.width = LayoutParams.MATCH_PARENT;
	    	 config.pageRoot.params.height = LayoutParams.MATCH_PARENT;
	    	 config.pageRoot.orientation = LinearLayout.VERTICAL;
		     
	    	 config.tipsTxt = new TextViewConfig();
	     	 config.tipsTxt.params.width = LayoutParams.MATCH_PARENT;
		     // The tips line has a fixed height of 60 rather than WRAP_CONTENT, so its height does
		     // not change with the text size of 17.
		     config.tipsTxt.params.height = 60;
		     config.tipsTxt.textColor = Colors.grayColor_555;
		     config.tipsTxt.textSize  = 17;
		     config.tipsTxt.background = Colors.whiteColor;
			 // The padding of 40 goes on the same side the text is aligned to: left padding with
			 // left gravity normally, right padding with right gravity in mirror style, the other
			 // three paddings being 0.
			 if(!UIStyle.isMirrorStyle()){
				      config.tipsTxt.gravity = Gravity.CENTER_VERTICAL|Gravity.LEFT;
				      config.tipsTxt.paddingLeft = 40;
				      config.tipsTxt.paddingTop = 0;
				      config.tipsTxt.paddingRight = 0;
				      config.tipsTxt.paddingBottom = 0;
			 }else{
					  config.tipsTxt.gravity = Gravity.CENTER_VERTICAL|Gravity.RIGHT;
				      config.tipsTxt.paddingLeft = 0;
				      config.tipsTxt.paddingTop = 0;
				      config.tipsTxt.paddingRight = 40;
				      config.tipsTxt.paddingBottom = 0;
		     }
		 
		     
		     config.productListView = new ListViewConfig();
		     config.productListView.params.width = LayoutParams.MATCH_PARENT;
			 config.productListView.params.height = LayoutParams.MATCH_PARENT;
			 
			 // The row itself gets fixed values, MATCH_PARENT wide and 80 high, through fields of
			 // ProductListViewItemConfig rather than through a params object like the parts inside
			 // it.
			 config.listViewItem  = new ProductListViewItemConfig();
			 config.listViewItem.listViewItemWidth = LayoutParams.MATCH_PARENT;
			 config.listViewItem.listViewItemHeight = 80;
			 
			 config.listViewItem.productItemRoot  = new LinearLayoutConfig();
			 config.listViewItem.productItemRoot.params.width = LayoutParams.MATCH_PARENT;
			 config.listViewItem.productItemRoot.params.height = LayoutParams.WRAP_CONTENT;
			 config.listViewItem.productItemRoot.orientation = LinearLayout.VERTICAL;
			 
			 // This horizontal layout fills its row and keeps a bottom margin of 3, with its
			 // children centred vertically.
			 config.listViewItem.productItemLayout  = new LinearLayoutConfig();
			 config.listViewItem.productItemLayout.params.width = LayoutParams.MATCH_PARENT;
			 config.listViewItem.productItemLayout.params.height = LayoutParams.MATCH_PARENT;
			 config.listViewItem.productItemLayout.params.marginLeft = 0;
		     config.listViewItem.productItemLayout.params.marginTop = 0;
		     config.listViewItem.productItemLayout.params.marginRight   = 0;
		     config.listViewItem.productItemLayout.params.marginBottom  = 3;
			 config.listViewItem.productItemLayout.orientation = LinearLayout.HORIZONTAL;
			 config.listViewItem.productItemLayout.gravity  = Gravity.CENTER_VERTICAL;
			 
			 config.listViewItem.productName = new TextViewConfig();
			 config.listViewItem.productName.params.width   = LayoutParams.WRAP_CONTENT;
			 config.listViewItem.productName.params.height  = LayoutParams.MATCH_PARENT;
			 // The margin of 40 is put on the left normally and on the right in mirror style; top
			 // and bottom stay 0.
			 if(!UIStyle.isMirrorStyle()){
				      config.listViewItem.productName.params.marginLeft = 40;
				      config.listViewItem.productName.params.marginTop = 0;
				      config.listViewItem.productName.params.marginRight   = 0;
				      config.listViewItem.productName.params.marginBottom  = 0;
			 }else{
					  config.listViewItem.productName.params.marginLeft = 0;
				      config.listViewItem.productName.params.marginTop = 0;
				      config.listViewItem.productName.params.marginRight   = 40;
				      config.listViewItem.productName.params.marginBottom  = 0;
		     }
			 config.listViewItem.productName.gravity        = Gravity.CENTER_VERTICAL;
			 config.listViewItem.productName.textSize       = 17;
			 config.listViewItem.productName.textColor      = Colors.grayColor_555;
			 
			 config.listViewItem.productPrice= new TextViewConfig();
			 config.listViewItem.productPrice.params.width  = LayoutParams.WRAP_CONTENT;
			 config.listViewItem.productPrice.params.height = LayoutParams.MATCH_PARENT;
			 // Width WRAP_CONTENT with weight 1 means that, inside a horizontal LinearLayout, the
			 // price view is given whatever width its siblings leave over.
			 config.listViewItem.productPrice.params.weight = 1;
			 // gravity and gravity2 are always opposite: gravity RIGHT with gravity2 LEFT normally
			 // and the reverse in mirror style, each combined with CENTER_VERTICAL.
			 if(!UIStyle.isMirrorStyle()){
				     config.listViewItem.productPrice.params.marginLeft = 40;
				     config.listViewItem.productPrice.params.marginTop = 0;
				     config.listViewItem.productPrice.params.marginRight   = 0;
				     config.listViewItem.productPrice.params.marginBottom  = 0;
				     config.listViewItem.productPrice.gravity       = Gravity.RIGHT|Gravity.CENTER_VERTICAL;
				     config.listViewItem.productPrice.gravity2      = Gravity.LEFT|Gravity.CENTER_VERTICAL;
			 }else{
					  config.listViewItem.productPrice.params.marginLeft = 0;
				      config.listViewItem.productPrice.params.marginTop = 0;
				      config.listViewItem.productPrice.params.marginRight   = 40;
				      config.listViewItem.productPrice.params.marginBottom  = 0;
				      config.listViewItem.productPrice.gravity       = Gravity.LEFT|Gravity.CENTER_VERTICAL;
				      config.listViewItem.productPrice.gravity2      = Gravity.RIGHT|Gravity.CENTER_VERTICAL;
		     }
			 config.listViewItem.productPrice.textSize      = 17;
			 config.listViewItem.productPrice.textColor     = Colors.orangeColor;
			 
			 
			 config.listViewItem.rightArrow = new ImageViewConfig();
			 // The image has a fixed 15 by 25 size, independent of the row height of 80; its
			 // margins are 25 on the left and 40 on the right normally, swapped in mirror style.
			 config.listViewItem.rightArrow.params.width  = 15;
			 config.listViewItem.rightArrow.params.height = 25;
			 if(!UIStyle.isMirrorStyle()){
				     config.listViewItem.rightArrow.params.marginLeft = 25;
				     config.listViewItem.rightArrow.params.marginTop = 0;
				     config.listViewItem.rightArrow.params.marginRight   = 40;
				     config.listViewItem.rightArrow.params.marginBottom  = 0;
			 }else{
					  config.listViewItem.rightArrow.params.marginLeft = 40;
				      config.listViewItem.rightArrow.params.marginTop = 0;
				      config.listViewItem.rightArrow.params.marginRight   = 25;
				      config.listViewItem.rightArrow.params.marginBottom  = 0;
		     }
			
			 
			 // The header defaults come from the static initDefaultConfig of
			 // HeaderWithOutPriceConfig, the same call PaymentWallPayPageConfig makes for its
			 // header without a price.
			 config.withoutPriceHeader    = new ContentHeaderConfig.HeaderWithOutPriceConfig();
		     ContentHeaderConfig.HeaderWithOutPriceConfig.initDefaultConfig(config.withoutPriceHeader);
		}
}
