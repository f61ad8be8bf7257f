/*
 * The arguments carry "url", "option", "injection" and the fragment-mode flag. onCreateView takes
 * a preloaded web view from WebViewCacheMgr or makes and loads one, and places it between two
 * toolbar slots. It then registers for script broadcasts and becomes the showing instance. A
 * hidden fragment stays in sMultiBrowserFragmentCache and keeps its web view when its view is
 * destroyed, so showing it again reuses the page. When the view goes and the fragment is not in
 * that cache, the close event is sent and the web view goes back to WebViewCacheMgr.
 */
package com.torbenix.fenvevio.browser;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.torbenix.fenvevio.R;
import com.torbenix.fenvevio.androidcompact.EjoyLocalBroadcastCompat;
import com.torbenix.fenvevio.browser.cache.WebViewCacheMgr;
import com.torbenix.fenvevio.browser.toolbar.webview.BrowserToolbar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The browser screen: a web view between an optional top and bottom toolbar, shown as a
 * full-screen dialog (fragment mode) or inside EjoyWebViewActivity. It answers the CALL_JS and
 * CALLBACK_JS broadcasts for its page, and tells Lua when it closes, unless it was hidden to be
 * shown again.
 */
public class BrowserDialogFragment extends DialogFragment {

    /**
     * Both actions travel through EjoyLocalBroadcastCompat. The "webviewHash" extra picks a page;
     * CALL_JS carries "webviewScript", and CALLBACK_JS carries "webviewCallbackId" and
     * "webviewCallbackMsg".
     */
    public static final String ACTION_CALL_JS = "com.torbenix.fenvevio.browser.CALL_JS";
    public static final String ACTION_CALLBACK_JS = "com.torbenix.fenvevio.browser.CALLBACK_JS";

    /**
     * The fragment whose view was created last. onDestroyView clears it only if it still points
     * here, so an older fragment closing cannot clear a newer one.
     */
    private static BrowserDialogFragment sShowingInstance;
    /**
     * Being held here is what marks a fragment as hidden. onCreateView removes it, and while it is
     * present onDestroyView keeps the web view and sends no close event.
     */
    private static final Map<String, DialogFragment> sMultiBrowserFragmentCache = new HashMap<>();

    public boolean mOpenWithFragmentMode;
    private String mUrl;
    private BrowserOption mOption;
    private BrowserWebView mWebView;
    private BrowserToolbar mToolbar;
    /**
     * Run once by the next onCreateView and then cleared.
     */
    private String mPendingScript;
    private final BroadcastReceiver mJsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String hash = intent.getStringExtra("webviewHash");
            // An empty hash reaches every open browser. Otherwise it must equal the web view's
            // hashCode as text, such as "12345". With no web view the intent is dropped.
            if (mWebView == null || !(TextUtils.isEmpty(hash) || hash.equals(String.valueOf(mWebView.hashCode())))) {
                return;
            }
            // Only the two registered actions arrive, so anything that is not CALL_JS is treated
            // as a callback.
            if (ACTION_CALL_JS.equals(intent.getAction())) {
                mWebView.callJS(intent.getStringExtra("webviewScript"), null);
            } else {
                mWebView.jsCallback(intent.getStringExtra("webviewCallbackId"),
                        BrowserWebView.createJsPromptText(intent.getStringExtra("webviewCallbackMsg"), ""));
            }
        }
    };

    public static BrowserDialogFragment getShowingInstance() {
        return sShowingInstance;
    }

    public static Map<String, DialogFragment> getMultiBrowserFragmentCache() {
        return sMultiBrowserFragmentCache;
    }

    /** Preloads params' "url" with its "injection" and "option" objects, without showing it. */
    public static void prepareWebView(Activity activity, JSONObject params) {
        JSONObject option = params.optJSONObject("option");
        BrowserOption browserOption = new BrowserOption(option == null ? null : option.toString());
        // A missing "option" or "injection" reaches the constructors as null. The option is marked
        // for preloading before WebViewCacheMgr receives it.
        browserOption.preload = true;
        JSONObject injection = params.optJSONObject("injection");
        WebViewCacheMgr.instance().preload(activity, params.optString("url"),
                new BrowserInjection(injection == null ? null : injection.toString()), browserOption);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.WebView_Dialog_FullScreen);
        // The arguments, including "option", must be present, because later code reads mOption
        // without a null check.
        Bundle args = getArguments();
        mUrl = args.getString("url");
        mOption = args.getParcelable("option");
        mOpenWithFragmentMode = args.getBoolean(BrowserOpener.KEY_USE_FRAGMENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity activity = getActivity();
        boolean preloaded = false;
        // mWebView is still set only when the previous view was destroyed while the fragment was
        // cached. In that case the page is reused and only detached from its old parent, since a
        // view can have only one parent.
        if (mWebView == null) {
            // take returns null when nothing was preloaded for this url; a new view is then built
            // and loaded. A preloaded view already has its page, so it is not loaded again.
            mWebView = WebViewCacheMgr.instance().take(activity, mUrl);
            preloaded = mWebView != null;
            if (!preloaded) {
                mWebView = new BrowserWebView(activity);
            }
            mWebView.setOption(mOption);
            mWebView.setInjection((BrowserInjection) getArguments().getParcelable("injection"));
            if (!preloaded) {
                mWebView.loadUrl(mUrl);
            }
        } else if (mWebView.getParent() != null) {
            if (mWebView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
        }
        }
        FrameLayout root = new FrameLayout(activity);
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        FrameLayout top = new FrameLayout(activity);
        FrameLayout bottom = new FrameLayout(activity);
        // top sits at index 0 and bottom at index 1, so inserting the web view at index 1 puts it
        // between them. Height 0 with weight 1 makes it take all the space the toolbars leave.
        column.addView(top, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        column.addView(bottom, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final LinearLayout webColumn = column;
        Runnable addWebView = new Runnable() {
            @Override
            public void run() {
                webColumn.addView(mWebView, 1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            }
        };
        if (preloaded) {
            // The preload window lets go of the view only once its pending removal has run.
            new Handler(Looper.getMainLooper()).post(addWebView);
        } else {
            addWebView.run();
        }
        root.addView(column);
        // The close button floats over the top end of the page, above the column.
        if (!mOption.hideCloseBtn) {
            ImageButton close = new ImageButton(activity);
            close.setImageResource(R.drawable.fenvevio_webview_close);
            close.setContentDescription("close");
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BrowserOpener.close();
                }
            });
            root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        mToolbar = new BrowserToolbar(activity, mOption.toolbarConfig, mWebView, top, bottom);
        IntentFilter filter = new IntentFilter(ACTION_CALL_JS);
        filter.addAction(ACTION_CALLBACK_JS);
        // Registered on every view creation and unregistered in onDestroyView, so a fragment shown
        // again starts listening again.
        EjoyLocalBroadcastCompat.registerReceiver(activity, mJsReceiver, filter);
        sShowingInstance = this;
        // A fragment being shown is no longer hidden, so it leaves the cache under whatever key
        // held it.
        getMultiBrowserFragmentCache().values().remove(this);
        // A script set by show or setPendingScript runs now that the web view exists.
        if (!TextUtils.isEmpty(mPendingScript)) {
            mWebView.callJS(mPendingScript, null);
            mPendingScript = null;
        }
        return root;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mToolbar != null) {
            mToolbar.onConfigurationChanged(newConfig.orientation);
        }
    }

    @Override
    public void onDestroyView() {
        EjoyLocalBroadcastCompat.unregisterReceiver(getActivity(), mJsReceiver);
        if (sShowingInstance == this) {
            sShowingInstance = null;
        }
        // Detaching lets a cached fragment add the view again later, or lets the cache manager
        // reuse it.
        if (mWebView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
        }
        if (!getMultiBrowserFragmentCache().containsValue(this)) {
            BrowserWebView.sendCloseBrowserEvent(mUrl, mOption.closeEventData, null);
            WebViewCacheMgr.instance().recycle(mUrl, mWebView);
            // Cleared so the next onCreateView takes or builds a fresh view.
            mWebView = null;
        }
        super.onDestroyView();
    }

    /** Shows a hidden browser again, running jsScript in its page. */
    public void show(FragmentManager manager, String tag, String jsScript) {
        // Set before show, so the onCreateView that follows runs the script.
        mPendingScript = jsScript;
        show(manager, tag);
    }

    /** The script to run once the page is on screen again (activity mode). */
    public void setPendingScript(String jsScript) {
        mPendingScript = jsScript;
    }

    public Activity getAttachActivity() {
        return getActivity();
    }

    public BrowserWebView getWebView() {
        return mWebView;
    }

    /** The page as shown, or null before it has a size. */
    public Bitmap capture() {
        // A zero width or height would make createBitmap throw, so a page that has not been laid
        // out gives null.
        if (mWebView == null || mWebView.getWidth() <= 0 || mWebView.getHeight() <= 0) {
            return null;
        }
        // ARGB_8888 takes 4 bytes per pixel, so a 1080 by 1920 page needs 8,294,400 bytes.
        Bitmap bitmap = Bitmap.createBitmap(mWebView.getWidth(), mWebView.getHeight(), Bitmap.Config.ARGB_8888);
        mWebView.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Returns false when there is no earlier page, so the caller can tell whether anything
     * happened.
     */
    public boolean goBack() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public boolean goForward() {
        if (mWebView != null && mWebView.canGoForward()) {
            mWebView.goForward();
            return true;
        }
        return false;
    }

    public void reloadPage() {
        if (mWebView != null) {
            mWebView.reload();
        }
    }

    /**
     * Before the first view there is no toolbar, and the config is dropped.
     */
    public void updateToolbarConfig(JSONObject config) {
        if (mToolbar != null) {
            mToolbar.updateConfig(config);
        }
    }
}
