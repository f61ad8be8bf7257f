/*
 * Static builders assemble payment header views from ContentHeaderConfig. Each one reads the
 * shorter display side as the screen width. It scales config values with
 * PageUtil.countIntByScreen, lays the content out in a RelativeLayout, and reverses order or
 * alignment when UIStyle.isMirrorStyle() is true. It then measures the header with unspecified
 * bounds and fixes its height to the measured height. The price, no-price and icon headers wrap
 * that RelativeLayout in a LinearLayout root, while the processing header returns the
 * RelativeLayout itself. getDrawable loads the asset images these headers use.
 */
package com.brivovia.payment.ui.page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivovia.payment.lib.ui.style.CustomStyle;
import com.brivovia.payment.lib.ui.style.UIStyle;
import com.brivovia.payment.sdk.Product;
import com.brivovia.payment.ui.config.cmpconf.ContentHeaderConfig;

public class PageSectionComponent {
	/**
	 * Set as the id of the payment-name TextView in getContentHeaderWithIcon, only when that name
	 * is non-empty.
	 */
	public final static int TEXTVIEW_ID  = 0x0fff;
	
	@SuppressLint("NewApi")
	public static LinearLayout getContentHeaderWithPrice(Context context, String title, Product good,ContentHeaderConfig.HeaderWithPriceConfig config){
		
		// With no product or no config there is nothing to build, so the caller gets null instead
		// of a view.
		if (null == good || null == config) {
			return null;
		}
		String name = good.getName();
		String price;
		String originprice;
		
		// Currency follows the amount normally and precedes it in mirror style: price "9.99" with
		// currency "USD" gives "9.99 USD" or "USD 9.99".
		if (!UIStyle.isMirrorStyle()) {
			price = (good.getPrice() + " " + good.getCurrencyId());
			originprice = (good.getOriginPrice() + " " + good.getCurrencyId());
		} else {
			price =  good.getCurrencyId()+ " "+ (good.getPrice());
			originprice =good.getCurrencyId()+" " + (good.getOriginPrice());
		}
	
		LinearLayout layoutRoot = new LinearLayout(context);
					
		int screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		int screenHeight = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
		// Using the shorter side keeps scaling the same in portrait and landscape; on 1080x1920
		// the width is 1080, so a config padding of 10 becomes 1080*10/480 = 22 after integer
		// division.
		screenWidth = (screenWidth > screenHeight) ? screenHeight : screenWidth;
		layoutRoot.setOrientation(config.headerRoot.orientation);
		
		
		// The configured height is only a starting value; it is replaced by the measured height at
		// the end of the method.
		android.widget.LinearLayout.LayoutParams params1 = 
			new android.widget.LinearLayout.LayoutParams(
				config.headerContentlayout.params.width, 
				config.headerContentlayout.params.height);
		RelativeLayout layoutHeader = new RelativeLayout(context);
		layoutHeader.setLayoutParams(params1);
		
		layoutHeader.setBackgroundColor(config.headerContentlayout.background);
		
		layoutHeader.setPadding(PageUtil.countIntByScreen(config.headerContentlayout.paddingLeft, screenWidth),
								PageUtil.countIntByScreen(config.headerContentlayout.paddingTop, screenWidth),
								PageUtil.countIntByScreen(config.headerContentlayout.paddingRight, screenWidth),
								PageUtil.countIntByScreen(config.headerContentlayout.paddingBottom, screenWidth));
		
		RelativeLayout.LayoutParams headerBarParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		// Each entry is added as a parent-relative rule with no anchor view, placing the name
		// block inside the header.
		if (null != config.leftContent.rule) {
			for (int i = 0; i < config.leftContent.rule.length; i++) {
				headerBarParams.addRule(config.leftContent.rule[i]);
			}
		}

		headerBarParams.setMargins( PageUtil.countIntByScreen(config.leftContent.params.marginLeft, screenWidth), 
									PageUtil.countIntByScreen(config.leftContent.params.marginTop, screenWidth), 
									PageUtil.countIntByScreen(config.leftContent.params.marginRight, screenWidth), 
									PageUtil.countIntByScreen(config.leftContent.params.marginBottom, screenWidth));
		LinearLayout leftContent = new LinearLayout(context);
		leftContent.setLayoutParams(headerBarParams);
		leftContent.setGravity(config.leftContent.gravity);
		leftContent.setOrientation(config.leftContent.orientation);

		TextView headerBar = new TextView(context);
		// A null or empty title hides the title line, so the product name moves up to the first
		// row.
		if (!TextUtils.isEmpty(title)) {
			headerBar.setText(title);
			headerBar.setVisibility(View.VISIBLE);
		}else{
			headerBar.setVisibility(View.GONE);
		}
		headerBar.setTextColor(config.textTitle.textColor);
		headerBar.setTextSize(config.textTitle.textSize);
		headerBar.setGravity(config.textTitle.gravity);
		leftContent.addView(headerBar);
		

		TextView subTitle = new TextView(context);
		// The equalsIgnoreCase("") test matches only the empty string, so together with the null
		// check this hides the name when it is missing or empty.
		if (null != name && !"".equalsIgnoreCase(name)) {
			subTitle.setText(name);
			subTitle.setVisibility(View.VISIBLE);
		}else{
			subTitle.setVisibility(View.GONE);
		}
		subTitle.setTextColor(config.textContent.textColor);
		subTitle.setTextSize(config.textContent.textSize);
		subTitle.setGravity(config.textContent.gravity);
		leftContent.addView(subTitle);


		layoutHeader.addView(leftContent);
	    
		LinearLayout priceVT = new LinearLayout(context);
		priceVT.setOrientation(LinearLayout.VERTICAL	);
		priceVT.setGravity(Gravity.RIGHT);
		

		//设置大金额
		TextView priceBar = new TextView(context);
		// The visibility test uses the raw price, but the shown text is the currency-formatted
		// string built above.
		if (!TextUtils.isEmpty(good.getPrice())) {
			priceBar.setText(price);
			priceBar.setVisibility(View.VISIBLE);
		}else{
			priceBar.setVisibility(View.GONE);
		}
		// The current price is drawn 2.5 larger than the configured price size so it stands out
		// over the original price.
		priceBar.setTextSize(config.pricetxt.textSize+2.5f);
		priceBar.setGravity(config.pricetxt.gravity);
		// When there is no original price, the price bar is the only visible row, so its bottom
		// padding comes from the original-price config and the column keeps the same bottom
		// spacing.
		priceBar.setPadding(PageUtil.countIntByScreen(config.pricetxt.paddingLeft, screenWidth),
							 PageUtil.countIntByScreen(config.pricetxt.paddingTop, screenWidth),
							 PageUtil.countIntByScreen(config.pricetxt.paddingRight, screenWidth),
							 TextUtils.isEmpty(good.getOriginPrice())? PageUtil.countIntByScreen(config.originPricetxt.paddingBottom, screenWidth):PageUtil.countIntByScreen(config.pricetxt.paddingBottom, screenWidth));
		priceBar.setTextColor(config.pricetxt.textColor);
		
		
		// originPriceBar
		TextView originPriceBar = new TextView(context);
		if (!TextUtils.isEmpty(good.getOriginPrice())) {
			originPriceBar.setText(originprice);
			originPriceBar.setVisibility(View.VISIBLE);
		}else{
			originPriceBar.setVisibility(View.GONE);
		}
		originPriceBar.setTextSize(config.originPricetxt.textSize);
		originPriceBar.setGravity(config.originPricetxt.gravity);
		originPriceBar.setPadding(PageUtil.countIntByScreen(config.originPricetxt.paddingLeft, screenWidth),
					 			  PageUtil.countIntByScreen(config.originPricetxt.paddingTop, screenWidth),
					 			  PageUtil.countIntByScreen(config.originPricetxt.paddingRight, screenWidth), 
					 			  PageUtil.countIntByScreen(config.originPricetxt.paddingBottom, screenWidth));
		originPriceBar.setTextColor(config.originPricetxt.textColor);
		// Strikes through the original price so it reads as the old amount.
		originPriceBar.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		
		priceVT.addView(priceBar);
		priceVT.addView(originPriceBar);

		// measure(0, 0) passes UNSPECIFIED for both sides, so getMeasuredWidth gives the natural
		// width of the price text.
		priceBar.measure(0, 0);
		
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
		float density = metrics.density;
		// Adds 35 dp of room beside the price, for example 70 px at density 2.0; a non-positive
		// density falls back to 35 raw pixels.
		float x = density > 0 ? density *35 :35;
		
		// The column width follows the current price text only, plus the extra room, whatever the
		// original price's length.
		int priceHeadWidth = priceBar.getMeasuredWidth()+(int)x;
		
		RelativeLayout.LayoutParams headerPriceBarParams = new RelativeLayout.LayoutParams(priceHeadWidth, RelativeLayout.LayoutParams.WRAP_CONTENT); 
		
		// The price column sits at the right edge normally and at the left edge in mirror style,
		// opposite the name block.
		if (!UIStyle.isMirrorStyle()) {
			headerPriceBarParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}else{
			headerPriceBarParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		}
		headerPriceBarParams.addRule(RelativeLayout.CENTER_VERTICAL);
		priceVT.setLayoutParams(headerPriceBarParams);
		
		// The 5-unit padding goes on the side facing the header edge, and the mirrored branch
		// rotates the price-tag background 180 degrees so it points the other way.
		if (!UIStyle.isMirrorStyle()) {
			priceVT.setPadding(0, 0, PageUtil.countIntByScreen(5, screenWidth), 0);
			priceVT.setBackgroundDrawable(PageSectionComponent.getDrawable(context, "uc.9game.icon_price.png"));	
		}else{
			priceVT.setPadding(PageUtil.countIntByScreen(5, screenWidth), 0, 0, 0);

			priceVT.setBackgroundDrawable(PageSectionComponent.getDrawable(context, "uc.9game.icon_price.png",(float)(180.0)));	
		}
		layoutHeader.addView(priceVT);
		
		// All children are added before measuring, so the measured height covers the tallest of
		// the name block and the price column.
		layoutHeader.measure(0, 0); 
		params1.height = layoutHeader.getMeasuredHeight();
		// A scaled 20-unit bottom margin separates this header from whatever follows it in the
		// parent.
		params1.setMargins(0, 0, 0, PageUtil.countIntByScreen(20, screenWidth));
		layoutHeader.setLayoutParams(params1);
		
		layoutRoot.addView(layoutHeader);
		
		return layoutRoot;	
	}

	/**
	 * Title-only variant: same root, padding and measure-then-fix-height steps as the price
	 * header, with a single text line placed by the content rules.
	 */
	public static LinearLayout getContentHeaderWithOutPrice(Context context, String title, ContentHeaderConfig.HeaderWithOutPriceConfig config){
		LinearLayout layoutRoot = new LinearLayout(context);
		
		int screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		int screenHeight = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
		screenWidth = (screenWidth > screenHeight) ? screenHeight : screenWidth;
		layoutRoot.setOrientation(config.headerRoot.orientation);

		android.widget.LinearLayout.LayoutParams params1 = 
			new android.widget.LinearLayout.LayoutParams(
				config.headerContentlayout.params.width, 
				config.headerContentlayout.params.height);
		
		RelativeLayout layoutHeader = new RelativeLayout(context);
		layoutHeader.setLayoutParams(params1);
		layoutHeader.setBackgroundColor(config.headerContentlayout.background);
		layoutHeader.setPadding(PageUtil.countIntByScreen(config.headerContentlayout.paddingLeft, screenWidth),
								PageUtil.countIntByScreen(config.headerContentlayout.paddingTop, screenWidth),
								PageUtil.countIntByScreen(config.headerContentlayout.paddingRight, screenWidth),
								PageUtil.countIntByScreen(config.headerContentlayout.paddingBottom, screenWidth));
		layoutHeader.setGravity(config.headerContentlayout.gravity);

		RelativeLayout.LayoutParams headerBarParams = 
			new RelativeLayout.LayoutParams(
				config.content.params.width, 
				config.content.params.height);
		
		// Unlike the price header, the content block's size comes from config here and its margins
		// are scaled too.
		headerBarParams.setMargins(PageUtil.countIntByScreen(config.content.params.marginLeft, screenWidth),
								   PageUtil.countIntByScreen(config.content.params.marginTop, screenWidth),
								   PageUtil.countIntByScreen(config.content.params.marginRight, screenWidth),
								   PageUtil.countIntByScreen(config.content.params.marginBottom, screenWidth));
		if (null != config.content.rule) {
			for (int i = 0; i < config.content.rule.length; i++) {
				headerBarParams.addRule(config.content.rule[i]);
			}
		}
		LinearLayout content = new LinearLayout(context);
		content.setLayoutParams(headerBarParams);
		content.setOrientation(config.content.orientation);

		TextView headerBar = new TextView(context);
		// Null or empty title hides the text, leaving an empty header that still keeps its
		// padding.
		if (null != title && !"".equalsIgnoreCase(title)) {
			headerBar.setText(title);
			headerBar.setVisibility(View.VISIBLE);
		}else{
			headerBar.setVisibility(View.GONE);
		}
		headerBar.setTextColor(config.textTitle.textColor);
		headerBar.setTextSize(config.textTitle.textSize);
		content.addView(headerBar);
		
		layoutHeader.addView(content);
			
		layoutRoot.addView(layoutHeader);
		
		// The header is already attached to the root, but its height is still fixed from an
		// unspecified measure so the root wraps it tightly.
		layoutHeader.measure(0, 0); 
		params1.height = layoutHeader.getMeasuredHeight();

		layoutHeader.setLayoutParams(params1);
		
		return layoutRoot;		
	}
	
	/**
	 * Icon-plus-name variant: the caller supplies the drawable, the image size is scaled from
	 * config, and the title's width and height are used as given while its margins are scaled.
	 */
	public static LinearLayout getContentHeaderWithIcon(Context context, String paymentName, Drawable drawable, ContentHeaderConfig.HeaderWithIconConfig config){
		LinearLayout layoutRoot = new LinearLayout(context);
		
		int screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		int screenHeight = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
		screenWidth = (screenWidth > screenHeight) ? screenHeight : screenWidth;
		layoutRoot.setOrientation(config.headerRoot.orientation);

		android.widget.LinearLayout.LayoutParams params1 = 
			new android.widget.LinearLayout.LayoutParams(
				config.headerContentlayout.params.width, 
				config.headerContentlayout.params.height);
		
		RelativeLayout layoutHeader = new RelativeLayout(context);
		layoutHeader.setLayoutParams(params1);
		layoutHeader.setBackgroundColor(config.headerContentlayout.background);
		layoutHeader.setPadding(PageUtil.countIntByScreen(config.headerContentlayout.paddingLeft, screenWidth),
								PageUtil.countIntByScreen(config.headerContentlayout.paddingTop, screenWidth),
								PageUtil.countIntByScreen(config.headerContentlayout.paddingRight, screenWidth),
								PageUtil.countIntByScreen(config.headerContentlayout.paddingBottom, screenWidth));
		layoutHeader.setGravity(config.headerContentlayout.gravity);

		RelativeLayout.LayoutParams headerBarParams = 
			new RelativeLayout.LayoutParams(
				config.content.params.width, 
				config.content.params.height);
		
		
		if (null != config.content.rule) {
			for (int i = 0; i < config.content.rule.length; i++) {
				headerBarParams.addRule(config.content.rule[i]);
			}
		}
		LinearLayout content = new LinearLayout(context);
		content.setLayoutParams(headerBarParams);
		content.setOrientation(config.content.orientation);
		content.setGravity(config.content.gravity);
		
		/**
		 * 图片
		 */
		LinearLayout.LayoutParams headerContentParams = 
			new LinearLayout.LayoutParams(
				PageUtil.countIntByScreen(config.iconImg.params.width, screenWidth), 
				PageUtil.countIntByScreen(config.iconImg.params.height, screenWidth));
		ImageView bankImg = new ImageView(context);
		bankImg.setLayoutParams(headerContentParams);
		bankImg.setImageDrawable(drawable);

		LinearLayout.LayoutParams headerBarTParams = 
			new LinearLayout.LayoutParams(
					config.textTitle.params.width,
					config.textTitle.params.height);
		headerBarTParams.setMargins(PageUtil.countIntByScreen(config.textTitle.params.marginLeft, screenWidth), 
				 					PageUtil.countIntByScreen(config.textTitle.params.marginTop, screenWidth), 
				 					PageUtil.countIntByScreen(config.textTitle.params.marginRight, screenWidth), 
				 					PageUtil.countIntByScreen(config.textTitle.params.marginBottom, screenWidth));
		TextView headerBar = new TextView(context);
		headerBar.setLayoutParams(headerBarTParams);
		if (null != paymentName && !"".equalsIgnoreCase(paymentName)) {
			headerBar.setText(paymentName);
			// The id is only assigned when the name is shown; an empty name leaves the view
			// without TEXTVIEW_ID.
			headerBar.setId(TEXTVIEW_ID);
			headerBar.setVisibility(View.VISIBLE);
		}else{
			headerBar.setVisibility(View.GONE);
		}
		headerBar.setTextColor(config.textTitle.textColor);
		headerBar.setTextSize(config.textTitle.textSize);
		
		// Mirror style puts the name before the icon so the icon stays on the outer side.
		if (!UIStyle.isMirrorStyle()) {
			content.addView(bankImg);
			content.addView(headerBar);
		}else{
			content.addView(headerBar);
			content.addView(bankImg);
		}
		
		layoutHeader.addView(content);
			
		layoutRoot.addView(layoutHeader);
		
		layoutHeader.measure(0, 0); 
		params1.height = layoutHeader.getMeasuredHeight();
		layoutHeader.setLayoutParams(params1);
		
		return layoutRoot;		
	}

	/**
	 * Busy header that shows the process asset handed to CustomStyle.setRotateAnmitation beside a
	 * title. It returns the RelativeLayout directly, with no wrapping root and no background
	 * color.
	 */
	public static View getProcessingHeader(Context context, ContentHeaderConfig.ProcessingHeaderConfig config, String title){
		int screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		int screenHeight = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
		screenWidth = (screenWidth > screenHeight) ? screenHeight : screenWidth;
		android.widget.LinearLayout.LayoutParams params1 = 
			new android.widget.LinearLayout.LayoutParams(
				config.headerContentlayout.params.width, 
				config.headerContentlayout.params.height);
		RelativeLayout layoutHeader = new RelativeLayout(context);
		layoutHeader.setLayoutParams(params1);
		layoutHeader.setPadding(PageUtil.countIntByScreen(config.headerContentlayout.paddingLeft, screenWidth),
				 				PageUtil.countIntByScreen(config.headerContentlayout.paddingTop, screenWidth),
				 				PageUtil.countIntByScreen(config.headerContentlayout.paddingRight, screenWidth),
				 				PageUtil.countIntByScreen(config.headerContentlayout.paddingBottom, screenWidth));
		layoutHeader.setGravity(config.headerContentlayout.gravity);
		
		RelativeLayout.LayoutParams headerBarParams = 
			new RelativeLayout.LayoutParams(
				config.content.params.width, 
				config.content.params.height);
		if (null != config.content.rule) {
			for (int i = 0; i < config.content.rule.length; i++) {
				headerBarParams.addRule(config.content.rule[i]);
			}
		}
		LinearLayout content = new LinearLayout(context);
		content.setLayoutParams(headerBarParams);
		content.setOrientation(config.content.orientation);
		content.setGravity(config.content.gravity);
		
		LinearLayout.LayoutParams headerContentParams = 
			new LinearLayout.LayoutParams(
				PageUtil.countIntByScreen(config.iconImg.params.width, screenWidth), 
				PageUtil.countIntByScreen(config.iconImg.params.height, screenWidth));

		ImageView bankImg = new ImageView(context);
		bankImg.setLayoutParams(headerContentParams);
		// CENTER_CROP fills the scaled icon box, cropping the asset if its aspect differs.
		bankImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
		bankImg.setImageDrawable(PageSectionComponent.getDrawable(context, "uc.9game.process.png"));
		CustomStyle.setRotateAnmitation(bankImg);
		
		LinearLayout.LayoutParams headerBarTParams = 
			new LinearLayout.LayoutParams(
				config.textTitle.params.width,
				config.textTitle.params.height);
		
		headerBarTParams.setMargins(PageUtil.countIntByScreen(config.textTitle.params.marginLeft, screenWidth), 
				 					PageUtil.countIntByScreen(config.textTitle.params.marginTop, screenWidth), 
				 					PageUtil.countIntByScreen(config.textTitle.params.marginRight, screenWidth), 
				 					PageUtil.countIntByScreen(config.textTitle.params.marginBottom, screenWidth));
		
		TextView headerBar = new TextView(context);
		// The title is set without an empty check, and its color is the fixed 0xff7a7a7a rather
		// than the config's text color.
		headerBar.setText(title);
		headerBar.setTextColor(0xff7a7a7a);
		headerBar.setTextSize(config.textTitle.textSize);
		headerBar.setLayoutParams(headerBarTParams);
		// Same mirrored ordering as the icon header: text first, then image.
		if (!UIStyle.isMirrorStyle()) {
			content.addView(bankImg);
			content.addView(headerBar);
		}else{
			content.addView(headerBar);
			content.addView(bankImg);
		}
		layoutHeader.addView(content);
		
		// Height is fixed from the measured content, as in the other builders.
		layoutHeader.measure(0, 0); 
		params1.height = layoutHeader.getMeasuredHeight();
		layoutHeader.setLayoutParams(params1);
		return layoutHeader;
	}
	

	/**
	 * Decodes an asset into a Drawable and, if the first optional degrees value is positive,
	 * rotates it first; zero, negative or absent values leave it unrotated. Names ending in
	 * ".9.png" become a NinePatchDrawable from the bitmap's chunk with an empty padding rect, and
	 * other names a BitmapDrawable. If opening or decoding throws, the stack trace is printed and
	 * null is returned.
	 */
	public static Drawable getDrawable(Context context, String assetsFile,float...degrees){
		try {
			Bitmap bitMap  = BitmapFactory.decodeStream(context.getAssets().open(assetsFile));
			try {
				if(degrees.length>0&&degrees[0]>0)
				{
					Matrix matrix = new Matrix();
	
					matrix.setRotate(degrees[0]);
					// Rotating by 180 turns the image upside down; the true flag asks for
					// filtering when the bitmap is resampled.
					bitMap = Bitmap.createBitmap(bitMap, 0, 0, bitMap.getWidth(), bitMap.getHeight(), matrix ,true);
				}	
			} catch (Exception e) {
			}
			
			Drawable bg;
			if (assetsFile.endsWith(".9.png")) {
				byte[] chunk = bitMap.getNinePatchChunk();

				bg = new NinePatchDrawable(bitMap, chunk, new Rect(), null);
			} else {
				bg = new BitmapDrawable(bitMap);
			}
			return bg;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}	

	
}
