/*
 * Builds the page where the user picks a payment method: one clickable row per method, in the
 * order PayTypeFilter returns. initLayout loads the layout config, resets the shared
 * CommonPayPage.startPay counter, sizes the square icon, then calls addMenu for each method, which
 * fills a MenuParams and hands it to getMenuItem to build the row view. All icon views share the
 * single imgparams object, so initLayout must set it before any addMenu call, and
 * onConfigurationChanged can resize every icon by editing it in place. A row click stores its
 * method in the shared CommonPayPage.selectedType, forwards to mABSCallBack and logs how long the
 * list was on screen.
 */
package com.brivovia.payment.ui.page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivovia.payment.biz.entity.PaymentType;
import com.brivovia.payment.imp.ABSCallBack;
import com.brivovia.payment.lib.global.GlobalVars;
import com.brivovia.payment.lib.loaders.ResourceLoader;
import com.brivovia.payment.lib.logger.Logs;
import com.brivovia.payment.lib.ui.style.CustomStyle;
import com.brivovia.payment.lib.ui.style.UIStyle;
import com.brivovia.payment.ui.config.BaseWidgetCtrl;
import com.brivovia.payment.ui.config.PayMainPageConfig;

import java.util.List;

/**
 * 选择支付方式界面
 * 
 */
public class PayMainPage extends CommonPayPage {
	/**
	 * Parsed from PayMainPage.json on the first initLayout call and reused on later calls, so
	 * edits to the file are not picked up again on rebuilds.
	 */
	private PayMainPageConfig _config;
	private LinearLayout.LayoutParams imgparams;
	/**
	 * Base sizes passed with screenWidth to PageUtil.countIntByScreen; each value is used for both
	 * width and height, so payment icons are always square.
	 */
	private int imageLandscapeHeight = 68;
	private int imageProtalHeight = 88;

	private LinearLayout pageRoot;

	private static String Tag = "PayMainPage";

	private String config_file = "PayMainPage.json";

	/**
	 * Set at the end of initLayout and read by every row's click listener to compute how long the
	 * list was shown before the user picked a method.
	 */
	private long mPaylistShowTime;

	public PayMainPage() {
		BASE_TAG = Tag;
		pageId = 10000;
	}

	@Override
	protected View initLayout(Context c) {
		if (_config == null) {
			_config = PayMainPageConfig.prase(BaseWidgetCtrl.readConfigJson(config_file));
		}

		// Root layout
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(_config.pageRoot.params.width,
				_config.pageRoot.params.height);
		pageRoot = new LinearLayout(c);
		pageRoot.setLayoutParams(params);
		pageRoot.setGravity(_config.pageRoot.gravity);
		pageRoot.setOrientation(_config.pageRoot.orientation);

		// startPay is a static on CommonPayPage shared with other pages, so it is reset under the
		// same static lock the base class exposes.
		synchronized (CommonPayPage._lock) {
			CommonPayPage.startPay = 0;
		}

		// Page data is optional; when it carries "pay_info", it is passed on to setPayInfo before
		// the rows are built.
		Bundle b = getData();
		if (b != null) {
			setPayInfo(b.getString("pay_info"));
		}

		// Must run before the addMenu loop, because getMenuItem gives every icon this LayoutParams
		// instance.
		if (baseContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			imgparams = new LinearLayout.LayoutParams(PageUtil.countIntByScreen(
					imageLandscapeHeight, screenWidth), PageUtil.countIntByScreen(
					imageLandscapeHeight, screenWidth));
		} else {
			imgparams = new LinearLayout.LayoutParams(PageUtil.countIntByScreen(
					imageProtalHeight, screenWidth), PageUtil.countIntByScreen(
					imageProtalHeight, screenWidth));
		}

		// Only the first method gets the hot marker (i == 0). For example, with three methods, row
		// 0 is built with needHotIcon true and rows 1 and 2 with false.
		List<PaymentType> filterPayTypes = PayTypeFilter.newFilterPayType();
		for (int i = 0; i < filterPayTypes.size(); i++) {
			addMenu(c, filterPayTypes.get(i), i == 0, 0);
		}

		// An empty filter result adds no rows; the page then shows the unavailable dialog and logs
		// "pt=unavailable" instead of "show_paypage".
		if (filterPayTypes.size() <= 0) {
			Logs.appendRemoteLogWithExtra(Tag, "select_type",
					"pt=unavailable");
			PaymentFailDialog.getInstance().showPaymentUnAvailableDialog(
					(Activity) baseContext, BASE_TAG, screenWidth);
		} else {
			Logs.appendRemoteLog(Tag, "show_paypage");
		}

		mPaylistShowTime = System.currentTimeMillis();
		return pageRoot;
	}

	/**
	 * 添加支付方式菜单项
	 * @param c 上下文
	 * @param type 支付方式
	 * @param hotFromResource 是否需要显示HOT图标
	 * @param marginTop 菜单项上边距
	 */
	public void addMenu(Context c, final PaymentType type,
			boolean hotFromResource, int marginTop) {

		MenuParams categoryParam = new MenuParams();
		categoryParam.marginTop = marginTop;
		categoryParam.needHotIcon = hotFromResource;
		// The click callback captures this row's type. It writes it to the static
		// CommonPayPage.selectedType before calling mABSCallBack, so the receiver can read the
		// choice from there.
		categoryParam.onMenuClick = new ABSCallBack() {

			@Override
			public void call(Object... params) {
				CommonPayPage.selectedType = type;
				PayMainPage.this.mABSCallBack.call(params);

			}
		};

		// The switch picks only the icon and label text. Click handling, hot marker and margin
		// come from the caller, except in the NINEGAMETEST case. The three ONE_STORE variants
		// share one icon and one label.
		switch (type) {
		case SMS:
			categoryParam.itemIcon = getDrawable(c,
					"uc.9game.mobile.png");
			categoryParam.itemTxt = ResourceLoader.getString("menuPhoneNoTxt");
			break;
		case CREDIT_CARD:
			categoryParam.itemIcon = getDrawable(c,
					"uc.9game.creditcard.png");
			categoryParam.itemTxt = ResourceLoader
					.getString("menuCreditCardPayTxt");
			break;
		case GOOGLEWALLET:
			categoryParam.itemIcon = getDrawable(c,
					"uc.9game.google.png");
			categoryParam.itemTxt = ResourceLoader
					.getString("menuGoogleWalletPayTxt");
			break;
		case ONE_STORE:
		case ONE_STORE_V16:
		case ONE_STORE_V19:
			categoryParam.itemIcon = getDrawable(c,
					"uc.9game.onestore.png");
			categoryParam.itemTxt = ResourceLoader
					.getString("menuOneStoreWalletPayTxt");
			break;
		case NINEGAMETEST:
			categoryParam.itemIcon = getDrawable(c,
					"uc.9game.test.png");
			categoryParam.itemTxt = ResourceLoader
					.getString("menuBrivoViaTestPayTxt");
			// NINEGAMETEST overrides the caller's values: it uses a top margin of 6 and never
			// shows the hot marker, even when it is the first row.
			categoryParam.marginTop = 6;
			categoryParam.needHotIcon = false;
			break;
		case PAYTM_WALLET:
			categoryParam.itemIcon = getDrawable(c,
					"uc.9game.paytm.png");
			categoryParam.itemTxt = ResourceLoader.getString("menuPayTMTxt");
			break;
		case CASH_U:
			categoryParam.itemIcon = getDrawable(c,
					"uc.9game.cashu.png");
			categoryParam.itemTxt = ResourceLoader.getString("menuCashUTxt");
			break;
		case DEBIT_CARD:
			categoryParam.itemIcon = getDrawable(c,
					"uc.9game.debitcard.png");
			categoryParam.itemTxt = ResourceLoader.getString("menuDebitCardTxt");
			break;
		case NET_BANK:
			categoryParam.itemIcon = getDrawable(c,
					"uc.9game.ebank.png");
			categoryParam.itemTxt = ResourceLoader.getString("menuNetBankTxt");
			break;
		case ONE_CARD:
			categoryParam.itemIcon = getDrawable(c,
					"uc.9game.onecard.png");
			categoryParam.itemTxt = ResourceLoader.getString("menuOneCardTxt");
			break;
		case HUAWEI:
			categoryParam.itemIcon = getDrawable(c,
					"uc.9game.huawei.iap.png");
			categoryParam.itemTxt = ResourceLoader.getString("menuHuaweiWalletPayTxt");
			break;
		case SAMSUNG:
			categoryParam.itemIcon = getDrawable(c,
					"uc.9game.samsung.iap.png");
			categoryParam.itemTxt = ResourceLoader.getString("menuSamsungWalletPayTxt");
			break;
		case UNIPIN_EXPRESS:
			categoryParam.itemIcon = getDrawable(c,
					"uc.9game.unipin.png");
			categoryParam.itemTxt = ResourceLoader.getString("menuUnipinExpress");
			break;

		case CARRIER_BILLING:
			categoryParam.itemIcon = getDrawable(c,
					"uc.9game.carrier.billing.png");
			categoryParam.itemTxt = ResourceLoader.getString("menuCarrierBilling");
			break;

		case TELKOMSEL_VOUCHER:
			categoryParam.itemIcon = getDrawable(c,
					"uc.9game.telkomsel.voucher.png");
			categoryParam.itemTxt = ResourceLoader.getString("menuTelkomselVoucher");
			break;

		case XL_VOUCHER:
			categoryParam.itemIcon = getDrawable(c,
					"uc.9game.xl.voucher.png");
			categoryParam.itemTxt = ResourceLoader.getString("menuXLVoucher");
			break;

		case MOL:
			categoryParam.itemIcon = getDrawable(c,
					"uc.9game.mol.png");
			categoryParam.itemTxt = ResourceLoader.getString("menuMOL");
			break;
		case ATM:
			categoryParam.itemIcon = getDrawable(c,
					"uc.9game.e_bank.png");
			categoryParam.itemTxt = ResourceLoader.getString("menuATM");
			break;
		case CODA_SEVEN:
			categoryParam.itemIcon = getDrawable(c,
					"uc.9game.store.png");
			categoryParam.itemTxt = ResourceLoader.getString("menuCodaSeven");
			break;
		case UPI:
			categoryParam.itemIcon = getDrawable(c,
					"upi.png");
			categoryParam.itemTxt = ResourceLoader.getString("menuUPI");
			break;
		case MY_CARD:
			categoryParam.itemIcon = getDrawable(c,
					"uc.9game.my_card.png");
			categoryParam.itemTxt = ResourceLoader.getString("menuMyCardPayTxt");
			break;
		// An unlisted type leaves itemIcon and itemTxt null, yet the row is still built and added
		// below.
		default:
			break;
		}

		// Relies on initLayout having already created pageRoot. Rows are appended in call order,
		// so the list order equals the order of addMenu calls.
		View menuItem = getMenuItem(c, categoryParam);
		pageRoot.addView(menuItem);
	}

	// 定义菜单项
	private class MenuParams {
		/**
		 * Per-row settings collected by addMenu and read only by getMenuItem and the row's click
		 * listener.
		 */
		boolean needHotIcon;
		ABSCallBack onMenuClick;
		Drawable itemIcon;
		String itemTxt;
		int marginTop;
	}

	/**
	 * Builds one row: a clickable RelativeLayout with a selector background, an optional hot
	 * image, and a LinearLayout holding the icon, label and arrow. Sizes, margins, rules, gravity
	 * and text style come from _config.payTypeMenu, and pixel values are scaled by
	 * countIntByScreen against screenWidth.
	 */
	@SuppressLint("RtlHardcoded")
	private View getMenuItem(Context c, final MenuParams menuParam) {
		// Content layout
		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
				_config.payTypeMenu.menuLayout.params.width,
				_config.payTypeMenu.menuLayout.params.height);
		// Only the top margin varies per row, and it is scaled the same way as the config sizes.
		contentParams
				.setMargins(
						0,
						PageUtil.countIntByScreen(menuParam.marginTop, screenWidth),
						0, 0);

		RelativeLayout contentLayout = new RelativeLayout(c);
		contentLayout.setLayoutParams(contentParams);
		// should add click effect
		contentLayout.setBackgroundDrawable(CustomStyle.selectorDrawable(
				CustomStyle.getMenuItemBg(), CustomStyle.getMenuItemSelectedBg()));
		
		contentLayout.setClickable(true);
		contentLayout.setFocusable(true);

		// if need hot icon
		if (menuParam.needHotIcon) {
			// The hot image is a sibling of menuRoot inside the RelativeLayout, so its position
			// comes only from the configured rules added below.
			RelativeLayout.LayoutParams hotImgParam = new RelativeLayout.LayoutParams(
					PageUtil.countIntByScreen(_config.payTypeMenu.hotImg.params.width,
							screenWidth), PageUtil.countIntByScreen(
							_config.payTypeMenu.hotImg.params.height,
							screenWidth));

			ImageView hotImg = new ImageView(c);
			hotImg.setScaleType(ImageView.ScaleType.CENTER_CROP);

			// The rule list may be absent from the config; then no rules are added and the image
			// keeps RelativeLayout's default placement.
			if (_config.payTypeMenu.hotImg.rule != null) {
				for (int i = 0; i < _config.payTypeMenu.hotImg.rule.length; i++) {
					hotImgParam.addRule(_config.payTypeMenu.hotImg.rule[i]);
				}
			}
			// In mirror style, the hot and arrow images are loaded through the getDrawable
			// overload that takes an extra float (90.0F here, 180.0F for the arrow).
			if(!UIStyle.isMirrorStyle()){
				hotImg.setImageDrawable(getDrawable(c,"uc.9game.hot.png"));
			}else{
				hotImg.setImageDrawable(getDrawable(c,"uc.9game.hot.png",90.0F));
			}
			hotImg.setLayoutParams(hotImgParam);

			contentLayout.addView(hotImg);
		}

		// Menu layout
		RelativeLayout.LayoutParams menuItemParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		if (_config.payTypeMenu.itemLayout.rule != null) {
			for (int i = 0; i < _config.payTypeMenu.itemLayout.rule.length; i++) {
				menuItemParam.addRule(_config.payTypeMenu.itemLayout.rule[i]);
			}
		}

		menuItemParam
				.setMargins(
						PageUtil.countIntByScreen(
								_config.payTypeMenu.itemLayout.params.marginLeft,
								screenWidth),
						PageUtil.countIntByScreen(
								_config.payTypeMenu.itemLayout.params.marginTop,
								screenWidth),
						PageUtil.countIntByScreen(
								_config.payTypeMenu.itemLayout.params.marginRight,
								screenWidth),
						PageUtil.countIntByScreen(
								_config.payTypeMenu.itemLayout.params.marginBottom,
								screenWidth));

		LinearLayout menuRoot = new LinearLayout(c);
		menuRoot.setOrientation(_config.payTypeMenu.itemLayout.orientation);
		menuRoot.setLayoutParams(menuItemParam);
		menuRoot.setGravity(_config.payTypeMenu.itemLayout.gravity);

		// add subview to menuitems
		ImageView payTypeImg = new ImageView(c);
		payTypeImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// This is the page-wide imgparams object, not a copy, which is what lets
		// onConfigurationChanged resize every icon at once.
		payTypeImg.setLayoutParams(imgparams);
		payTypeImg.setImageDrawable(menuParam.itemIcon);

		LinearLayout.LayoutParams menuItemTextParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
	        
		menuItemTextParams
				.setMargins(
						PageUtil.countIntByScreen(
								_config.payTypeMenu.itemText.params.marginLeft,
								screenWidth),
						PageUtil.countIntByScreen(
								_config.payTypeMenu.itemText.params.marginTop,
								screenWidth),
						PageUtil.countIntByScreen(
								_config.payTypeMenu.itemText.params.marginRight,
								screenWidth),
						PageUtil.countIntByScreen(
								_config.payTypeMenu.itemText.params.marginBottom,
								screenWidth));
		// The label takes the configured weight, so within menuRoot it can expand to fill the
		// space between the icon and the arrow.
		menuItemTextParams.weight = _config.payTypeMenu.itemText.params.weight;

		TextView payTypeTxt = new TextView(c);
		payTypeTxt.setLayoutParams(menuItemTextParams);
		payTypeTxt.setText(menuParam.itemTxt);
		payTypeTxt.setTextSize(_config.payTypeMenu.itemText.textSize);
		payTypeTxt.setTextColor(_config.payTypeMenu.itemText.textColor);
		payTypeTxt.setGravity(_config.payTypeMenu.itemText.gravity);
	 
		// In mirror style, the configured text gravity is replaced by left and vertical-center
		// alignment only when GlobalVars.EQUIPMENT_OS equals "2.3.5", ignoring case.
		if (UIStyle.isMirrorStyle()) {
			if (!TextUtils.isEmpty(GlobalVars.EQUIPMENT_OS) && GlobalVars.EQUIPMENT_OS.equalsIgnoreCase("2.3.5")) {
				payTypeTxt.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
			}
		}
		
		LinearLayout.LayoutParams menuItemsImgParams = new LinearLayout.LayoutParams(
				PageUtil.countIntByScreen(_config.payTypeMenu.rightArrow.params.width,
						screenWidth), PageUtil.countIntByScreen(
						_config.payTypeMenu.rightArrow.params.height,
						screenWidth));
		ImageView rightArrow = new ImageView(c);
		rightArrow.setScaleType(ImageView.ScaleType.CENTER_CROP);
		if(!UIStyle.isMirrorStyle()){
			rightArrow.setImageDrawable(getDrawable(c,"uc.9game.rightarrow.png"));
		}else{
			rightArrow.setImageDrawable(getDrawable(c,"uc.9game.rightarrow.png",180.0F));
		}
		rightArrow.setLayoutParams(menuItemsImgParams);

		// Mirror style reverses the child order to arrow, text, icon; normal style is icon, text,
		// arrow.
		if (!UIStyle.isMirrorStyle()) {
			menuRoot.addView(payTypeImg);
			menuRoot.addView(payTypeTxt);
			menuRoot.addView(rightArrow);
		} else {
			menuRoot.addView(rightArrow);
			menuRoot.addView(payTypeTxt);
			menuRoot.addView(payTypeImg);
		}

		contentLayout.addView(menuRoot);
		// The callback runs first, and the timing log follows it.
		contentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menuParam.onMenuClick.call();

				long mPayListClickTime = System.currentTimeMillis();
				// If the list was shown at time T and the row is clicked 2500 ms later, this logs
				// "duration=2500".
				long duration = mPayListClickTime - mPaylistShowTime;
				Logs.appendRemoteLogWithExtra(Tag, "paylist_duration",
						"duration=" + duration);
				Logs.trace(Tag+":payList click selectedType="+selectedType);
			}
		});

		return contentLayout;
	}

	/**
	 * Recomputes the square icon size for the new orientation and writes it into the shared
	 * imgparams. It assumes initLayout has already created that object, and it does not rebuild
	 * the rows.
	 */
	@Override
	public void onConfigurationChanged(Context c) {
		if (baseContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			int width = PageUtil.countIntByScreen(imageLandscapeHeight, screenWidth);
			imgparams.width = width;
			imgparams.height = width;
		} else {
			int width = PageUtil.countIntByScreen(imageProtalHeight, screenWidth);
			imgparams.width = width;
			imgparams.height = width;
		}
		Logs.trace("PayMainPage:onConfigurationChanged");
	}

	/**
	 * The page title always comes from the "payMainPageTitle" resource string.
	 */
	@Override
	protected void setTitleText(TextView titleText) {
		titleText.setText(ResourceLoader.getString("payMainPageTitle"));
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
