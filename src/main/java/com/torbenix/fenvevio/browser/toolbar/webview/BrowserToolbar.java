/*
 * Builds and swaps the top and bottom toolbar views for a browser web view from a JSON toolbar
 * config, keeping one cached toolbar per orientation and position. Parsed settings go through
 * updateConfig into onConfigurationChanged, which picks the portrait or landscape part of the
 * config, fills the two host layouts through setupView, and rebinds every cached toolbar to the
 * current web view. A page-start listener on the web view restores the config captured at
 * construction each time a page begins loading. The cached orientation field decides which slots
 * the getters read.
 */
package com.torbenix.fenvevio.browser.toolbar.webview;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torbenix.fenvevio.browser.BrowserWebView;
import com.torbenix.fenvevio.browser.toolbar.config.BrowserToolbarConfig;
import com.torbenix.fenvevio.browser.toolbar.config.ToolbarConfig;
import com.torbenix.fenvevio.scan.qrcode.core.utils.DisplayUtil;
import com.torbenix.fenvevio.utils.JFUtil;
import com.torbenix.fenvevio.utils.parser.JsonUtil;

import java.util.HashMap;

import org.json.JSONObject;

/*
 *  WebToolbar的包装类，将BottomToolbar和TopToolbar统一成WebToolbar进行管理
 */

public class BrowserToolbar {

    public static final int TOOLBAR_TOP = 0;
    public static final int TOOLBAR_BOTTOM = 1;

    // 0 : portrait Top;  1 : portrait Bottom; 2 : landscape Top; 3 : landscape Bottom
    private final int INDEX_PORTRAIT_TOP = 0;
    private final int INDEX_PORTRAIT_BOTTOM = 1;
    private final int INDEX_LANDSCAPE_TOP = 2;
    private final int INDEX_LANDSCAPE_BOTTOM = 3;
    /**
     * Toolbar slots indexed by the INDEX_* constants: portrait top and bottom at 0 and 1,
     * landscape top and bottom at 2 and 3. A slot stays filled after its view is removed from the
     * layout, so a later setupView reuses the instance.
     */
    private final WebViewToolbar[] webviewToolbars = new WebViewToolbar[4];

    private final Context mCtx;
    private final ViewGroup topbarLayout, bottombarLayout;
    // 初始的toolbar配置，每次页面开始加载时恢复为该配置
    private final BrowserToolbarConfig mDefaultConfig;

    private BrowserToolbarConfig mBrowserToolbarConfig; // 当前toolbar的配置
    private BrowserWebView mWebView;
    /**
     * Set only by onConfigurationChanged; any value other than portrait makes the getters read the
     * landscape slots.
     */
    private int currentOrientation = Configuration.ORIENTATION_PORTRAIT;

    public BrowserToolbar(Context ctx, JSONObject rawToolbarSettings, BrowserWebView webView, ViewGroup topbarLayout, ViewGroup bottombarLayout) {
        this.topbarLayout = topbarLayout;
        this.bottombarLayout = bottombarLayout;
        this.mWebView = webView;
        this.mCtx = ctx;
        // Binding comes first, so the page listener is registered even when the settings later
        // fail to apply.
        try {
            bindWebView(webView);
            updateConfig(rawToolbarSettings);
        } catch (Throwable e) {
            HashMap<String, String> attrs = new HashMap<>();
            attrs.put("message", e.getMessage());
            stat("webview.toolbar.exception", attrs);
        }
        // Captures whatever config is current after setup; it is null when no config was applied,
        // and then every page start clears both layouts, because onConfigurationChanged returns
        // early after clear().
        mDefaultConfig = mBrowserToolbarConfig;
    }

    /**
     * Empties both host layouts; the cached toolbars in the slots are kept.
     */
    private void clear() {
        if (topbarLayout != null) {
            topbarLayout.removeAllViews();
        }
        if (bottombarLayout != null) {
            bottombarLayout.removeAllViews();
        }
    }

    /**
     * Returns null for a null config; otherwise a full-width view sized to its content and
     * anchored to the bottom.
     */
    private BrowserBottomToolbar genBottomToolbar(ToolbarConfig btmBarConfig) {
        BrowserBottomToolbar bottombarView = null;
        if (null != btmBarConfig) {
            bottombarView = new BrowserBottomToolbar(mCtx, btmBarConfig);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM;
            bottombarView.setLayoutParams(lp);
        }
        return bottombarView;
    }
    private BrowserTopToolbar genTopToolbar(ToolbarConfig topbarConfig) {
        BrowserTopToolbar topbarView = null;
        if (null != topbarConfig) {
            topbarView = new BrowserTopToolbar(mCtx, topbarConfig);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.TOP;
            topbarView.setLayoutParams(lp);
        }
        return topbarView;
    }

    private WebViewToolbar getWebViewToolbar(int index) {
        return webviewToolbars[index];
    }

    /**
     * Maps a portrait index to the slot for the current orientation, e.g. INDEX_PORTRAIT_BOTTOM 1
     * becomes slot 3 when not portrait.
     */
    private WebViewToolbar getWebViewToolbarFrom(int index2P) {
        if (currentOrientation != Configuration.ORIENTATION_PORTRAIT) {
            index2P += 2;
        }
        return getWebViewToolbar(index2P);
    }

    private void setupView(int orientation, ToolbarConfig topbarConfig, ToolbarConfig bottombarConfig) {

        // Base slot is 0 for portrait and 2 for any other orientation; the bottom bar uses base +
        // 1.
        int i = orientation == Configuration.ORIENTATION_PORTRAIT ? 0 : 2;
        if (topbarLayout != null) {
            // Emptied first so a hidden or absent bar leaves the layout empty, while the slot
            // keeps its old toolbar.
            topbarLayout.removeAllViews();
            if (topbarConfig != null && topbarConfig.visible) {
                WebViewToolbar top = webviewToolbars[i];
                // Reuses the cached toolbar with the new config and creates one only the first
                // time this slot is shown.
                if (top == null) {
                    top = genTopToolbar(topbarConfig);
                } else {
                    top.updateConfig(topbarConfig);
                }
                webviewToolbars[i] = top;
                topbarLayout.addView(top);
            }
        }

        if (bottombarLayout != null) {
            bottombarLayout.removeAllViews();
            if (bottombarConfig != null && bottombarConfig.visible) {
                WebViewToolbar bottom = webviewToolbars[i + 1];
                if (bottom == null) {
                    bottom = genBottomToolbar(bottombarConfig);
                } else {
                    bottom.updateConfig(bottombarConfig);
                }
                webviewToolbars[i + 1] = bottom;
                bottombarLayout.addView(bottom);
            }
        }
    }

    /**
     * Any Throwable from the upload is logged and swallowed, so reporting cannot break toolbar
     * setup.
     */
    private void stat(String action, HashMap<String, String> attrs) {
        try {
            Log.i(TAG, "上报经分事件 action =" + action);
            JFUtil.uploadEvent(action, attrs);
        } catch (Throwable t) {
            Log.e(TAG, "jfUploadEvent e=" + t.getMessage());
        }
    }

    private void updateConfig(BrowserToolbarConfig config) {
        mBrowserToolbarConfig = config;
        clear();
        // Reads the real screen orientation rather than the cached field, which
        // onConfigurationChanged then updates.
        int currentOrientation = DisplayUtil.isPortrait(mCtx) ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
        onConfigurationChanged(currentOrientation);
    }

    /**
     * Calls addOnPageChangeStatusListener on every call and hands the view to each non-empty slot,
     * including toolbars not currently shown.
     */
    public void bindWebView(BrowserWebView webView) {
        mWebView = webView;
        mWebView.addOnPageChangeStatusListener(pageListener);
        for (WebViewToolbar toolbar : webviewToolbars) {
            if (toolbar != null) {
                toolbar.bindWebView(webView);
            }
        }
    }

    /**
     * 适配刘海屏，目前仅在竖屏下对topToolbar、bottomToolbar进行适配
     *
     * @param orientation   屏幕方向
     * @param top_or_bottom TOOLBAR_TOP 或 TOOLBAR_BOTTOM
     * @param offset        刘海区域偏移
     */
    public void fitCutoutArea(int orientation, int top_or_bottom, int offset) {

        // Only portrait is handled; the portrait slots are used directly whatever the cached
        // orientation, and an unknown position or an empty slot does nothing.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            WebViewToolbar toolbar = null;
            switch (top_or_bottom) {
                case TOOLBAR_TOP:
                    toolbar = getWebViewToolbar(INDEX_PORTRAIT_TOP);
                    break;
                case TOOLBAR_BOTTOM:
                    toolbar = getWebViewToolbar(INDEX_PORTRAIT_BOTTOM);
                    break;
            }
            if (toolbar != null) {
                toolbar.fitCutout(offset);
            }
        }
    }

    public BrowserBottomToolbar getBottomToolbar() {
        // Returns the bottom toolbar for the current orientation, or null when that slot is empty,
        // since instanceof is false for null.
        WebViewToolbar toolbar = getWebViewToolbarFrom(INDEX_PORTRAIT_BOTTOM);
        return (toolbar instanceof BrowserBottomToolbar) ? ((BrowserBottomToolbar) toolbar) : null;
    }

    public BrowserTopToolbar getTopToolbar() {
        WebViewToolbar toolbar = getWebViewToolbarFrom(INDEX_PORTRAIT_TOP);
        return (toolbar instanceof BrowserTopToolbar) ? ((BrowserTopToolbar) toolbar) : null;
    }

    /**
     * On each page start, restores the construction-time config and rebuilds both bars for the
     * current orientation.
     */
    private BrowserWebView.onPageStatusChangeListener pageListener = new WebViewToolbar.PageChangeListener() {
        @Override
        public void onStarted(String url) {
            updateConfig(mDefaultConfig);
        }
    };

    /**
     * portrait landscape
     * 该层仅以orientation为依托构建顶部和底部toolbar
     *
     * @param orientation 屏幕方向
     */
    public void onConfigurationChanged(int orientation) {
        // With no config nothing is rebuilt and the cached orientation is left unchanged.
        if (mBrowserToolbarConfig == null) return;
        this.currentOrientation = orientation;
        BrowserToolbarConfig.ToolbarViewConfig viewConfig = null;
        // An orientation other than portrait or landscape leaves viewConfig null, so the layouts
        // stay as they are.
        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                viewConfig = mBrowserToolbarConfig.portraitConfig;
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                viewConfig = mBrowserToolbarConfig.landscapeConfig;
                break;
        }
        if (viewConfig != null) {
            setupView(orientation, viewConfig.topBarConfig, viewConfig.bottomBarConfig);
            // Rebinding after setupView gives newly created toolbars the web view.
            bindWebView(mWebView);
        }
    }

    public void updateConfig(JSONObject rawToolbarSettings) {
        BrowserToolbarConfig config = null;
        if (rawToolbarSettings != null) {
            config = JsonUtil.jsonToBean(rawToolbarSettings, BrowserToolbarConfig.class);
        }
        // Null or unparsable settings leave the current config and views unchanged.
        if (config == null) return;
        updateConfig(config);
    }

    private static final String TAG = "BrowserToolbar";
}
