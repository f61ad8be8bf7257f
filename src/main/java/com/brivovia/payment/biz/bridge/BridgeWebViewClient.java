/*
 * Decides how the payment WebView handles navigation. tel: links open the dialer, and URLs
 * starting with a configured scheme prefix go to other apps through an intent. All other URLs are
 * either loaded or left to the WebView, depending on how the navigation was triggered. The scheme
 * list comes from DynamicConfig and is static, so each new client reloads it for all instances.
 */
package com.brivovia.payment.biz.bridge;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivovia.apmsdk.framework.common.config.DynamicConfig;
import com.brivovia.payment.lib.logger.Logs;

public class BridgeWebViewClient extends WebViewClient {

	private static final String CLASS_NAME = "BridgeWebViewClient";
	protected Context ctx;
	private static String[] sSchemeWhiteList = new String[0];

	public BridgeWebViewClient(Context ctx) {
		this.ctx = ctx;
		initSchemeWhiteList();
	}

	private void initSchemeWhiteList() {
		String schemeConfig = DynamicConfig.INSTANCE.getString(
				"scheme",
				"upi://pay,alipays://,weixin://,android-app://,line://,"
						+ "jkos://OnlinePay,intent://pay,intent://billing");
		sSchemeWhiteList = schemeConfig.split(",");
		Logs.d(CLASS_NAME, "scheme white list = " + schemeConfig);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Logs.d(CLASS_NAME, "shouldOverrideUrlLoading url = " + url);
		// The dial attempt does not return, so a tel: URL still goes on to the white-list check
		// below.
		if (url.startsWith(WebView.SCHEME_TEL)) {
			try {
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse(url));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ctx.startActivity(intent);
			} catch (android.content.ActivityNotFoundException ex) {
				Logs.w(CLASS_NAME, "Error dialing " + url + ": " + ex.toString());
			}
		}
		if(matchWhiteList(url)){
			try {
				Uri uri = Uri.parse(url);
				Intent intent = null;
				if (url.startsWith("intent://")) {
					intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					intent.setComponent(null);
					intent.setSelector(null);
				} else {
					intent = new Intent(Intent.ACTION_VIEW, uri);
				}
				// ctx must be an Activity. Otherwise the cast throws and is only logged, like a
				// missing handler app, and the URL is still reported as handled.
				intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				((Activity) ctx).startActivityForResult(intent, 1001);
			} catch (Exception ex) {
				ex.printStackTrace();
				Logs.w(CLASS_NAME, "Error dialing " + url + ": " + ex.toString());
			}
			return true;
		} else {
			WebView.HitTestResult url_info = view.getHitTestResult();

			if (url_info != null) {
				int type = url_info.getType();
				// A tapped link is loaded explicitly and reported as handled. An unknown hit type,
				// such as a navigation not started by a tap, is loaded and also returns false, and
				// any other hit type is left to the WebView.
				if (type == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
					view.loadUrl(url);
					return true;
				} else if (type == WebView.HitTestResult.UNKNOWN_TYPE) {
					view.loadUrl(url);
					return false;
				} else {
					return false;
				}
			} else {
				view.loadUrl(url);
				return true;
			}
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public void doUpdateVisitedHistory(WebView view, String url,
			boolean isReload) {
		// Only logs; the superclass method is not called.
		Logs.d(CLASS_NAME, " url = " + url + " isReload = " + isReload);
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
	}

	private boolean matchWhiteList(String url){
      for(String item : sSchemeWhiteList){
    	  // Matching is a case-sensitive prefix comparison, and the first matching entry decides.
    	  if(url.startsWith(item)){
    		  return true;
    	  }
      }
      return false;
	}	

}
