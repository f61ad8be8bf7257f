/*
 * Static entry points that open, close, hide, reshow and control the single visible web page. A
 * page is shown either as a BrowserDialogFragment added to the caller's activity or inside
 * EjoyWebViewActivity, depending on the option's useFragment flag. capture, goBack, goForward,
 * reloadPage and updateToolbarConfig act on BrowserDialogFragment's showing instance only when
 * isOpened is true. hide parks the fragment in a shared cache under its webview_id, show looks it
 * up by the same id, and removeHideCache discards it.
 */
package com.torbenix.fenvevio.browser;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.torbenix.fenvevio.EjoyWebViewActivity;
import com.torbenix.fenvevio.browser.cache.WebViewCacheMgr;
import com.torbenix.fenvevio.utils.LogUtil;

import org.json.JSONObject;

/**
 * webview开启、关闭、显示，隐藏等操作接口
 */
public class BrowserOpener {

    public final static String TAG = "BrowserOpener";

    /**
     * Bundle key telling the web view host which of the two modes is in use; show copies it from
     * the cached fragment.
     */
    public static final String KEY_USE_FRAGMENT = "useFragment";

    /**
     * Returns null when no page is open.
     */
    public static Bitmap capture() {
        Bitmap ret = null;
        if (isOpened()) {
            ret = BrowserDialogFragment.getShowingInstance().capture();
        }
        return ret;
    }

    /**
     * Removes the showing fragment from its activity; commitAllowingStateLoss lets this run even
     * after the activity has saved its state. When the host is EjoyWebViewActivity that activity
     * is finished too, so closing in activity mode also closes the screen. Errors are logged, not
     * thrown.
     */
    public static void close() {
        BrowserDialogFragment df = BrowserDialogFragment.getShowingInstance();
        if (df == null) {
            Log.w(TAG, "close skip, df is null!");
            return;
        }

        try {
            Activity activity = df.getAttachActivity();
            if (activity != null) {
                FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
                ft.remove(df);
                ft.commitAllowingStateLoss();
                Log.d(TAG, "close finished");
                if (activity instanceof EjoyWebViewActivity) {
                    Log.d(TAG, "finish EjoyWebViewActivity");
                    activity.finish();
                }
            } else {
                Log.w(TAG, "close skip, activity is null");
            }
        } catch (Throwable e) {
            Log.w(TAG, "close failed, e:" + e.getMessage());
        }
    }

    /**
     * Returns false when no page is open; otherwise the fragment's own result.
     */
    public static boolean goBack() {
        boolean canGoBack = false;
        if (isOpened()) {
            canGoBack = BrowserDialogFragment.getShowingInstance().goBack();
        }
        return canGoBack;
    }

    public static boolean goForward() {
        boolean ret = false;
        if (isOpened()) {
            ret = BrowserDialogFragment.getShowingInstance().goForward();
        }
        return ret;
    }

    /**
     * Works like close, but first stores the fragment in the shared cache under webview_id
     * ("Default" if absent) so show can bring the same page back later.
     */
    public static void hide(JSONObject parmas) {
        BrowserDialogFragment df = BrowserDialogFragment.getShowingInstance();
        if (df == null) {
            Log.w(TAG, "close skip, df is null!");
            return;
        }

        try {
            String webviewId = parmas.optString("webview_id", "Default");
            LogUtil.d(TAG, "hide webview_id:" + webviewId);
            BrowserDialogFragment.getMultiBrowserFragmentCache().put(webviewId, df);

            Activity activity = df.getAttachActivity();
            if (activity != null) {
                FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
                ft.remove(df);
                ft.commitAllowingStateLoss();
                if (activity instanceof EjoyWebViewActivity) {
                    Log.d(TAG, "finish EjoyWebViewActivity");
                    activity.finish();
                }
            } else {
                Log.w(TAG, "close skip, activity is null");
            }
        } catch (Throwable e) {
            Log.w(TAG, "close failed, e:" + e.getMessage());
        }
    }

    /**
     * BrowserDialogFragment是否显示中
     *
     * @return true if fragment is showing
     */
    private static boolean isFragmentUIActive() {
        BrowserDialogFragment instance = BrowserDialogFragment.getShowingInstance();
        if (instance == null) {
            LogUtil.w(TAG, "instance is null, now return false");
            return false;
        } else {
            // A fragment still referenced as showing may be detached or being removed; these three
            // checks exclude both states.
            boolean isActive = instance.isAdded() && !instance.isDetached() && !instance.isRemoving();
            Log.d(TAG, "isFragmentUIActive:" + isActive);
            return isActive;
        }
    }

    /**
     * BrowserDialogFragment是否显示中
     *
     * @return true if fragment is showing
     */
    public static boolean isOpened() {
        return BrowserDialogFragment.getShowingInstance() != null && isFragmentUIActive();
    }

    /**
     * With preload set the page is handed to WebViewCacheMgr and nothing is shown; otherwise a
     * second page is refused while one is open. The url, injection and option travel in one
     * Bundle, either as the fragment's arguments or to EjoyWebViewActivity.
     */
    public static void open(Activity activity, String url, String injectString, String optionString) throws Exception {
        BrowserInjection injection = new BrowserInjection(injectString);
        BrowserOption option = new BrowserOption(optionString);
        if (option.preload) {
            WebViewCacheMgr.instance().preload(activity, url, injection, option);
        } else {
            if (isOpened()) {
                Log.w(TAG, "should not open two webview in the same time");
                return;
            }

            boolean useFragment = option.useFragment;
            LogUtil.i("useFragment: " + useFragment);
            Bundle data = new Bundle();
            data.putString("url", url);
            data.putParcelable("injection", injection);
            data.putParcelable("option", option);
            data.putBoolean(KEY_USE_FRAGMENT, useFragment);

            if (useFragment) {
                BrowserDialogFragment df = new BrowserDialogFragment();
                df.setArguments(data);
                FragmentManager fm = activity.getFragmentManager();
                df.show(fm, "Browser DialogFragment");
            } else {
                EjoyWebViewActivity.start(activity, data);
            }
        }
    }

    /**
     * 预加载webview
     */
    public static void prepare(Activity activity, JSONObject params) {
        try {
            BrowserDialogFragment.prepareWebView(activity, params);
        } catch (Throwable e) {
            Log.w(TAG, "webview prepare error");
        }
    }

    public static boolean reloadPage() {
        if (isOpened()) {
            BrowserDialogFragment.getShowingInstance().reloadPage();
        }
        return true;
    }

    /**
     * 删除缓存好的webview
     */
    public static void removeHideCache(JSONObject parmas) {
        // Null params do nothing, and any error from the cache is swallowed.
        if (parmas != null) {
            try {
                String webviewId = parmas.optString("webview_id", "Default");
                BrowserDialogFragment.getMultiBrowserFragmentCache().remove(webviewId);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Reshows a page cached by hide, in the mode it was opened with: fragment mode shows it again
     * in this activity with call_js_script passed along, activity mode starts EjoyWebViewActivity
     * with action_type "show", the id and the script. Does nothing if a page is already open or
     * the id is not cached.
     */
    public static void show(Activity activity, JSONObject parmas) {
        if (isOpened()) {
            LogUtil.d(TAG, "has webview opened >> true");
            return;
        }
        String webviewId = parmas.optString("webview_id", "Default");
        String jsScript = parmas.optString("call_js_script", "");
        BrowserDialogFragment df = (BrowserDialogFragment) BrowserDialogFragment.getMultiBrowserFragmentCache()
                .get(webviewId);
        if (df != null) {
            LogUtil.d(TAG, "show webview_id:" + webviewId);
            if (df.mOpenWithFragmentMode) {
                df.show(activity.getFragmentManager(), "Browser DialogFragment", jsScript);
            } else {
                Bundle data = new Bundle();
                data.putString("webview_id", webviewId);
                data.putString("action_type", "show");
                data.putString("call_js_script", jsScript);
                data.putBoolean(KEY_USE_FRAGMENT, df.mOpenWithFragmentMode);
                EjoyWebViewActivity.start(activity, data);
            }
        } else {
            LogUtil.d(TAG, "webview_id:" + webviewId + " not exist");
        }
    }

    /**
     * Returns whether a page was open to receive the config.
     */
    public static boolean updateToolbarConfig(JSONObject config) {
        if (isOpened()) {
            BrowserDialogFragment.getShowingInstance().updateToolbarConfig(config);
            return true;
        }
        return false;
    }

}
