package com.torbenix.fenvevio.browser.floater.live;

import android.content.Context;

import com.torbenix.fenvevio.browser.BrowserOption;
import com.torbenix.fenvevio.browser.BrowserWebView;

/**
 * The floating window's web view: live streams in it play without a tap, whatever its options.
 */
public class LiveWebView extends BrowserWebView {

    public LiveWebView(Context context) {
        super(context);
        getSettings().setMediaPlaybackRequiresUserGesture(false);
    }

    @Override
    public void setOption(BrowserOption option) {
        super.setOption(option);
        getSettings().setMediaPlaybackRequiresUserGesture(false);
    }
}
