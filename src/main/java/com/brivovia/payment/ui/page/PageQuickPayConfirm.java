/*
 * Builds the quick-pay confirmation page. It creates an empty vertical root layout and passes the
 * page data's "pay_info" string to setPayInfo. On start it shows or hides the parent root layout
 * depending on parentPage, then picks a payment type automatically. It takes the first entry
 * PayTypeFilter returns, or logs the case and shows the unavailable dialog when there is none.
 */
package com.brivovia.payment.ui.page;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivovia.payment.biz.entity.PaymentType;
import com.brivovia.payment.lib.loaders.ResourceLoader;
import com.brivovia.payment.lib.logger.Logs;

import java.util.List;

public class PageQuickPayConfirm extends CommonPayPage {
	private  static String Tag="QuickPayConfirmPage";
	private LinearLayout pageRoot;


	public PageQuickPayConfirm() {
		this.BASE_TAG = Tag;
		// 10001, checked against parentPage below, is a different page id from this one.
		this.pageId = 10002; // integer as pageId
	}

	@Override
	protected View initLayout(Context context) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		pageRoot = new LinearLayout(context);
		pageRoot.setLayoutParams(params);
		pageRoot.setGravity(Gravity.CENTER);
		pageRoot.setOrientation(LinearLayout.VERTICAL);
		

		// The pay info is read from the page data while the layout is built; the root is returned
		// with no children added here.
		setPayInfo(getData().getString("pay_info"));
		
	    return pageRoot;
	}
	
	private void autoSelectPayTypeController() {
		List<PaymentType> list = PayTypeFilter.newFilterPayType();
		// no payment type available: report it and show the unavailable dialog
		if (list.size() <= 0) {
			Logs.appendRemoteLogWithExtra(Tag,"quick_pay","pt=unavailable");
			// baseContext must be an Activity here, or the cast throws ClassCastException.
			PaymentFailDialog.getInstance().showPaymentUnAvailableDialog((Activity) baseContext,BASE_TAG,screenWidth);
		} else {
			// selectedType is assigned before the callback fires, so the callback sees the chosen
			// type.
			selectedType = list.get(0);
			mABSCallBack.call();
			Logs.appendRemoteLog(Tag,"show_paypage");
		}
	}

	@Override	
	public void onConfigurationChanged(Context context){
		Logs.trace("PageQuickPayConfirm:onConfigurationChanged");
	};


	@Override
	protected void setTitleText(TextView tv) {
		tv.setText(ResourceLoader.getString("productListPageTitleTxt"));
	}

	@Override
	protected void onRetryDialogCancelled() {
		// Only when the parent page is 10001 does cancelling the retry dialog finish this page;
		// otherwise the page stays open.
		if (parentPage == 10001) {
			finish();
		}
	}

	@Override
	public void onStart(){
		super.onStart();

		if (parentPage == 10001) {
			getParentRootLayout().setVisibility(View.VISIBLE);
		} else {
			getParentRootLayout().setVisibility(View.GONE);
		}

		// Runs on every onStart, after the parent layout's visibility is set, so a page returning
		// to the front selects again.
		autoSelectPayTypeController();
	}

	@Override
	public void onPagePrepare() {
		page = null;
	}
}
