/*
 * Places the bar over the page: fitCutout adds the offset to the top padding, e.g. 10 plus 80
 * gives 90, and each further call adds again.
 */
package com.torbenix.fenvevio.browser.toolbar.webview;

import android.content.Context;

import com.torbenix.fenvevio.browser.toolbar.config.ToolbarConfig;

public class BrowserTopToolbar extends WebViewToolbar {

    public BrowserTopToolbar(Context context, ToolbarConfig config) {
        super(context, config);
    }

    @Override
    public void fitCutout(int offset) {
        setPadding(getPaddingLeft(), getPaddingTop() + offset, getPaddingRight(), getPaddingBottom());
    }
}
