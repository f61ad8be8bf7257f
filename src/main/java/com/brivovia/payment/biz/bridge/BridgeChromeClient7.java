/*
 * Adds an application-cache quota handler to the base chrome client; everything else, progress
 * handling included, is inherited.
 */
package com.brivovia.payment.biz.bridge;

import android.annotation.TargetApi;
import android.content.Context;
import android.webkit.WebStorage;
import android.webkit.WebView;

/**
 * WebChromeClient子类扩展 WebView缓存上限支持
 * 
 * 
 */
public class BridgeChromeClient7 extends BridgeChromeClient {

    public BridgeChromeClient7(Context ctx) {
        super(ctx);
    }

    /**
     * The quota is always twice the space asked for, whatever totalUsedQuota is; for example
     * spaceNeeded 1048576 bytes gives a quota of 2097152.
     */
    @TargetApi(5)
    @Override
    public void onReachedMaxAppCacheSize(final long spaceNeeded,
            final long totalUsedQuota, final WebStorage.QuotaUpdater quotaUpdater) {
        // 给WebView 缓存扩大到 spaceNeeded 的两倍
        quotaUpdater.updateQuota(spaceNeeded * 2);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }
    
    
    
}
