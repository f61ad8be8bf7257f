/*
 * Floating browser window that counts as valid only when the base window's check passes and its
 * web view is a LiveWebView.
 */
package com.torbenix.fenvevio.browser.floater.live;

import android.content.Context;

import com.torbenix.fenvevio.browser.floater.FloatBrowserWindow;

/**
 * 悬浮窗实现，仅当WebView为LiveWebView时有效
 */

public class LiveFloatWindow extends FloatBrowserWindow {

    public LiveFloatWindow(Context ctx) {
        super(ctx);
    }

    @Override
    protected boolean isValid() {
        return super.isValid() && getWebView() instanceof LiveWebView;
    }
}
