/*
 * Singleton that passes JS calls to Lua and carries their results back. jsNotifyLua registers the
 * caller under an id of the form name@@hashCode, holds it only weakly, and sends the request to
 * Lua as a webview event. callbackJS takes a result whose cb_id splits into exactly two parts with
 * an integer second part. It gives the message to the matching callback, if that callback is still
 * reachable, and drops the entry. Other results, and those that fail the checks, go to
 * EjoyWebView.callbackJS.
 */
package com.torbenix.fenvevio.browser.channel;

import android.text.TextUtils;

import com.torbenix.fenvevio.FenveVio;
import com.torbenix.fenvevio.EjoyWebView;
import com.torbenix.fenvevio.LuaCall;
import com.torbenix.fenvevio.browser.BrowserWebView;
import com.torbenix.fenvevio.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WebViewChannel {

    private static final String TAG = "WebViewChannel";

    /**
     * Weak references keep registration from holding a callback in memory; an entry whose callback
     * was collected is still removed when its id comes back.
     */
    private Map<String, WeakReference<JSCallback>> callerArray = new HashMap<>(6);

    private WebViewChannel() {
    }

    /**
     * The instance is created once, when InstanceHolder is first loaded.
     */
    public static final WebViewChannel instance() {
        return InstanceHolder.INSTANCE;
    }

    public void callbackJS(JSONObject params) {
        String msg = "";
        boolean success = true;
        // Each failure branch only logs a warning, and the params, even null, still reach
        // EjoyWebView.callbackJS at the end.
        if (params == null) {
            msg = "callbackJS failed, params is null!";
            success = false;
        }else if (FenveVio.getInstance().getCtx() == null) {
            msg = "context is null";
            success = false;
        }else {
            // 检测是否是内部定义的回调
            String cbId = params.optString("cb_id");
            if (!TextUtils.isEmpty(cbId)) {
                int hashCode = -1;
                String name = "";
                // "close@@12345" gives name "close" and hashCode 12345; with no separator, three
                // parts or a non-integer tail, hashCode stays -1 and the params fall through to
                // EjoyWebView.callbackJS.
                String[] ids = cbId.split(SEPARATOR);
                if (ids.length == 2) {
                    name = ids[0];
                    try {
                        hashCode = Integer.valueOf(ids[1]);
                    }catch (Throwable e) {
                    }
                }
                String message = params.optString("message");
                if (hashCode != -1) {
                    // 内部处理做兼容处理某些需要回调的通知
                    WeakReference<JSCallback> reference = callerArray.get(cbId);
                    if (reference != null) {
                        JSCallback jsCallback = reference.get();
                        if (jsCallback != null) {
                            // 回调时以空字符串作为第二参数
                            jsCallback.jsCallback(name, BrowserWebView.createJsPromptText(message, ""));
                        }
                    }
                    // The entry is removed whether or not a callback was found, so each id is
                    // answered at most once, and the return skips EjoyWebView.callbackJS.
                    callerArray.remove(cbId);
                    return;
                }
            }else {
                msg = "callbackJS failed, callback id is empty!";
                success = false;
            }
        }

        if (!success) {
            LogUtil.w(TAG, msg);
        }

        EjoyWebView.callbackJS(params);
    }

    public JSONObject jsNotifyLua(JSCallback callback, String url, JSONObject item,
                                                   JSONObject args, String cbName) throws  Exception{
        // A null callback yields null and nothing is sent to Lua.
        if (callback == null)
            return null;
        int hashCode = callback.hashCode();
        if (args == null)
            args = new JSONObject();
        // The same callback and cbName always give the same id, so a second request replaces the
        // first entry.
        final String cbid = cbName + SEPARATOR + hashCode;
        callerArray.put(cbid, new WeakReference<>(callback));

        JSONObject data = new JSONObject();
        data.put("url", url);
        data.put("item", item);
        data.put("args", args);
        data.put("cbid", cbid);
        // The id travels in the data as "cbid" so the reply can name this entry in its cb_id.
        LuaCall.sendWebViewEvent(JSARGS_EVENT, data, null);

        // The empty object is returned at once; the real result comes later through callbackJS.
        return new JSONObject();
    }

    /**
     * js提示调用确认回调
     */
    public interface JSCallback {
        /**
         * 回调提示信息
         *
         * @param result 回调的标识事件名
         * @param text   回调的内容
         */
        void jsCallback(String result, String text);

    }

    private static class InstanceHolder {

        private static WebViewChannel INSTANCE = new WebViewChannel();
    }

    private static final String SEPARATOR = "@@";
    private static final int JSARGS_EVENT = 0;
}
