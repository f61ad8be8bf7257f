/*
 * Builds and shows payment-error dialogs that cannot be cancelled. Each dialog has one button,
 * which logs an exit_pay remote event tagged with the calling page and, by default, finishes the
 * host Activity. Each show method creates its dialog lazily, once per instance. On every call it
 * then passes a bold title and a smaller message, styled by getDialogTips, to
 * SDKAlertDialog.setContentTipsMsg, and shows the dialog if it is not already visible. The Google,
 * OneStore, Huawei and Samsung methods all share one field, so whichever of them runs first on an
 * instance fixes that dialog's message and button behaviour for later calls.
 */
package com.brivovia.payment.ui.page;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;

import com.brivovia.payment.imp.ABSCallBack;
import com.brivovia.payment.lib.loaders.ResourceLoader;
import com.brivovia.payment.lib.logger.Logs;
import com.brivovia.payment.lib.ui.style.TextStyle;
import com.brivovia.payment.lib.widget.SDKAlertDialog;

public class PaymentFailDialog {

	private static final String TAG = "PaymentUnAvailableDialog";

	/**
	 * Created on the first showPaymentUnAvailableDialog call and reused for the life of this
	 * instance.
	 */
	private Dialog paymentUnavailableDialog = null;
	/**
	 * Shared by the four store-specific show methods; the first of them to find it null builds it.
	 */
	private Dialog googleUnavailableDialog = null;

	/**
	 * Defaults isFinish to true, so pressing the button finishes mContext.
	 */
	public void showPaymentUnAvailableDialog(final Activity mContext, final String fromPage, int screenWidth) {
		showPaymentUnAvailableDialog(mContext, fromPage, screenWidth, true);
	}

	public void showPaymentUnAvailableDialog(final Activity mContext, final String fromPage, int screenWidth, final boolean isFinish) {
		// Built only once, so the callback keeps the fromPage and isFinish captured on the first
		// call; values passed on later calls are ignored by the button.
		if (null == paymentUnavailableDialog) {

			paymentUnavailableDialog = new SDKAlertDialog.Builder(mContext, ResourceLoader.getString("payError"), ResourceLoader.getString("payError") + "\n\n" + ResourceLoader.getString("paymentUnavailableTxt"), ResourceLoader.getString("backToGameBtnTxt"), screenWidth,
					new ABSCallBack() {
						@Override
						public void call(Object... params) {
							Logs.appendRemoteLogWithExtra(TAG, "exit_pay", "epp=" + fromPage);
							// Dismisses only when the dialog exists and is visible, then finishes
							// the Activity if isFinish was set when it was built.
							if (null != paymentUnavailableDialog && paymentUnavailableDialog.isShowing()) {
								paymentUnavailableDialog.dismiss();
							}
							if (isFinish) {
								mContext.finish();
							}
						}
					}).create();

			// The back key and outside taps cannot close it, so the user leaves through the button
			// callback.
			paymentUnavailableDialog.setCancelable(false);
			paymentUnavailableDialog.setCanceledOnTouchOutside(false);
		}

		// Runs on every call, including when the dialog is reused, so the styled title and message
		// are supplied again before show.
		SDKAlertDialog.setContentTipsMsg(getDialogTips(ResourceLoader.getString("payError"), "\n\n" + ResourceLoader.getString("paymentUnavailableTxt"), screenWidth));

		// Skips show when the dialog is already on screen, so repeated calls do not show it twice.
		if (!paymentUnavailableDialog.isShowing()) {
			paymentUnavailableDialog.show();
			Logs.trace("PaymentFailDialog:paymentUnavailableDialog show");
		}
	}

	/**
	 * Defaults isFinish to true.
	 */
	public void showGoogleUnavailableDialog(final Activity mContext, final String fromPage, int screenWidth) {
		showGoogleUnavailableDialog(mContext, fromPage, screenWidth, true);
	}

	/**
	 * 显示google账户不可用功能
	 */
	public void showGoogleUnavailableDialog(final Activity mContext, final String fromPage, int screenWidth, final boolean isFinish) {
		// If another store method already built this shared dialog, this block is skipped and that
		// dialog is shown as it was built.
		if (null == googleUnavailableDialog) {

			googleUnavailableDialog = new SDKAlertDialog.Builder(mContext, ResourceLoader.getString("payError"), ResourceLoader.getString("payError") + "\n\n" + ResourceLoader.getString("paymentNoCompletedTxt"), ResourceLoader.getString("backToGameBtnTxt"), screenWidth,
					new ABSCallBack() {

						@Override
						public void call(Object... params) {
							// Dismisses before logging; fromPage and isFinish come from the call
							// that first built the dialog.
							googleUnavailableDialog.dismiss();
							Logs.appendRemoteLogWithExtra(TAG, "exit_pay", "epp=" + fromPage);
							if (isFinish) {
								mContext.finish();
							}
						}
					}).create();

			googleUnavailableDialog.setCancelable(false);
			googleUnavailableDialog.setCanceledOnTouchOutside(false);
		}

		SDKAlertDialog.setContentTipsMsg(getDialogTips(ResourceLoader.getString("payError"), "\n\n" + ResourceLoader.getString("paymentNoCompletedTxt"), screenWidth));

		if (!googleUnavailableDialog.isShowing()) {
			googleUnavailableDialog.show();
			Logs.trace("PaymentFailDialog:onestoreUnavailableDialog show");
		}

	}

	public void showOneStoreUnavailableDialog(final Activity mContext, final String fromPage, int screenWidth, final boolean isFinish) {

		// Checks the same field as the Google method, so an existing dialog built by any store
		// method is reused here.
		if (null == googleUnavailableDialog) {

			googleUnavailableDialog = new SDKAlertDialog.Builder(mContext, ResourceLoader.getString("payError"), ResourceLoader.getString("payError") + "\n\n" + ResourceLoader.getString("onestore_no_support_error"), ResourceLoader.getString("backToGameBtnTxt"),
					screenWidth, new ABSCallBack() {

						@Override
						public void call(Object... params) {
							googleUnavailableDialog.dismiss();
							Logs.appendRemoteLogWithExtra(TAG, "exit_pay", "epp=" + fromPage);
							if (isFinish) {
								mContext.finish();
							}
						}
					}).create();

			googleUnavailableDialog.setCancelable(false);
			googleUnavailableDialog.setCanceledOnTouchOutside(false);
		}

		SDKAlertDialog.setContentTipsMsg(getDialogTips(ResourceLoader.getString("payError"), "\n\n" + ResourceLoader.getString("paymentNoCompletedTxt"), screenWidth));

		if (!googleUnavailableDialog.isShowing()) {
			googleUnavailableDialog.show();
			Logs.trace("PaymentFailDialog:googleUnavailableDialog show");
		}
	}

	public void showHuaweiUnavailableDialog(final Activity mContext, final String fromPage, int screenWidth, final boolean isFinish) {

		// Uses the shared field too, so the Huawei message is built in only when this method
		// creates the dialog.
		if (null == googleUnavailableDialog) {

			googleUnavailableDialog = new SDKAlertDialog.Builder(mContext, ResourceLoader.getString("payError"), ResourceLoader.getString("payError") + "\n\n" + ResourceLoader.getString("huawei_no_support_error"), ResourceLoader.getString("backToGameBtnTxt"), screenWidth,
					new ABSCallBack() {

						@Override
						public void call(Object... params) {
							googleUnavailableDialog.dismiss();
							Logs.appendRemoteLogWithExtra(TAG, "exit_pay", "epp=" + fromPage);
							if (isFinish) {
								mContext.finish();
							}
						}
					}).create();

			googleUnavailableDialog.setCancelable(false);
			googleUnavailableDialog.setCanceledOnTouchOutside(false);
		}

		SDKAlertDialog.setContentTipsMsg(getDialogTips(ResourceLoader.getString("payError"), "\n\n" + ResourceLoader.getString("paymentNoCompletedTxt"), screenWidth));

		if (!googleUnavailableDialog.isShowing()) {
			googleUnavailableDialog.show();
			Logs.trace("PaymentFailDialog:huaweiUnavailableDialog show");
		}
	}

	public void showSamsungUnavailableDialog(final Activity mContext, final String fromPage, int screenWidth, final boolean isFinish) {

		// Uses the shared field too, so the Samsung message is built in only when this method
		// creates the dialog.
		if (null == googleUnavailableDialog) {

			googleUnavailableDialog = new SDKAlertDialog.Builder(mContext, ResourceLoader.getString("payError"), ResourceLoader.getString("payError") + "\n\n" + ResourceLoader.getString("samsung_no_support_error"), ResourceLoader.getString("backToGameBtnTxt"), screenWidth,
					new ABSCallBack() {

						@Override
						public void call(Object... params) {
							googleUnavailableDialog.dismiss();
							Logs.appendRemoteLogWithExtra(TAG, "exit_pay", "epp=" + fromPage);
							if (isFinish) {
								mContext.finish();
							}
						}
					}).create();

			googleUnavailableDialog.setCancelable(false);
			googleUnavailableDialog.setCanceledOnTouchOutside(false);
		}

		SDKAlertDialog.setContentTipsMsg(getDialogTips(ResourceLoader.getString("payError"), "\n\n" + ResourceLoader.getString("paymentNoCompletedTxt"), screenWidth));

		if (!googleUnavailableDialog.isShowing()) {
			googleUnavailableDialog.show();
			Logs.trace("PaymentFailDialog:huaweiUnavailableDialog show");
		}
	}

	/**
	 * Builds the body as a bold title followed by the message. Font sizes come from passing 28
	 * (title) and 23 (message) with screenWidth to PageUtil.countIntByScreen. Callers start msg
	 * with two newlines so it sits below the title.
	 */
	private SpannableStringBuilder getDialogTips(String title, String msg, int screenWidth) {

		TextStyle.StyleParams titleStyle = new TextStyle.StyleParams();
		titleStyle.characterStyles = new CharacterStyle[] { TextStyle.getTextSizeStyle(PageUtil.countIntByScreen(28, screenWidth)), TextStyle.getTextFontStyle(Typeface.BOLD) };
		titleStyle.text = title;

		TextStyle.StyleParams msgStyle = new TextStyle.StyleParams();
		msgStyle.characterStyles = new CharacterStyle[] { TextStyle.getTextSizeStyle(PageUtil.countIntByScreen(23, screenWidth)) };
		msgStyle.text = msg;

		return TextStyle.getTextWithStyle(titleStyle, msgStyle);
	}

	/**
	 * Returns a new instance on each call, so the cached dialogs are reused only across calls made
	 * on the same returned object.
	 */
	public static PaymentFailDialog getInstance() {

		return new PaymentFailDialog();
	}

}
