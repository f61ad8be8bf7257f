/*
 * WebView used by the payment pages. Callers store callbacks through the setters and then call
 * setup, which configures focus, touch handling, settings and the JavaScript bridge objects. The
 * exit, recallCP and scroll callbacks are read only when setup builds the App bridge object, so
 * they must be set before setup. resize is read on every draw.
 */
package com.brivovia.payment.biz.bridge;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivovia.payment.biz.BackToAndroid;
import com.brivovia.payment.imp.ABSCallBack;

/**
 * 支付界面使用的 WebView
 * 相关职责:
 * WebView设置
 * 
 */

@SuppressLint("ViewConstructor")
public class BridgeWebView extends WebView {
	/**
	 * Called from onDraw on every frame, so it must be set through setResize before the view first
	 * draws.
	 */
	public ABSCallBack resize;
	private ABSCallBack exit;
	private ABSCallBack recallCP;
	private ABSCallBack scroll;
	public boolean isScroll = true;
	PointF downP = new PointF();
	PointF curP = new PointF();
	
	private boolean mIsRegistJsInterface = false;

	public BridgeWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    /**
     * Attaches the given chrome and view clients but does not call setup.
     */
    public BridgeWebView(Context context, WebChromeClient wcc, WebViewClient wvc) {
        super(context);
        setWebChromeClient(wcc);
        setWebViewClient(wvc);
    }

	public void setResize(ABSCallBack callback) {
		resize = callback;
	}

	public BridgeWebView(Context context) {
		super(context);
	}

	public void setExitCallBack(ABSCallBack ext) {
		exit = ext;
	}

	public void setRecallCP(ABSCallBack RecallCP) {
		recallCP = RecallCP;
	}

	public void setScroll(ABSCallBack Scroll){
		scroll=Scroll;
	}
	
	/**
	 * Must run after setExitCallBack, setRecallCP and setScroll, because the App bridge takes the
	 * callback values held at this moment; setting them later does not reach the bridge.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB) public void setup() {
		//通过设置scalefactor 是否使用宽视野视窗模式
		setInitialScale(0);
		//禁止滚动条
		setVerticalScrollBarEnabled(false);
		setHorizontalScrollBarEnabled(false);
		
		// WebView 获得点击焦点
		requestFocusFromTouch();
		requestFocus();
		setFocusable(true);
		// 添加触屏监听
		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_UP:
					if (!v.hasFocus()) {
						v.requestFocus();
					}
					break;
				}
				// Returning false leaves the event to the WebView's own handling; the listener
				// only restores focus on press and release.
				return false;
			}
		});

		// 手机平台标示
		int version = Integer.valueOf(Build.VERSION.SDK);
        
        // 添加JS 接口
		class UCGameSDK {
		}
        // The local class has no methods, so the page sees a UCGameSDK object with nothing
        // callable on it.
        addJavascriptInterface(new UCGameSDK(), "UCGameSDK");

		// JavaScript reaches the app through the object named App, built here from the three
		// callbacks.
		addJavascriptInterface(new BackToAndroid(exit, recallCP, scroll),
				"App");

		WebSettings settings = getSettings();
		// 强制编码为utf-8

		settings.setDefaultTextEncodingName("utf-8");
		// 允许JS自动打开窗口
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setNeedInitialFocus(true);
		settings.setSaveFormData(false);

		settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		// 禁用 WEBVIEW 的缩放控件
		settings.setBuiltInZoomControls(false);

		// 设置可以缩放
		settings.setSupportZoom(true);

		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		// 允许使用JS
		settings.setJavaScriptEnabled(true);

		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setSupportMultipleWindows(true);
		// 解决密码保存的安全漏洞
		WebViewUtils.dealJavascriptLeak(this);
		settings.setSavePassword(false);
	}

	@Override
	public void invalidate() {
		super.invalidate();
		try {
			if (getContentHeight() > 0) {
				// Every invalidate after content has loaded scrolls back to the top-left corner,
				// and any error here is only printed.
				scrollTo(0, 0);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each redraw invokes resize, so a resize callback that invalidates this view causes
		// further draws.
		resize.call();
	}


	public void registJsInterface(WebView webView) {
	}

}
