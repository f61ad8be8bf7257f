/*
 * Builds a row of equally wide icon buttons from a ToolbarConfig and runs each click against the
 * bound BrowserWebView. updateConfig rebuilds the whole bar, so it can be called again when the
 * config changes. backward, forward and reload do nothing until bindWebView has run, while close
 * works without a view. Subclasses decide which side a cutout offset goes on.
 */
package com.torbenix.fenvevio.browser.toolbar.webview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.torbenix.fenvevio.R;
import com.torbenix.fenvevio.browser.BrowserOpener;
import com.torbenix.fenvevio.browser.BrowserWebView;
import com.torbenix.fenvevio.browser.toolbar.config.ToolbarConfig;

/**
 * A bar of buttons over or under a browser page; each button named in the config acts on the
 * bound web view: backward, forward, reload, or close (the browser).
 */
public abstract class WebViewToolbar extends LinearLayout {

    /** A page listener that ignores whatever it does not override. */
    public static class PageChangeListener implements BrowserWebView.onPageStatusChangeListener {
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

    protected BrowserWebView webView;
    private final int padding;

    public WebViewToolbar(Context context, ToolbarConfig config) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Base padding of 4 dp converted to pixels; e.g. density 2.5 gives 10.
        padding = (int) (4 * context.getResources().getDisplayMetrics().density);
        updateConfig(config);
    }

    public void updateConfig(ToolbarConfig config) {
        removeAllViews();
        // Padding returns to the base here, dropping any cutout offset, so fitCutout must run
        // again after each updateConfig.
        setPadding(padding, padding, padding, padding);
        try {
            // An invalid colour string makes parseColor throw, and the bar then falls back to
            // Color.LTGRAY instead of failing.
            setBackgroundColor(Color.parseColor(config.backgroundColor));
        } catch (RuntimeException e) {
            setBackgroundColor(Color.LTGRAY);
        }
        if (config.buttons == null) {
            return;
        }
        for (final String name : config.buttons) {
            int icon = iconOf(name);
            // Names without an icon are skipped, so an unknown name makes no button while a
            // repeated name makes two.
            if (icon == 0) {
                continue;
            }
            ImageButton button = new ImageButton(getContext());
            button.setImageResource(icon);
            button.setBackgroundColor(Color.TRANSPARENT);
            // The button's name also serves as its accessibility label.
            button.setContentDescription(name);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onButton(name);
                }
            });
            // Width 0 with weight 1 splits the bar equally; e.g. four buttons take a quarter each.
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private static int iconOf(String name) {
        switch (name) {
            case "backward":
                return R.drawable.wv_toolbar_backward;
            case "forward":
                return R.drawable.wv_toolbar_forward;
            case "reload":
                return R.drawable.wv_toolbar_reload;
            case "close":
                return R.drawable.wv_toolbar_close;
            default:
                return 0;
        }
    }

    protected void onButton(String name) {
        // close needs no web view; the other buttons do nothing until bindWebView has run.
        if ("close".equals(name)) {
            BrowserOpener.close();
        } else if (webView == null) {
            return;
        } else if ("backward".equals(name) && webView.canGoBack()) {
            webView.goBack();
        } else if ("forward".equals(name) && webView.canGoForward()) {
            webView.goForward();
        } else if ("reload".equals(name)) {
            webView.reload();
        }
    }

    public void bindWebView(BrowserWebView webView) {
        this.webView = webView;
    }

    /** Moves the buttons out of a notch of offset pixels on this bar's side. */
    public abstract void fitCutout(int offset);
}
