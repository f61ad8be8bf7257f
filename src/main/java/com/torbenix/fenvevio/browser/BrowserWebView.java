/*
 * Connects a page's JavaScript to native code and reports page loading to listeners. The
 * constructor turns on scripts and DOM storage and installs two clients. The view client passes
 * page start, finish and main-frame errors to every listener in the list. The chrome client
 * catches prompt() messages that carry the bridge prefix, parses them in onJsPrompt and routes
 * them through jsMethodDispatch. The owning browser swaps option and injection in, and every
 * bridged call looks the injection up by the page's url; reset clears per-browser state so another
 * browser can take the view.
 */
package com.torbenix.fenvevio.browser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.webkit.JsPromptResult;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torbenix.fenvevio.LuaCall;
import com.torbenix.fenvevio.browser.channel.WebViewChannel;
import com.torbenix.fenvevio.utils.LogUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bridge's WebView. A page calls native code through prompt() with the text
 * "fenvevio:" + {"name", "args", "cbid"}; the prompt answers with the JSON jsMethodDispatch
 * returns. Answers that come later reach the page as window.fenvevioCallback(cbid, text).
 */
public class BrowserWebView extends WebView implements WebViewChannel.JSCallback {

    private static final String TAG = "BrowserWebView";
    private static final String PROMPT_PREFIX = "fenvevio:";
    /** WEBVIEW_EVENT ids: 0 is a page's nativeAction (WebViewChannel), 1 a closed browser. */
    private static final int CLOSE_EVENT = 1;

    public interface onPageStatusChangeListener {
        void onStarted(String url);

        void onFinished(String url);

        void onError(String url);
    }

    public interface RenderProcessGoneListener {
        boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail);
    }

    /**
     * A copy-on-write list, so listeners can be added or removed while an event is being
     * delivered, as reset does, without breaking the loop.
     */
    protected final List<onPageStatusChangeListener> onPageStatusChangeListeners = new CopyOnWriteArrayList<>();
    /**
     * Built from null so a view used before setOption or setInjection still has an option and an
     * injection to read.
     */
    protected BrowserOption option = new BrowserOption(null);
    protected BrowserInjection injection = new BrowserInjection(null);
    private RenderProcessGoneListener renderProcessGoneListener;

    public BrowserWebView(Context context) {
        this(context, null);
    }

    public BrowserWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                for (onPageStatusChangeListener listener : onPageStatusChangeListeners) {
                    listener.onStarted(url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                for (onPageStatusChangeListener listener : onPageStatusChangeListeners) {
                    listener.onFinished(url);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only failures of the main frame are reported; a failed image, script or subframe
                // leaves listeners untouched.
                if (request.isForMainFrame()) {
                    for (onPageStatusChangeListener listener : onPageStatusChangeListeners) {
                        listener.onError(request.getUrl().toString());
                    }
                }
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                // With no listener this answers false, telling WebView the loss of the render
                // process was not handled here.
                return renderProcessGoneListener != null && renderProcessGoneListener.onRenderProcessGone(view, detail);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                // Prompts without the prefix return false so WebView handles them as a normal
                // dialog; only bridge messages are answered here.
                if (message == null || !message.startsWith(PROMPT_PREFIX)) {
                    return false;
                }
                // Strips the prefix, e.g. 'fenvevio:{"name":"performance"}' leaves
                // '{"name":"performance"}', and confirms with the answer text so the page's
                // prompt() call returns it at once.
                result.confirm(BrowserWebView.this.onJsPrompt(url, message.substring(PROMPT_PREFIX.length())));
                return true;
            }
        });
    }

    /**
     * Handles one prompt() call of a page; the answer is the dispatch's JSON, or {"error": ..}.
     */
    public String onJsPrompt(String url, String message) {
        // Any failure, such as malformed JSON, a missing name or an unknown method, becomes an
        // error answer instead of an exception, so the page's prompt() always gets text back.
        try {
            JSONObject call = new JSONObject(message);
            // args and cbid are optional: a missing args reaches dispatch as null, a missing cbid
            // as an empty string.
            JSONObject ret = jsMethodDispatch(call.getString("name"), url, call.optJSONObject("args"), call.optString("cbid"));
            return ret == null ? "{}" : ret.toString();
        } catch (Exception e) {
            LogUtil.w(TAG, "js call failed: " + e.getMessage());
            // String.valueOf turns a null exception message into the text "null", so the error is
            // never null.
            return createJsPromptText(null, String.valueOf(e.getMessage()));
        }
    }

    public void addOnPageChangeStatusListener(onPageStatusChangeListener listener) {
        // Adding the same listener twice is ignored, so it is notified once per event.
        if (!onPageStatusChangeListeners.contains(listener)) {
            onPageStatusChangeListeners.add(listener);
        }
    }

    protected JSONObject jsMethodDispatch(String name, String url, JSONObject args, String callbackId) throws Exception {
        // Names must match exactly; anything else throws, and onJsPrompt turns that into an error
        // answer.
        switch (name) {
            case "performance":
                LogUtil.i(TAG, "performance " + url + " " + args);
                return new JSONObject();
            case "transparentBackground":
                // Transparent unless args carries transparent:false; e.g. {"transparent": false}
                // gives white, while no args or {} gives transparent.
                setBackgroundColor(args != null && !args.optBoolean("transparent", true) ? Color.WHITE : Color.TRANSPARENT);
                return new JSONObject();
            case "nativeAction":
            case "floaterNativeAction":
                // Both names take the same path: the call goes to the channel with the injection
                // item for the page's url, and cbid lets a later answer reach the page through
                // jsCallback.
                return WebViewChannel.instance().jsNotifyLua(this, url, injection.getItemByUrl(url), args, callbackId);
            default:
                throw new IllegalArgumentException("unknown js method " + name);
        }
    }

    /** Answers a page's call: runs window.fenvevioCallback(cbid, text) in the page. */
    @Override
    public void jsCallback(String result, String text) {
        // quote turns both values into JavaScript string literals with quotes and escapes, and the
        // && guard skips the call on pages that never defined the callback.
        callJS("window.fenvevioCallback && window.fenvevioCallback(" + JSONObject.quote(result) + ","
                + JSONObject.quote(text) + ")", null);
    }

    public void callJS(String script, ValueCallback valueCallback) {
        evaluateJavascript(script, valueCallback);
    }

    /** Drops the listeners of the browser that used this view, keeping the view's own. */
    public void reset() {
        // Removing inside the loop works because the copy-on-write iteration runs over a snapshot;
        // only a listener that is this very view is kept.
        for (onPageStatusChangeListener listener : onPageStatusChangeListeners) {
            if (listener != this) {
                onPageStatusChangeListeners.remove(listener);
            }
        }
        // The render listener also belongs to the closed browser, so it is cleared for the next
        // one.
        renderProcessGoneListener = null;
    }

    public void setOption(BrowserOption option) {
        this.option = option;
        WebSettings settings = getSettings();
        // Autoplay is allowed only when the option asks for it; this also replaces whatever a
        // subclass's constructor set.
        settings.setMediaPlaybackRequiresUserGesture(!option.enbaleAutoMediaPlayback);
        if (option.disableAutoFontSize) {
            // Fixes page text at 100% whatever the system font scale; when the flag is off the
            // zoom stays as it was and is not reset.
            settings.setTextZoom(100);
        }
    }

    public BrowserOption getOption() {
        return option;
    }

    public void setInjection(BrowserInjection injection) {
        this.injection = injection;
    }

    public void setRenderProcessGoneListener(RenderProcessGoneListener listener) {
        renderProcessGoneListener = listener;
    }

    /** The text of a JS answer: {"result": result, "error": error}. */
    public static String createJsPromptText(String result, String error) {
        // onJsPrompt uses this for failed calls, with result null and the exception's message as
        // error.
        JSONObject json = new JSONObject();
        try {
            json.put("result", result);
            json.put("error", error);
        } catch (JSONException ignored) {
        }
        return json.toString();
    }

    /** Tells Lua that the browser for url closed, as WEBVIEW_EVENT 1 {url, data, ext}. */
    public static void sendCloseBrowserEvent(String url, String eventData, JSONObject ext) {
        JSONObject data = new JSONObject();
        try {
            data.put("url", url);
            data.put("data", eventData);
            data.put("ext", ext);
        } catch (JSONException ignored) {
        }
        // The event carries the close id and the url, data and ext object built above.
        LuaCall.sendWebViewEvent(CLOSE_EVENT, data, null);
    }
}
