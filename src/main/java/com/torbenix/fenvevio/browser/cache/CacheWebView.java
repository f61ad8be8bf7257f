/*
 * Lets a BrowserWebView load a page before any browser screen shows it, by hosting the view in its
 * own 1x1 window anchored bottom-left. It listens to its own page events, recording start, finish
 * and error as bits in _status, and hides that window on error or one second after finishing.
 * Until the view counts as attached to a browser, some JS calls are queued instead of run. When it
 * is then attached to a window while the cache window is not showing, it replays the recorded page
 * states to the other listeners and runs the queued calls. reset puts it back into this preloading
 * state.
 */
package com.torbenix.fenvevio.browser.cache;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.torbenix.fenvevio.browser.BrowserOption;
import com.torbenix.fenvevio.browser.BrowserWebView;
import com.torbenix.fenvevio.floater.EjoyWindow;
import com.torbenix.fenvevio.utils.LogUtil;
import com.torbenix.fenvevio.utils.UIHandler;

import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONObject;

public class CacheWebView extends BrowserWebView implements BrowserWebView.onPageStatusChangeListener {

    private static final String TAG = "WebViewCache";
    /**
     * Bit flags combined with OR; a finished page without error gives 1 | 2 = 3.
     */
    private static final int PAGE_START = 1;
    private static final int PAGE_FINISH = 2;
    private static final int PAGE_ERROR = 4;

    /**
     * One deferred JS call, stored with the arguments needed to dispatch it later.
     */
    private static class JSCallInfo {
        String name;
        String url;
        JSONObject args;
        String callbackId;
        public JSCallInfo(String name, String url, JSONObject args, String callbackId) {
            this.name = name;
            this.url = url;
            this.args = args;
            this.callbackId = callbackId;
        }
    }

    private int _status = 0;
    private boolean _keepAlive = false;
    private boolean _hasAttachToBrowser = false;
    private CacheWebViewWindow _window;
    /**
     * A ConcurrentLinkedQueue iterator tolerates removal during iteration, which the replay loop
     * depends on.
     */
    private Queue<JSCallInfo> _jsCallInfo = new ConcurrentLinkedQueue<>();

    public CacheWebView(Context context) {
        this(context, null);
    }

    public CacheWebView(Context context, AttributeSet attributeSet) {
        // MutableContextWrapper allows the base context to be swapped later with setBaseContext,
        // while the cache window gets the original context.
        super(new MutableContextWrapper(context), attributeSet);

        _window = new CacheWebViewWindow(context);
        addOnPageChangeStatusListener(this);
    }

    public void attachView() {
        if (_window != null) {
            _window.show();
        }
    }

    public void detachView() {
        // Hides only a showing window, so repeated calls do nothing.
        if (_window != null && _window.isShowing()) {
            _window.hide();
        }
    }

    public boolean isKeepAlive() {
        return _keepAlive;
    }

    @Override
    protected JSONObject jsMethodDispatch(String name, String url, JSONObject args, String callbackId) throws Exception {
        // These four names are queued and answered at once with an empty object; any other name is
        // dispatched immediately.
        if (!_hasAttachToBrowser) {
            switch (name) {
                case "performance":
                case "transparentBackground":
                case "nativeAction":
                case "floaterNativeAction":
                    _jsCallInfo.add(new JSCallInfo(name, url, args, callbackId));
                    return new JSONObject();
            }
        }
        return super.jsMethodDispatch(name, url, args, callbackId);
    }

    @Override
    public void loadUrl(String url) {
        // An empty URL, or one equal to the current URL ignoring case, is skipped, so the recorded
        // status of a preloaded page survives a repeated load.
        if (TextUtils.isEmpty(url) || url.equalsIgnoreCase(getUrl()))
            return;
        LogUtil.i(TAG, "loadUrl:" + url);
        // Clears the recorded states so the replay reflects only the new page.
        _status = 0;
        super.loadUrl(url);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Showing the cache window also attaches the view, so attachment while it is showing does
        // not count as attaching to a browser.
        if (_window.isShowing()) {
            return;
        }
        _hasAttachToBrowser = true;
        LogUtil.i(TAG, "attach to window, cachewebview status:" + _status);
        String url = getUrl();
        // For every listener except this view, states are replayed in the order start, error,
        // finish; with _status 3 a listener gets onStarted and onFinished but not onError.
        for (BrowserWebView.onPageStatusChangeListener listener : onPageStatusChangeListeners) {
            if (listener == this) continue;
            if ((_status & PAGE_START) > 0) {
                listener.onStarted(url);
            }
            if ((_status & PAGE_ERROR) > 0) {
                listener.onError(url);
            }
            if ((_status & PAGE_FINISH) > 0) {
                listener.onFinished(url);
            }
        }
        // 处理webview远程调用
        Iterator<JSCallInfo> iterator = _jsCallInfo.iterator();
        while (iterator.hasNext()) {
            JSCallInfo info = iterator.next();
            // Removing before dispatch means each queued call runs at most once, and an exception
            // from one call does not stop the rest.
            iterator.remove();
            try {
                // Calls the superclass directly so the call goes straight to the normal dispatch
                // instead of this class's queueing check.
                super.jsMethodDispatch(info.name, info.url, info.args, info.callbackId);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onError(String url) {
        _status |= PAGE_ERROR;
        // On error the cache window is hidden at once, without the delay used on finish.
        detachView();
    }

    @Override
    public void onFinished(String url) {
        // Finish also sets the start bit, so the replay reports a start even if onStarted was not
        // received.
        _status |= PAGE_START;
        _status |= PAGE_FINISH;
        // Waits 1000 ms before hiding the cache window.
        UIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                detachView();
            }
        }, 1000);
    }

    @Override
    public void onStarted(String url) {
        _status |= PAGE_START;
    }

    @Override
    public void reset() {
        // Marks the inherited option as a preload and copies the keep-alive flag, then clears
        // attach state and status and shows the cache window before the superclass reset.
        option.preload = true;
        option.preloadKeepAlive = isKeepAlive();
        _hasAttachToBrowser = false;
        _status = 0;
        attachView();
        super.reset();
    }

    @Override
    public void setOption(BrowserOption option) {
        // OR-ing means that once any option asks for keep-alive, this view stays keep-alive.
        _keepAlive |= option.preloadKeepAlive;
        super.setOption(option);
    }

    private class CacheWebViewWindow extends EjoyWindow {

        public CacheWebViewWindow(Context context) {
            super(context);
        }

        @Override
        protected View initialContentView(Context context) {
            return CacheWebView.this;
        }

        @Override
        protected WindowManager.LayoutParams initialWindowLayoutParms() {
            WindowManager.LayoutParams lp = super.initialWindowLayoutParms();
            // One pixel by one pixel, so the page loads in a real window without taking visible
            // space.
            lp.height = 1;
            lp.width = 1;
            lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
            return lp;
        }

        @Override
        public void destroy() {
            super.destroy();
        }
    }
}
