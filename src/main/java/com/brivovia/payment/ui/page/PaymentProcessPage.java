/*
 * Builds the payment-in-progress screen from a JSON layout config and keeps it in step with an
 * asynchronous order status query. initLayout assembles a header with a spinning icon, title and
 * tip text, and a bottom bar holding a back button and a status-check button. It then starts a
 * title countdown that exits when it reaches zero. onStart creates the query handler, queues the
 * current trade into ShareVars.fortumoTradeIdStore and registers this page as
 * ShareVars.globalCallBack until onStop clears it. Query results arrive through call(), which
 * moves on only while this page is shown and the trade id matches.
 */
package com.brivovia.payment.ui.page;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivovia.payment.biz.order.handler.FortumoOrderHadler;
import com.brivovia.payment.biz.order.handler.IQueryOrderObserver;
import com.brivovia.payment.biz.order.handler.ISubObserver;
import com.brivovia.payment.biz.order.utils.ShareVars;
import com.brivovia.payment.lib.loaders.ResourceLoader;
import com.brivovia.payment.lib.logger.Logs;
import com.brivovia.payment.lib.ui.style.Colors;
import com.brivovia.payment.lib.ui.style.CustomStyle;
import com.brivovia.payment.lib.ui.style.UIStyle;
import com.brivovia.payment.lib.utils.TaskExecutor;
import com.brivovia.payment.ui.BasePage;
import com.brivovia.payment.ui.config.BaseWidgetCtrl;
import com.brivovia.payment.ui.config.PaymentProcessPageConfig;
import com.brivovia.payment.ui.config.cmpconf.ContentHeaderConfig;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * As IQueryOrderObserver the page both triggers queries through needQuery and receives their
 * results through call.
 */
public class PaymentProcessPage extends BasePage implements IQueryOrderObserver {
	private final String Tag = "PaymentProcessPage";
	private TextView textTitle;
	/**
	 * Parsed lazily on the first initLayout and reused by every later layout build and by the
	 * layout helpers.
	 */
	private PaymentProcessPageConfig _config;
	/**
	 * Measured height of the processing header, kept so onConfigurationChanged can rebuild the
	 * tips height without measuring the header again.
	 */
	private int titleHeight = 0;
	private String config_file = "PaymentProcessPage.json";

	/**
	 * Query handler created in onStart; until then needQuery does nothing.
	 */
	private ISubObserver mObserver;

	Dialog dialog = null;

	public PaymentProcessPage() {
		super();
		BASE_TAG = "PaymentProcessPage";
		// Compared with ShareVars.currentShowPageId in call() to tell whether this page is the one
		// on screen.
		this.pageId = 10003;
	}

	// 视图初始化
	@Override
	protected View initLayout(Context ctx) {
		if (_config == null) {
			_config = PaymentProcessPageConfig.prase(BaseWidgetCtrl.readConfigJson(config_file));
		}
		LinearLayout main_container = new LinearLayout(ctx);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(_config.pageRoot.params.width, _config.pageRoot.params.height);
		main_container.setLayoutParams(layoutParams);
		main_container.setGravity(_config.pageRoot.gravity);
		main_container.setOrientation(_config.pageRoot.orientation);
		// getContentHeader must run before the countdown starts, because it creates textTitle
		// through getProcessingHeader; with textTitle still null, startCountDown would do nothing.
		main_container.addView(getContentHeader(ctx));
		main_container.addView(getBottomPart(ctx));

		// 启动30秒倒计时，结束后退出
		startCountDown(30, 1000);
		return main_container;
	}

	/**
	 * Kept as fields so onConfigurationChanged can change the bottom bar's orientation and height
	 * after layout.
	 */
	LinearLayout.LayoutParams bottomParams;
	private LinearLayout bottom;

	/**
	 * Margins and button heights are scaled against screenWidth through PageUtil.countIntByScreen;
	 * the bar's own height ends up as its measured content height.
	 */
	private LinearLayout getBottomPart(final Context confActivityUI) {
		bottomParams = new LinearLayout.LayoutParams(_config.bottom.params.width, _config.bottom.params.height);
		bottomParams.setMargins(PageUtil.countIntByScreen(_config.bottom.params.marginLeft, screenWidth),
				PageUtil.countIntByScreen(_config.bottom.params.marginTop, screenWidth),
				PageUtil.countIntByScreen(_config.bottom.params.marginRight, screenWidth),
				PageUtil.countIntByScreen(_config.bottom.params.marginBottom, screenWidth));
		bottom = new LinearLayout(confActivityUI);
		bottom.setLayoutParams(bottomParams);
		// Landscape puts the two buttons side by side, portrait stacks them.
		if (confActivityUI.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			bottom.setOrientation(LinearLayout.HORIZONTAL);
		} else {
			bottom.setOrientation(LinearLayout.VERTICAL);
		}
		bottom.setGravity(Gravity.CENTER);
		StateListDrawable gotoBtnDrawable = CustomStyle.selectorDrawable(
				CustomStyle.getRoundConnerBg(Colors.orangeColor, PageUtil.countIntByScreen(33, screenWidth)),
				CustomStyle.getRoundConnerBg(0xffeb9307, PageUtil.countIntByScreen(33, screenWidth)));
		StateListDrawable backBtnDrawable = CustomStyle.selectorDrawable(
				CustomStyle.getRoundConnerBg(0xffdadada, PageUtil.countIntByScreen(33, screenWidth)),
				CustomStyle.getRoundConnerBg(0xffdedede, PageUtil.countIntByScreen(33, screenWidth)));

		LinearLayout.LayoutParams enquiryBtnParams = new LinearLayout.LayoutParams(_config.enquiryBtn.params.width,
				PageUtil.countIntByScreen(_config.enquiryBtn.params.height, screenWidth));
		enquiryBtnParams.setMargins(PageUtil.countIntByScreen(_config.enquiryBtn.params.marginLeft, screenWidth),
				PageUtil.countIntByScreen(_config.enquiryBtn.params.marginTop, screenWidth),
				PageUtil.countIntByScreen(_config.enquiryBtn.params.marginRight, screenWidth),
				PageUtil.countIntByScreen(_config.enquiryBtn.params.marginBottom, screenWidth));
		enquiryBtnParams.weight = _config.enquiryBtn.params.weight;
		Button enquiryBtn = new Button(confActivityUI);
		enquiryBtn.setLayoutParams(enquiryBtnParams);
		enquiryBtn.setText(ResourceLoader.getString("enquiryBtnTxt"));
		enquiryBtn.setBackgroundDrawable(gotoBtnDrawable);
		enquiryBtn.setTextColor(_config.enquiryBtn.textColor);
		enquiryBtn.setTextSize(_config.enquiryBtn.textSize);
		// measure(0, 0) passes UNSPECIFIED specs on both axes, so the button reports its natural
		// height from its text and padding before it is attached.
		enquiryBtn.measure(0, 0);
		int viewHeight = enquiryBtn.getMeasuredHeight();
		int suggestMiniHeight = PageUtil.countIntByScreen(60, screenWidth);
		// Enforces a floor: if the scaled 60 came to 60 px and the button measured 45, the height
		// becomes 60; a measured 80 stays 80.
		if (viewHeight <= suggestMiniHeight) {
			viewHeight = suggestMiniHeight;
		}
		enquiryBtnParams.height = viewHeight;
		enquiryBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The store lookup runs through TaskExecutor, outside the click handler, while the
				// toast below is shown at once on every click.
				TaskExecutor.executeTask(new Runnable() {
					@Override
					public void run() {
						Logs.trace("PaymentProcessPage: check Status click");
						String tradeId = "";
						// Each store entry is a map built by addToQueryStore with the trade id as
						// its single key, so its first key is taken as the entry's id and compared
						// case-insensitively with this page's trade_id.
						for (int i = 0; i < ShareVars.fortumoTradeIdStore.size(); i++) {
							String key = ((HashMap<String, JSONObject>) ShareVars.fortumoTradeIdStore.get(i)).keySet()
									.iterator().next();
							if (key.equalsIgnoreCase(getData().getString("trade_id"))) {
								tradeId = key;
								break;
							}
						}
						// Only a trade not yet in the store is added and queried again; a click
						// for a trade already stored just shows the toast.
						if ("".equalsIgnoreCase(tradeId)) {
							addToQueryStore();
						}
					}
				});
				Toast.makeText(baseContext, ResourceLoader.getString("orderQueryingToast"), Toast.LENGTH_SHORT).show();
			}

		});
		LinearLayout.LayoutParams closeBtnParams = new LinearLayout.LayoutParams(_config.backToGameBtn.params.width,
				PageUtil.countIntByScreen(_config.backToGameBtn.params.height, screenWidth));
		closeBtnParams.weight = _config.backToGameBtn.params.weight;
		closeBtnParams.setMargins(PageUtil.countIntByScreen(_config.backToGameBtn.params.marginLeft, screenWidth),
				PageUtil.countIntByScreen(_config.backToGameBtn.params.marginTop, screenWidth),
				PageUtil.countIntByScreen(_config.backToGameBtn.params.marginRight, screenWidth),
				PageUtil.countIntByScreen(_config.backToGameBtn.params.marginBottom, screenWidth));
		Button backToGameBtn = new Button(confActivityUI);
		backToGameBtn.setText(ResourceLoader.getString("backToGameBtnTxt"));
		backToGameBtn.setBackgroundDrawable(backBtnDrawable);
		backToGameBtn.setTextColor(0xff545454);
		backToGameBtn.setTextSize(_config.backToGameBtn.textSize);
		backToGameBtn.setLayoutParams(closeBtnParams);
		backToGameBtn.measure(0, 0);
		viewHeight = backToGameBtn.getMeasuredHeight();
		suggestMiniHeight = PageUtil.countIntByScreen(60, screenWidth);
		if (viewHeight <= suggestMiniHeight) {
			viewHeight = suggestMiniHeight;
		}
		closeBtnParams.height = viewHeight;
		backToGameBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				Logs.trace("PaymentProcessPage: backToGame click");
				// Leaves with exitSDK(false), whereas back press and the close button pass true.
				exitSDK(false);
			}
		});

		// The back button is added first, so it comes before the status-check button in the row or
		// column.
		bottom.addView(backToGameBtn);
		bottom.addView(enquiryBtn);

		// Height is fixed only after both buttons are in, and onConfigurationChanged measures it
		// again after changing orientation.
		bottom.measure(0, 0);
		bottomParams.height = bottom.getMeasuredHeight();
		bottom.setLayoutParams(bottomParams);
		return bottom;

	}

	/**
	 * Kept so onConfigurationChanged can resize the tips area.
	 */
	LinearLayout.LayoutParams tipsLayoutParams;

	/**
	 * The tips area height is a scaled base of 180 in landscape or 240 in portrait, plus the
	 * measured processing header, so the tip text has room below the header.
	 */
	private LinearLayout getContentHeader(Context confActivityUI) {
		LinearLayout content = new LinearLayout(confActivityUI);
		content.setOrientation(_config.contentRoot.orientation);
		content.setGravity(_config.contentRoot.gravity);
		int headHeight = baseContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? PageUtil
				.countIntByScreen(180, screenWidth) : PageUtil.countIntByScreen(240, screenWidth);

		String progressText = ResourceLoader.getString("progressText");
		View titleLayout = getProcessingHeader(confActivityUI, _config.processingHeader,
				progressText);
		// Measured before being attached, with unspecified specs, to get the header height that is
		// added to the base.
		titleLayout.measure(0, 0);
		titleHeight = titleLayout.getMeasuredHeight();
		headHeight += titleHeight;
		tipsLayoutParams = new LinearLayout.LayoutParams(_config.tipsLayout.params.width, headHeight);

		LinearLayout tipsLayout = new LinearLayout(confActivityUI);
		tipsLayout.setOrientation(_config.tipsLayout.orientation);
		tipsLayout.setLayoutParams(tipsLayoutParams);
		tipsLayout.setGravity(_config.tipsLayout.gravity);
		tipsLayout.addView(titleLayout);

		LinearLayout.LayoutParams tipsTextParams = new LinearLayout.LayoutParams(_config.textTips.params.width, _config.textTips.params.height);
		tipsTextParams.setMargins(PageUtil.countIntByScreen(_config.textTips.params.marginLeft, screenWidth),
				PageUtil.countIntByScreen(_config.textTips.params.marginTop, screenWidth),
				PageUtil.countIntByScreen(_config.textTips.params.marginRight, screenWidth),
				PageUtil.countIntByScreen(_config.textTips.params.marginBottom, screenWidth));
		TextView tipsText = new TextView(confActivityUI);
		tipsText.setLayoutParams(tipsTextParams);
		tipsText.setSingleLine(false);
		tipsText.setText(ResourceLoader.getString("progressContentTips"));
		tipsText.setGravity(_config.textTips.gravity);
		tipsText.setTextColor(0xff808080);
		tipsText.setTextSize(_config.textTips.textSize);
		// In mirror style the tip text gets 1.2 times line spacing plus 1 extra pixel.
		if (UIStyle.isMirrorStyle()) {
			tipsText.setLineSpacing(1F, 1.2f);
		}

		tipsLayout.addView(tipsText);

		content.addView(tipsLayout);

		return content;
	}

	@Override
	public void onConfigurationChanged(Context confActivityUI) {
		try {
			int headHeight = baseContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? PageUtil
					.countIntByScreen(180, screenWidth) : PageUtil.countIntByScreen(240, screenWidth);
			headHeight += titleHeight;
			tipsLayoutParams.height = headHeight;
			if (bottom.getOrientation() == LinearLayout.VERTICAL) {
				bottom.setOrientation(LinearLayout.HORIZONTAL);
			} else {
				bottom.setOrientation(LinearLayout.VERTICAL);
			}
			bottom.measure(0, 0);
			bottomParams.height = bottom.getMeasuredHeight();
			bottom.setLayoutParams(bottomParams);
		} catch (Exception e) {
			// Failures, such as tipsLayoutParams or bottom still being null because the layout was
			// never built, are logged with code 6076 instead of propagating.
			Logs.e("PaymentProcessPage", "onConfigurationChanged err:" + e.getMessage(), 6076);
		}
		Logs.trace("PaymentProcessPage:onConfigurationChanged");
	}

	@Override
	protected void initData(Context ctx) {
	}

	@Override
	protected void setTitleText(TextView view) {
		view.setText(ResourceLoader.getString("payProgressPageTitle"));
	}

	@Override
	protected void initListener(Context ctx) {
	}

	@Override
	public boolean onBackPressed() {
		Logs.trace("PaymentProcessPage:onBackPressed");
		// Back press and the close button share the same exit, exitSDK(true).
		exitSDK(true);
		return true;
	}

	@Override
	public boolean onCloseBtnClick() {
		Logs.trace("PaymentProcessPage:onCloseBtnClick");
		exitSDK(true);
		return true;
	}

	/**
	 * Sub-observer registration and removal are no-ops on this page.
	 */
	@Override
	public void RegisterSubObserver(ISubObserver o) {
	}

	@Override
	public void RemoveSubObserver(ISubObserver o) {

	}

	@Override
	public void onStart() {
		super.onStart();
		Logs.d(Tag, "get in result query!");
		// A new handler is created on each start; the current trade is then queued and queried.
		mObserver = new FortumoOrderHadler();
		addToQueryStore();

	}

	/**
	 * Wraps the trade's id, order_time and ext_info in a single-key map with isQuery false,
	 * appends it to the shared store, makes this page the global result callback and starts a
	 * query. If reading any field throws, the exception is printed and the store and callback are
	 * left unchanged.
	 */
	private void addToQueryStore() {
		try {
			HashMap<String, JSONObject> querystoreMap = new HashMap<String, JSONObject>();
			JSONObject orderDetail = new JSONObject();
			orderDetail.put("isQuery", false);
			orderDetail.put("orderId", getData().getString("trade_id"));
			orderDetail.put("order_time", getData().getString("order_time"));
			orderDetail.put("ext_info", getData().getString("ext_info"));
			querystoreMap.put(getData().getString("trade_id"), orderDetail);
			// Each call appends a new entry; onStart calls this on every start without the lookup
			// the status button does.
			ShareVars.fortumoTradeIdStore.add(querystoreMap);

			// Set on every add so query results can reach this page; onStop sets it back to null.
			ShareVars.globalCallBack = this;
			needQuery();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Clears the global callback set in addToQueryStore.
		ShareVars.globalCallBack = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void call(Object... args) {
		if (args.length > 0) {
			final int errCode = Integer.valueOf(args[0].toString());
			if (PageUtil.isSDKActivity(baseContext)) {
				if (ShareVars.currentShowPageId == pageId && getData().getString("trade_id").equalsIgnoreCase(args[1].toString())) {
					startPage(errCode, getData(), pageId);
				}
			} else {
				try {
					// When the SDK activity is not in front, the result is still applied if it
					// sits in the background; exceptions here are printed and dropped.
					if (PageUtil.isSDKActivityBackground(baseContext)) {
						if (ShareVars.currentShowPageId == pageId && getData().getString("trade_id").equalsIgnoreCase(args[1].toString()))
							startPage(errCode, getData(), pageId);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void needQuery() {
		if (mObserver != null)
			mObserver.startQuery();

	}

	/**
	 * 处理中的提示view
	 * 
	 * @param text
	 */
	public View getProcessingHeader(Context context, ContentHeaderConfig.ProcessingHeaderConfig conf, String text) {
		// Uses the shorter screen side as the scaling width, so sizes come out the same in
		// portrait and landscape; this local shadows the page's screenWidth.
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();
		int screenHeight = wm.getDefaultDisplay().getHeight();
		screenWidth = screenWidth > screenHeight ? screenHeight : screenWidth;
		LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(conf.headerContentlayout.params.width,
				conf.headerContentlayout.params.height);

		RelativeLayout tipsRel = new RelativeLayout(context);
		tipsRel.setLayoutParams(titleLayoutParams);
		tipsRel.setPadding(PageUtil.countIntByScreen(conf.headerContentlayout.paddingLeft, screenWidth),
				PageUtil.countIntByScreen(conf.headerContentlayout.paddingTop, screenWidth),
				PageUtil.countIntByScreen(conf.headerContentlayout.paddingRight, screenWidth),
				PageUtil.countIntByScreen(conf.headerContentlayout.paddingBottom, screenWidth));
		tipsRel.setGravity(conf.headerContentlayout.gravity);

		RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(conf.content.params.width,
				conf.content.params.height);
		// Each configured RelativeLayout rule positions the content; a null rule array adds none.
		if (conf.content.rule != null) {
			for (int i = 0; i < conf.content.rule.length; i++) {
				contentParams.addRule(conf.content.rule[i]);
			}
		}
		LinearLayout middleContent = new LinearLayout(context);
		middleContent.setLayoutParams(contentParams);
		middleContent.setOrientation(conf.content.orientation);
		middleContent.setGravity(conf.content.gravity);

		LinearLayout.LayoutParams titleImgParams = new LinearLayout.LayoutParams(PageUtil.countIntByScreen(conf.iconImg.params.width,
				screenWidth), PageUtil.countIntByScreen(conf.iconImg.params.height, screenWidth));
		ImageView titleImg = new ImageView(context);
		titleImg.setLayoutParams(titleImgParams);

		titleImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
		titleImg.setImageDrawable(PageSectionComponent.getDrawable(context, "uc.9game.process.png"));
		CustomStyle.setRotateAnmitation(titleImg);

		LinearLayout.LayoutParams titleTextParams = new LinearLayout.LayoutParams(conf.textTitle.params.width,
				conf.textTitle.params.height);
		titleTextParams.setMargins(PageUtil.countIntByScreen(conf.textTitle.params.marginLeft, screenWidth),
				PageUtil.countIntByScreen(conf.textTitle.params.marginTop, screenWidth),
				PageUtil.countIntByScreen(conf.textTitle.params.marginRight, screenWidth),
				PageUtil.countIntByScreen(conf.textTitle.params.marginBottom, screenWidth));
		// textTitle is replaced on each call, and startCountDown reads this view as its countdown
		// target.
		textTitle = new TextView(context);
		textTitle.setText(text);
		textTitle.setTextColor(0xff7a7a7a);
		textTitle.setTextSize(conf.textTitle.textSize);
		textTitle.setLayoutParams(titleTextParams);
		// Mirror style puts the text before the icon.
		if (!UIStyle.isMirrorStyle()) {
			middleContent.addView(titleImg);
			middleContent.addView(textTitle);
		} else {
			middleContent.addView(textTitle);
			middleContent.addView(titleImg);
		}
		tipsRel.addView(middleContent);
		// The header's height is fixed to its measured content height, which getContentHeader then
		// adds to the tips area.
		tipsRel.measure(0, 0);
		titleLayoutParams.height = tipsRel.getMeasuredHeight();
		tipsRel.setLayoutParams(titleLayoutParams);
		return tipsRel;
	}

	/**
	 * Counts down by rewriting the number in textTitle once per delay, checking on every tick that
	 * the text still contains the current count. If the progress text has no "30", no countdown
	 * shows and the page does not exit from here. With count 3, the "3" becomes "2", then "1",
	 * then "0" one delay apart, and one delay after showing 0 the page calls exitSDK(false).
	 */
	private void startCountDown(final int count, final int delay) {
		try {
			if (textTitle != null) {
				if (!textTitle.getText().toString().contains("" + count)) {
					return;
				}
				textTitle.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (count > 0) {
							int now = count - 1;
							// replace changes every occurrence of the old count in the text, not
							// only the counter itself.
							String content = textTitle.getText().toString().replace("" + count, "" + now);
							textTitle.setText(content);
							startCountDown(now, delay);
						} else {
							exitSDK(false);
						}
					}
				}, delay);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

}
