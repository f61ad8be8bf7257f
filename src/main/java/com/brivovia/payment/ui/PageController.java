/*
 * Runs a single-activity page navigator that swaps page views inside one container, driven
 * entirely by messages to one Handler. initController must run first (it keeps the Activity,
 * measures the screen and creates the handler), and initView must run before any page is shown,
 * since showPage writes into the views it looks up. Public calls such as goToPageMain, exitSDK or
 * onBackPressed only post messages; the handler then either exits, shows the order-failure dialog,
 * or treats msg.what as a page id and msg.arg1 as the parent page id for goToPage. Pages are
 * cached by class name, so revisiting a page reuses its instance and state.
 */
package com.brivovia.payment.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivovia.payment.biz.api.PayMethodShowType;
import com.brivovia.payment.biz.order.utils.ShareVars;
import com.brivovia.payment.core.R;
import com.brivovia.payment.face.anotation.NonNull;
import com.brivovia.payment.imp.ABSCallBack;
import com.brivovia.payment.lib.loaders.ResourceLoader;
import com.brivovia.payment.lib.logger.Logs;
import com.brivovia.payment.lib.protocol.IShareVarsOperater;
import com.brivovia.payment.lib.ui.style.CustomStyle;
import com.brivovia.payment.lib.ui.style.Demin;
import com.brivovia.payment.lib.widget.SDKAlertDialog;
import com.brivovia.payment.lib.widget.SDKScrollView;
import com.brivovia.payment.ui.page.PageConstants;
import com.brivovia.payment.ui.page.PageCountrySelectingDialog;
import com.brivovia.payment.ui.page.PageMaping;
import com.brivovia.payment.ui.page.PageUtil;
import com.brivovia.payment.ui.page.PayMainPage;

import java.util.HashMap;

/**
 * Page Controller
 */
public class PageController {

	private static String TAG = PageController.class.getSimpleName();
	/**
	 * The page on screen; page hooks, back handling and lifecycle forwarding all go through it.
	 */
	public BasePage currentPage;

	private RelativeLayout container;
	private TextView titleCenterText;

	private LinearLayout logoLayout;
	private LinearLayout rootLayout;

	private SDKAlertDialog orderCreateFailDialog; // 订单创建失败弹框

	private Dialog leavingDialog; // ("退出收银台"弹出框)
	private Handler globalHandler = null;
	/**
	 * Pending exit record holding an EXIT_TAG bundle; stopController logs it and clears it, and
	 * cancelling the leaving dialog drops it so no exit is logged.
	 */
	private Message LeavingDialogMsg = null;
	/**
	 * Copy of the last order-failure message; its arg1 decides what happens after that dialog
	 * closes.
	 */
	private Message createFailMsg = null;
	private Context context = null;
	private Bundle initData;
	private SDKScrollView scrollView;

	/**
	 * Keyed by page class simple name, so each page class has at most one live instance.
	 */
	private HashMap<String, BasePage> pageCache = new HashMap<String, BasePage>();

	/**
	 * Raw display height, while screenWidth holds the shorter screen side.
	 */
	private int screebHeight;
	private int screenWidth;
	private int bannerHeight;
	private Activity activity = null;
	
	@SuppressLint("HandlerLeak")
	public void initController(Context context, Intent initData) {
		this.context = context;
		// The context must be an Activity or this cast throws; dialogs, view lookup and finish()
		// all rely on it.
		this.activity = (Activity) context;
		if (initData != null) {
			Bundle b = initData.getExtras();
			if (b != null)
				this.initData = b;
		}
		// 检测屏幕尺寸，定义一些外界量
		calculateScreenPageParams();

		if (null == globalHandler) {
			globalHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// Message codes: 1000 exits, 1001 shows the order-failure dialog, and any
					// other value is a page id to open.
					if (msg.what == 1000) {
						// 退出SDK：arg1 为 1 时先弹出确认框，否则直接关闭
						if (msg.arg1 == 1) {
							showLeavingDialog(msg);
						} else {
							// The direct-exit path builds its exit record from the current page
							// tag, not from the data in msg.
							if (currentPage != null && currentPage.getPageTag() != null) {
								Bundle b = new Bundle();
								b.putString("EXIT_TAG", currentPage.getPageTag());
								LeavingDialogMsg = new Message();
								LeavingDialogMsg.setData(b);
							}
							activity.finish();
						}
					} else if (msg.what == 1001) {
						// 下单不成功弹框
						showOrderCreateFailDialog(msg);
					} else {
						Bundle theData = (Bundle) msg.getData();
						int theParentPageId = msg.arg1;
						// 重置：清空缓存并回到初始页面
						if (theParentPageId == -1) {
							// arg1 of -1 resets navigation: every cached page is dropped and the
							// main page id is restored to 10000.
							pageCache.clear();
							PageConstants.MAIN_PAGE = 10000;
							theData = PageController.this.initData;
							theParentPageId = 10000;
						}

						// 清除当前Page的缓存
						if (theParentPageId == 0) {
							String className = currentPage.getClass().getSimpleName();
							pageCache.remove(className);
						}
						goToPage(msg.what, theData, theParentPageId);
					}

				}
			};
		}
	}

	/**
	 * View initialization
	 */
	public void initView() {
		if (null == rootLayout)
			rootLayout = (LinearLayout) activity.findViewById(R.id.nine_sdk_root_view);
		if (null == titleCenterText)
			titleCenterText = (TextView) activity.findViewById(R.id.tv_title);
		if (null == logoLayout)
			logoLayout = (LinearLayout) activity.findViewById(R.id.logo_title);
		if (null == container)
			container = (RelativeLayout) activity.findViewById(R.id.container);
		if (null == scrollView)
			scrollView = (SDKScrollView) activity.findViewById(R.id.page_scroll_view);
	}

	public void stopController() {
		try {
			if (LeavingDialogMsg != null) {
				if (LeavingDialogMsg.getData() != null) {
					Bundle b = LeavingDialogMsg.getData();
					if (b.containsKey("EXIT_TAG")) {
						if (b.getString("EXIT_TAG") != null && !TextUtils.isEmpty(b.getString("EXIT_TAG"))) {
							Logs.appendRemoteLogWithExtra(TAG, "exit_pay", "epp=" + b.getString("EXIT_TAG"));
							LeavingDialogMsg = null;
						}
					}
				}
			}
		} catch (Exception e) {
			Logs.appendRemoteLog(TAG, "exit_pay occur error.");
		}

		if (currentPage != null)
			currentPage.onDestroy();
	}

	/**
	 * 界面元素固定尺寸计算
	 */
	private void calculateScreenPageParams() {
		// 获取屏幕尺寸，宽度取宽高中较短的一边
		WindowManager theWindowManager = activity.getWindowManager();
		screenWidth = theWindowManager.getDefaultDisplay().getWidth();
		screebHeight = theWindowManager.getDefaultDisplay().getHeight();
		// Width becomes the shorter side, so a 1920x1080 landscape display gives screenWidth 1080
		// and screebHeight 1080, while 1080x1920 portrait keeps 1080 and 1920.
		if (screenWidth > screebHeight) {
			screenWidth = screebHeight;
		}

		bannerHeight = Demin.getPageBunnerHeight(screenWidth);
	}

	/* --------------- Basic Action ------------------------ */

	/**
	 * 页面跳转
	 */
	private void goToPage(int pageId, Bundle b, int parentPageId) {
		// With no data, the main page falls back to the launch extras.
		if (pageId == 10000 && b == null) {
			b = initData;
		}

		if (currentPage != null) {
			currentPage.onStop();
		}

		// Reuses the cached instance for this id's class; init runs only when a new instance is
		// made.
		currentPage = pageCache.get(PageMaping.map.get(pageId).getSimpleName());

		if (null == currentPage) {
			try {
				currentPage = (BasePage) PageMaping.map.get(pageId).newInstance();
				currentPage.init(context, globalHandler, b);
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			pageCache.put(PageMaping.map.get(pageId).getSimpleName(), currentPage);
		}
		// parentPageId 0 means going back, so the page keeps its stored parent id and data instead
		// of the message's values.
		if (parentPageId == 0) {
			currentPage.setParentPageId(currentPage.getParentPageId());
			currentPage.setData(currentPage.getData());
		} else {
			currentPage.setParentPageId(parentPageId);
			currentPage.setData(b);
		}

		// The title bar is set up before the view is placed in the container.
		currentPage.initTitleBar(titleCenterText, logoLayout);
		showPage(b, parentPageId);
	}

	/**
	 * 界面显示
	 * 
	 * @param b
	 * @param parentPageId
	 */
	private void showPage(Bundle b, int parentPageId) {
		View mContent = currentPage.getPage();
		// 页面布局 --先布局，再动态获取各种尺寸。
		int pageHeight = 0;
		if (mContent != null) {
			// Measuring with unspecified specs gives the content's natural height before it is
			// attached.
			mContent.measure(0, 0);
			pageHeight = mContent.getMeasuredHeight();
		}
		if (currentPage.getPageId() == 10003) {
			pageHeight += PageUtil.countIntByScreen(80, screenWidth);// 增加页面底部空白
			scrollView.setBackgroundDrawable(CustomStyle.getFooterBarBg(Color.WHITE, 12));
		} else {
			pageHeight += PageUtil.countIntByScreen(25, screenWidth);// 增加底部空白
		}
		// 可用高度 = 屏幕高度 - 广告条高度 - 上下边距
		int allOtherElementsHeight = screebHeight - bannerHeight;
		// Available height is the screen height minus the banner and scaled margins, which differ
		// by orientation.
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			allOtherElementsHeight -= PageUtil.countIntByScreen(10, screenWidth) * 2;
		} else {
			allOtherElementsHeight -= PageUtil.countIntByScreen(40, screenWidth) * 2;
			allOtherElementsHeight += PageUtil.countIntByScreen(16, screenWidth);
		}
		currentPage.onPagePrepare();

		if (currentPage.getPage() != null) {
			// Container gets the larger of available and content height: with 1500 available and a
			// 1200 page it is 1500; with an 1800 page it is 1800 and the scroll view scrolls.
			LinearLayout.LayoutParams pam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, allOtherElementsHeight > pageHeight ? allOtherElementsHeight : pageHeight);
			container.setLayoutParams(pam);
			if (container.getChildCount() > 0)
				container.removeAllViews();

			container.addView(currentPage.getPage());

			try {
				container.invalidate();
			} catch (Exception e) {
				Logs.logError(TAG, "Invalidate Container Error", 6060);
			}

			// Forward navigation starts at the top; going back (parentPageId 0) leaves the scroll
			// position as it is.
			if (parentPageId != 0) {
				scrollView.scrollTo(0, 0);
			}
		}

		rootLayout.setVisibility(View.VISIBLE);
		currentPage.onStart();
		// Publishes the shown page id in shared state for code outside this class.
		ShareVars.currentShowPageId = currentPage.getPageId();
	}

	/* ------------------global method----------------------- */

	/**
	 * SDK退出统一接口
	 * 
	 * @param exitTag
	 * @param isOverLoadPage
	 */
	public void exitSDK(String exitTag, boolean isOverLoadPage) {
		// Posts rather than acting directly, so the exit runs on the handler's thread after
		// pending messages.
		Message msg = new Message();
		msg.what = 1000;
		msg.arg1 = isOverLoadPage ? 1 : 0;
		// An empty or null tag falls back to the current page's tag, if it has one.
		if (exitTag != null && !"".equalsIgnoreCase(exitTag)) {
			Bundle b = new Bundle();
			b.putString("EXIT_TAG", exitTag);
			msg.setData(b);
		} else {
			if (currentPage != null && currentPage.getPageTag() != null) {
				Bundle b = new Bundle();
				b.putString("EXIT_TAG", currentPage.getPageTag());
				msg.setData(b);
			}
		}
		globalHandler.sendMessage(msg);
	}

	private void showLeavingDialog(Message msg) {
		if (null != msg) {
			// Copies the fields because the handler recycles the original message after
			// handleMessage returns.
			LeavingDialogMsg = new Message();
			LeavingDialogMsg.what = msg.what;
			LeavingDialogMsg.arg1 = msg.arg1;
			LeavingDialogMsg.arg2 = msg.arg2;
			LeavingDialogMsg.obj = msg.obj;
			if (msg.getData() != null) {
				LeavingDialogMsg.setData(msg.getData());
			}
		}
		// The dialog is built once and reused; later calls only show it again.
		if (null == leavingDialog) {
			SDKAlertDialog.Builder theBuilder = new SDKAlertDialog.Builder(context);
			theBuilder
					.setScreenWidth(screenWidth)
					.setMessage(ResourceLoader.getString("dialogTips1") + "\n" + ResourceLoader.getString("dialogTips2"))
					.setOkBtnText(ResourceLoader.getString("dialogContinueBtnTxt"))
					.setCancelBtnText(ResourceLoader.getString("dialogCancelBtnTxt"))
					.setOkBtnClickListener(new ABSCallBack() {

						@Override
						public void call(Object... theData) {
							// 确定，关闭对话框和Activiti
							if (leavingDialog != null && leavingDialog.isShowing()) {
								leavingDialog.dismiss();
							}
							activity.finish();
						}
					}).setCancelBtnClickListener(new ABSCallBack() {

						@Override
						public void call(Object... theData) {
							LeavingDialogMsg = null;// 弹框关闭前，把退出tag消除
							// 取消,只取消对话框
							if (leavingDialog != null && leavingDialog.isShowing()) {
								leavingDialog.dismiss();
							}
						}
					});
			leavingDialog = theBuilder.create();
		}

		if (!leavingDialog.isShowing()) {
			try {
				leavingDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void showOrderCreateFailDialog(Message msg) {
		createFailMsg = new Message();
		createFailMsg.what = msg.what;
		createFailMsg.arg1 = msg.arg1;
		createFailMsg.obj = msg.obj;
		if (null == orderCreateFailDialog) {
			// msg.obj must be non-null, since its text becomes the dialog message.
			SDKAlertDialog.Builder theBuilder = new SDKAlertDialog.Builder(context, ResourceLoader.getString("tips"), createFailMsg.obj.toString(),
					ResourceLoader.getString("OkBtnTxt"), screenWidth, new ABSCallBack() {

						@Override
						public void call(Object... obj) {
							// 确定，处理后续跳转并关闭对话框
							handleOrderCreateFailDialogAfterDissMiss();
						}
					});
			
			orderCreateFailDialog = theBuilder.create();
			// Cancelling (back key or outside touch) takes the same follow-up path as the OK
			// button.
			orderCreateFailDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface mDialog) {
					handleOrderCreateFailDialogAfterDissMiss();
				}
			});
		}
		// The dialog is created only once, so each later failure replaces its text here.
		SDKAlertDialog.setContentTipsMsg(createFailMsg.obj.toString());

		if (!orderCreateFailDialog.isShowing()) {
			try {
				orderCreateFailDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void handleOrderCreateFailDialogAfterDissMiss() {
		// arg1 0 means no follow-up, 1000 exits without confirmation, and any other value is
		// posted as a page id with no data.
		if (createFailMsg.arg1 != 0) {
			if (createFailMsg.arg1 == 1000) {
				try {
					exitSDK("SDKActivity", false);
				} catch (Exception e) {
					Logs.logError(TAG, "Banner Close Btn Error", 6061);
				}
			} else {
				int pageIndex = createFailMsg.arg1;
				globalHandler.sendEmptyMessage(pageIndex);
			}
		}

		// 关闭对话框
		if (orderCreateFailDialog != null && orderCreateFailDialog.isShowing()) {
			orderCreateFailDialog.dismiss();
		}
	}

	public void goToPageMain() {
		Message m = new Message();
		m.what = 10000;
		// arg1 equal to the page id makes the main page its own parent.
		m.arg1 = 10000;
		if (initData != null)
			m.setData(initData);
		globalHandler.sendMessage(m);
	}

	public void initPageContent() {
		// ShareVars.authResponse must already be filled; the Default show type makes the quick-pay
		// page (10002) the main page, otherwise 10000 is used.
		if (ShareVars.authResponse.getRsp_data().getPayMethodShowType() == PayMethodShowType.Default.ordinal()) {
			IShareVarsOperater.setMainPageId(10002);
			goToQuickPayPage();
		} else {
			IShareVarsOperater.setMainPageId(10000);
			goToPageMain();
		}
	}

	public void goToQuickPayPage() {
		Message m = new Message();
		m.what = 10002;
		m.arg1 = 10002;
		if (initData != null)
			m.setData(initData);
		globalHandler.sendMessage(m);
	}

	/* -------------- API Methods -------------------- */
	public void showSelectCountryPage(int type) {
		PageCountrySelectingDialog.getInstance().showSelectCountryPage(activity, type);
	}

	private void clearExceptMain() {
		BasePage page = pageCache.get(PayMainPage.class.getSimpleName());
		pageCache.clear();
		pageCache.put(PayMainPage.class.getSimpleName(), page);
	}

	public void pageStart() {
		try {
			if (currentPage != null)
				currentPage.onActivityStart();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns false only when no page is shown; otherwise the press is always consumed.
	 */
	public boolean onBackPressed() {
		if (currentPage == null)
			return false;

		// The page handles back first; otherwise the main page asks to exit with confirmation, and
		// any other page returns to its parent.
		if (currentPage.onBackPressed()) {
			return true;
		} else if (currentPage.getPageId() == PageConstants.MAIN_PAGE) {
			try {
				if (currentPage != null)
					exitSDK(currentPage.getPageTag(), true);
				else
					exitSDK("SDKActivity", true);
			} catch (Exception e) {
				Logs.logError(TAG, "Back Pressed Error", 6062);
			}
		} else {
			// sendEmptyMessage gives arg1 0, which evicts the page being left and keeps the
			// parent's stored data.
			globalHandler.sendEmptyMessage(currentPage.getParentPageId());
		}

		return true;
	}

	public void onCloseBtnClick() {
		// The page may consume the close click; otherwise the SDK exits after the leaving dialog.
		if (!currentPage.onCloseBtnClick()) {
			// 点击关闭按键，关闭SDK
			try {
				if (currentPage != null)
					exitSDK(currentPage.getPageTag(), true);
				else
					exitSDK("SDKActivity", true);
			} catch (Exception e) {
				Logs.logError(TAG, "Banner Close Btn Error", 6063);
			}
		}
	}

	/**
	 * Activity results and permission results are handed only to the current page; nothing happens
	 * when no page is shown.
	 */
	public void onPageResult(int requestCode, int resultCode, Intent data) {
		if (currentPage != null)
			currentPage.onActivityResult(requestCode, resultCode, data);
	}

	public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
		if (currentPage != null)
			currentPage.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
