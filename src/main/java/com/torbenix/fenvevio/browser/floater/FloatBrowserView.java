/*
 * Builds a draggable floating window from a layout, puts a LiveWebView into its web container and
 * looks up its close button. The window's creation params become options that set both the web
 * view's settings and whether the close button shows. The caller decides what the close button and
 * a lost render process do, through setCloseAction and setRenderProcessGoneListener.
 */
package com.torbenix.fenvevio.browser.floater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torbenix.fenvevio.R;
import com.torbenix.fenvevio.browser.BrowserOption;
import com.torbenix.fenvevio.browser.BrowserWebView;
import com.torbenix.fenvevio.browser.floater.live.LiveWebView;

import org.json.JSONObject;

/**
 * The floating window's content: its web view with a close button over it.
 */
public class FloatBrowserView extends com.torbenix.fenvevio.floater.view.DragableWindowView
        implements BrowserWebView.onPageStatusChangeListener {

    public final BrowserWebView webview;
    private final View closeButton;

    public FloatBrowserView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.fenvevio_float_browser_layout, this, true);
        webview = new LiveWebView(context);
        ((ViewGroup) findViewById(R.id.window_wv)).addView(webview,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The window listens to its own web view, but the handlers below are empty, so page events
        // change nothing in the window.
        webview.addOnPageChangeStatusListener(this);
        closeButton = findViewById(R.id.iv_close);
    }

    /** The params of a FLOATER create: the BrowserOption keys. */
    public void setOptions(JSONObject params) {
        // Null params give default options, and setOption then sets the autoplay rule again,
        // replacing the one the LiveWebView constructor set.
        BrowserOption option = new BrowserOption(params == null ? null : params.toString());
        webview.setOption(option);
        closeButton.setVisibility(option.hideCloseBtn ? View.GONE : View.VISIBLE);
    }

    public void setCloseAction(View.OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }

    public void setRenderProcessGoneListener(BrowserWebView.RenderProcessGoneListener listener) {
        webview.setRenderProcessGoneListener(listener);
    }

    @Override
    public void onStarted(String url) {
    }

    @Override
    public void onFinished(String url) {
    }

    @Override
    public void onError(String url) {
    }
}
