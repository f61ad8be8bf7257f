/*
 * Static command dispatcher that drives a single floating browser window from JSON requests keyed
 * by an integer action code. operate reads the action and handles creation itself, tearing down
 * any existing window first. Every other action goes to a helper that works on the shared static
 * browserFloater and returns a Boolean success flag, or a JSONObject for the frame query. Every
 * action except create returns false while no window exists. The window is destroyed and the
 * reference cleared on the destroy action, on the close button, and when the WebView render
 * process is gone.
 */
package com.torbenix.fenvevio.browser.floater;

import android.text.TextUtils;
import android.view.View;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.torbenix.fenvevio.FenveVio;
import com.torbenix.fenvevio.LuaCall;
import com.torbenix.fenvevio.browser.BrowserWebView;
import com.torbenix.fenvevio.browser.floater.live.LiveFloatWindow;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatBrowserOpener {
    public static final String TAG = "BrowserOpener";

    /**
     * Action codes read from the request's "action" field by operate; a code that matches no case
     * falls through to the default and yields false.
     */
    public static final int ACTION_CREATE = 1;
    public static final int ACTION_SHOW = 2;
    public static final int ACTION_HIDE = 3;
    public static final int ACTION_DESTROY = 4;
    public static final int ACTION_OPEN_URL = 5;
    public static final int ACTION_RELOAD = 6;
    public static final int ACTION_SIZE = 7;
    public static final int ACTION_POSITION = 8;
    // 是否可拖动
    public static final int ACTION_DRAGABLE = 9;
    public static final int ACTION_CALL_JS = 10;
    public static final int ACTION_FRAME = 11;
    public static final int ACTION_SET_FRAME = 12;

    /**
     * The one live window, shared by all static helpers; replaced on create and set to null by
     * floaterDestroy.
     */
    public static FloatBrowserWindow browserFloater;

    /**
     * Builds the window from the create request, reading the optional "size", "pos", "params" and
     * "url" from the same JSON. Returns false only when json is null; a missing size, position or
     * url is skipped silently.
     */
    private static boolean floatCreate(JSONObject json) {
        if (json != null) {
            String windowType = json.optString("window_type", "DEFAULT");
            // window_type "LIVE", in any case, picks LiveFloatWindow; any other value, or a
            // missing key, gives the default window.
            browserFloater = "LIVE".equalsIgnoreCase(windowType) ?
                    new LiveFloatWindow(FenveVio.getInstance().getCtx()) :
                    new FloatBrowserWindow(FenveVio.getInstance().getCtx());
            // Returning true reports the crash as handled after the window is torn down, so later
            // requests see no window until a new create.
            browserFloater.setRenderProcessGoneListener(new BrowserWebView.RenderProcessGoneListener() {
                @Override
                public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                    floaterDestroy();
                    return true;
                }
            });

            // Must run after browserFloater is assigned, because both helpers return false while
            // it is null.
            floatResize(json.optJSONObject("size"));
            floatReposition(json.optJSONObject("pos"));
            JSONObject params = json.optJSONObject("params");
            browserFloater.getFloater().setOptions(params);
            // The close button goes through the same teardown as the destroy action, so the static
            // reference is cleared either way.
            browserFloater.getFloater().setCloseAction(new View.OnClickListener() {
                public void onClick(View v) {
                    floaterDestroy();
                }
            });

            floaterOpenUrl(json);
            return true;
        }

        return false;
    }

    private static boolean floatReposition(JSONObject json) {
        // Both keys are required, so a partial position is ignored. optInt falls back to 0 when a
        // present value is not a number, e.g. {"x":"a","y":5} moves the window to (0,5).
        if (browserFloater == null || json == null || !json.has("x") || !json.has("y")) {
            return false;
        }

        int x = json.optInt("x", 0);
        int y = json.optInt("y", 0);

        browserFloater.updatePosition(x, y);
        return true;
    }

    private static boolean floatResize(JSONObject json) {
        // Width and height must both be present; a non-numeric value becomes 0 through optInt.
        if (browserFloater == null || json == null || !json.has("width") || !json.has("height")) {
            return false;
        }

        int width = json.optInt("width", 0);
        int height = json.optInt("height", 0);

        browserFloater.updateSize(width, height);
        return true;
    }

    /**
     * Needs all four keys and applies position and size in a single update, with the keyboard flag
     * off.
     */
    private static boolean floatSetFrame(JSONObject json) {
        if (browserFloater == null || !json.has("x") || !json.has("y") || !json.has("width") || !json.has("height")) {
            return false;
        }

        int x = json.optInt("x", 0);
        int y = json.optInt("y", 0);

        int width = json.optInt("width", 0);
        int height = json.optInt("height", 0);
        browserFloater.updateFrame(x, y, width, height, false);
        return true;
    }

    /**
     * cbid identifies the Lua caller. A response is sent only when the script yields a non-null
     * value and cbid is positive, so calls made through operate(json, data), which passes -1,
     * never produce one.
     */
    private static boolean floaterCallJS(final int cbid, JSONObject json) {
        if (browserFloater == null || !json.has("script")) {
            return false;
        }

        String script = json.optString("script");
        browserFloater.callJS(script, new ValueCallback() {
            @Override
            public void onReceiveValue(Object value) {
                if (value != null && cbid > 0) {
                    JSONObject resp = new JSONObject();
                    try {
                        // A failed put leaves resp empty, but the response is still sent.
                        resp.put("result", value);
                    } catch (JSONException ignored) {
                    }
                    LuaCall.onAsyncCallResponse(cbid, resp, null);
                }
            }
        });
        return true;
    }

    /**
     * Hides first so the hide event fires before the window is destroyed, then clears the static
     * reference so later actions see no window.
     */
    private static boolean floaterDestroy() {
        floaterHide();
        browserFloater.destroy();
        browserFloater = null;
        return true;
    }

    /**
     * Returns an empty object when there is no window or the frame has fewer than four entries;
     * otherwise it holds x, y, width and height, taken in that order.
     */
    private static JSONObject floaterGetFrame() {
        JSONObject res = new JSONObject();
        if (browserFloater != null) {
            int[] frame = browserFloater.getFrame();
            if (frame.length >= 4) {
                try {
                    res.put("x", frame[0]);
                    res.put("y", frame[1]);
                    res.put("width", frame[2]);
                    res.put("height", frame[3]);
                } catch (Exception ignored) {
                }
            }
        }
        return res;
    }

    private static boolean floaterHide() {
        if (browserFloater != null) {
            return browserFloater.hide();
        }
        return false;
    }

    /**
     * An absent or empty "url" loads nothing and returns false.
     */
    private static boolean floaterOpenUrl(JSONObject json) {
        if (browserFloater != null) {
            String url = json.optString("url", "");
            if (!TextUtils.isEmpty(url)) {
                browserFloater.loadUrl(url);
                return true;
            }
        }
        return false;
    }

    private static boolean floaterReload() {
        if (browserFloater != null) {
            browserFloater.reload();
            return true;
        }
        return false;
    }

    private static boolean floaterSetDragable(JSONObject json) {
        if (browserFloater == null || json == null) {
            return false;
        }

        // The key is spelled "draggable"; when it is absent, the default false turns dragging off.
        boolean dragable = json.optBoolean("draggable", false);
        browserFloater.getFloater().setDragable(dragable);
        return true;
    }

    private static boolean floaterShow() {
        if (browserFloater != null) {
            return browserFloater.show();
        }
        return false;
    }

    /**
     * Entry point. Returns a Boolean for every action except ACTION_FRAME, which returns the frame
     * JSONObject.
     */
    public static Object operate(final int cbid, JSONObject json, byte[] data) {
        boolean result = false;
        // A missing action yields 0, which matches no case below and returns false.
        int op = json.optInt("action", 0);
        if (FloatBrowserOpener.ACTION_CREATE == op) {
            // 销毁再创建
            if (browserFloater != null) {
                floaterDestroy();
            }
            // Create returns here, before the window-exists check below, because this is the step
            // that makes the window.
            return floatCreate(json);
        }

        if (browserFloater == null) {
            return false;
        }

        switch (op) {
            case ACTION_DESTROY:
                result = floaterDestroy();
                break;
            case ACTION_SHOW:
                result = floaterShow();
                break;
            case ACTION_HIDE:
                result = floaterHide();
                break;
            case ACTION_OPEN_URL:
                result = floaterOpenUrl(json);
                break;
            case ACTION_RELOAD:
                result = floaterReload();
                break;
            case ACTION_SIZE:
                result = floatResize(json);
                break;
            case ACTION_POSITION:
                result = floatReposition(json);
                break;
            case ACTION_DRAGABLE:
                result = floaterSetDragable(json);
                break;
            case ACTION_CALL_JS:
                result = floaterCallJS(cbid, json);
                break;
            case ACTION_FRAME:
                return floaterGetFrame();
            case ACTION_SET_FRAME:
                result = floatSetFrame(json);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Overload without a callback id; the -1 it passes keeps floaterCallJS from sending a result.
     */
    public static Object operate(JSONObject json, byte[] data) {
        return operate(-1, json, data);
    }
}
