/*
 * Holds a URL suffix and a host whitelist as constants, and a helper that removes three JavaScript
 * interface names from a WebView.
 */
package com.brivovia.payment.biz.bridge;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.WebView;

/**
 * WebView组件安全性配置工具类
 */
public class WebViewUtils {

    public final static String URL_POSTFIX = "back.htm";

    /**
     * URL白名单
     */
    public final static String[] URL_WHITE_LIST= {"checkout.example", "checkout-dev.example", "checkout-local.example",
    "checkout-test.example", "checkout-staging.example"};

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void dealJavascriptLeak(WebView webView) {
        // A null view and API levels below 11 are no-ops, because removeJavascriptInterface only
        // exists from API 11.
        if(null == webView || Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return;
        }

        // Removes interface names that some older platform WebViews register on their own, so page
        // script cannot reach those objects.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }
}
