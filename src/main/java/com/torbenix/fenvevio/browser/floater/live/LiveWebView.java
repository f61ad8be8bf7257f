/*
 * A BrowserWebView that lets media play without a user gesture from creation; a later setOption
 * sets this again from its option.
 */
package com.torbenix.fenvevio.browser.floater.live;

import android.content.Context;

import com.torbenix.fenvevio.browser.BrowserWebView;

/**
 * The floating window's web view: live streams in it play without a tap.
 */
public class LiveWebView extends BrowserWebView {

    public LiveWebView(Context context) {
        super(context);
        getSettings().setMediaPlaybackRequiresUserGesture(false);
    }
}
