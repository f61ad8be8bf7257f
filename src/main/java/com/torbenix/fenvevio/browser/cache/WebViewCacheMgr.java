/*
 * Keeps at most one preloaded web view per url, shared through a single instance whose methods all
 * hold its lock. preload creates or refreshes a view. take hands it to one browser and removes it
 * from the map. recycle either puts a keep-alive view back under its url or destroys it, and
 * eliminateCache drops an entry and destroys its view.
 */
package com.torbenix.fenvevio.browser.cache;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;

import com.torbenix.fenvevio.browser.BrowserInjection;
import com.torbenix.fenvevio.browser.BrowserOption;
import com.torbenix.fenvevio.browser.BrowserWebView;
import com.torbenix.fenvevio.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Preloaded pages by url. A browser opening a preloaded url takes its view; when the browser
 * closes, a keep-alive view comes back for the next open, any other is destroyed.
 */
public class WebViewCacheMgr {

    private static final String TAG = "WebViewCacheMgr";
    private static final WebViewCacheMgr INSTANCE = new WebViewCacheMgr();

    private final Map<String, CacheWebView> cache = new HashMap<>();

    public static WebViewCacheMgr instance() {
        return INSTANCE;
    }

    public synchronized void preload(Activity activity, String url, BrowserInjection injection, BrowserOption option) {
        CacheWebView webView = cache.get(url);
        // A url already cached is left alone unless the option asks to refresh it.
        if (webView != null && !option.preloadRefresh) {
            LogUtil.i(TAG, "already preloaded " + url);
            return;
        }
        boolean created = webView == null;
        if (webView == null) {
            webView = new CacheWebView(activity);
            cache.put(url, webView);
        }
        // Option and injection are set before loading so the page's first bridge calls already see
        // them.
        webView.setOption(option);
        webView.setInjection(injection);
        webView.attachView();
        // Refreshing an existing view reloads its current page; a newly created view loads url.
        if (option.preloadRefresh && !created) {
            webView.reload();
        } else {
            webView.loadUrl(url);
        }
    }

    /** The preloaded view for url, moved to context's screen, or null. */
    public synchronized CacheWebView take(Context context, String url) {
        // Removing the entry gives the view to this caller alone, so a second take for the same
        // url gets null.
        CacheWebView webView = cache.remove(url);
        if (webView != null) {
            webView.detachView();
            ((MutableContextWrapper) webView.getContext()).setBaseContext(context);
        }
        return webView;
    }

    /** A browser is done with webView, which was loaded for url. */
    public synchronized void recycle(String url, BrowserWebView webView) {
        // Kept only when keep-alive and no view already holds the url; e.g. if the url was
        // preloaded again while this view was in use, this one is destroyed.
        if (webView instanceof CacheWebView && ((CacheWebView) webView).isKeepAlive() && !cache.containsKey(url)) {
            cache.put(url, (CacheWebView) webView);
            // reset drops the closed browser's listeners so they do not hear the next browser's
            // pages.
            webView.reset();
        } else {
            webView.destroy();
        }
    }

    public synchronized void eliminateCache(String url) {
        CacheWebView webView = cache.remove(url);
        if (webView != null) {
            webView.detachView();
            webView.destroy();
        }
    }
}
