/*
 * Handles the payment page's WebView chrome events. A loading dialog is shown from construction
 * until progress first reaches 100. Pop-up windows open as child WebViews that share this same
 * client, and JavaScript prompts are consumed without a dialog. Because child windows reuse this
 * instance, they also share its single dialog field.
 */
package com.brivovia.payment.biz.bridge;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Message;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.brivovia.payment.core.controls.SdkViewCtrl;
import com.brivovia.payment.lib.loaders.ResourceLoader;
import com.brivovia.payment.ui.page.ProgressUtil;

/**
 * 支付页面的 WebChromeClient：加载进度对话框、新窗口及JS Prompt处理
 * 
 * 
 */
public class BridgeChromeClient extends WebChromeClient {

	public static final String CLASS_NAME = "BridgeChromeClient";
	private Context ctx;
	private ProgressDialog dialog = null;

	/**
	 * Construction needs SdkViewCtrl to supply the screen width and shows the dialog at once,
	 * before any page loads.
	 */
	public BridgeChromeClient(Context cotx) {
		this.ctx = cotx;
		int width = SdkViewCtrl.getInstance().getScreenWidth();
		ProgressUtil pu = new ProgressUtil();
		dialog = pu.show(ctx, ResourceLoader.getString("loadWeb"), width,
				false);
		dialog.show();
	}

	/**
	 * 文件选择兼容入口，默认接受所有类型
	 */
	public void openFileChooser(ValueCallback<Uri> uploadFile) {
		// The overloads chain from one argument to two to three; the three-argument one has an
		// empty body, so uploadFile gets no value from this class.
		openFileChooser(uploadFile, "*/*");
	}

	/**
	 * 文件选择，不做处理
	 */
	public void openFileChooser(ValueCallback<Uri> uploadFile,
			String acceptType, String capture) {

	}
	
	public void openFileChooser(ValueCallback<Uri> uploadFile,
			String acceptType) {
		openFileChooser(uploadFile, acceptType, "");
	}

	@Override
	public boolean onCreateWindow(WebView view, boolean isDialog,
			boolean isUserGesture, Message resultMsg) {
		// The new window is built in ctx with JavaScript on and this client attached, then handed
		// back through the WebViewTransport in resultMsg.obj; sendToTarget delivers it to the
		// opener.
		WebView sonView = new WebView(ctx);

		WebSettings webSettings = sonView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		sonView.setWebChromeClient(this);
		WebView.WebViewTransport transport = (WebView.WebViewTransport) (resultMsg.obj);
		transport.setWebView(sonView);
		resultMsg.sendToTarget();
		WebViewUtils.dealJavascriptLeak(sonView);
		webSettings.setSavePassword(false);
		return true;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress >= 100) {
			if (dialog != null) {
				try {
					if (dialog.isShowing()) {
						// The field is cleared only after a successful dismiss, so later progress
						// events of 100 skip this block.
						dialog.dismiss();
						dialog = null;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
		
		if (view != null) {
			if (view.getUrl() != null) {
				String viewUrl = view.getUrl();
				for (String url : WebViewUtils.URL_WHITE_LIST) {
					// A match needs both a white-listed fragment and back.htm in the current URL.
					// This runs on every progress event and for each matching entry, so
					// registJsInterface can be called many times for one page.
					if (viewUrl.contains(url) && viewUrl.contains("back.htm")) {
						if(view instanceof BridgeWebView) {
							((BridgeWebView)view).registJsInterface(view);
						}
					}
				}
			}
		}
		super.onProgressChanged(view, newProgress);
	}

	@Override
	public void onCloseWindow(WebView window) {
		super.onCloseWindow(window);
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message,
			String defaultValue, JsPromptResult result) {
		// Returning true reports the prompt as handled, so the WebView shows no prompt dialog of
		// its own.
		return true;
	}
}
