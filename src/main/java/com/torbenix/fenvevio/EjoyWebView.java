/*
 * Carries script-side requests to an embedded browser: opening, closing, showing, hiding and
 * preloading it; running or answering JavaScript in a specific web view; navigation; cache
 * eviction; and saving a capture of the page to the device gallery. Most calls are forwarded to
 * BrowserOpener. JavaScript requests are sent as local broadcasts that carry a web view hash, so
 * the matching view can act on them. A capture runs in a fixed order: capture asks for the storage
 * permission, asyncCapture moves the work off the main thread, and doRealCapture saves the bitmap
 * and answers the callback with either an image URI or an error code.
 */
package com.torbenix.fenvevio;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.torbenix.fenvevio.androidcompact.EjoyLocalBroadcastCompat;
import com.torbenix.fenvevio.browser.BrowserOpener;
import com.torbenix.fenvevio.browser.BrowserOption;
import com.torbenix.fenvevio.browser.BrowserWebView;
import com.torbenix.fenvevio.browser.cache.WebViewCacheMgr;
import com.torbenix.fenvevio.grant.GrantCallback;
import com.torbenix.fenvevio.grant.GrantManager;
import com.torbenix.fenvevio.utils.LogUtil;
import com.torbenix.fenvevio.utils.PhotoUtil;
import com.torbenix.fenvevio.utils.tasks.TaskPool;

import java.io.File;

import org.json.JSONObject;

/**
 * webview control
 */
public class EjoyWebView {
    private static final String TAG = "EjoyWebView";
    /**
     * Result codes carried in Message.arg1; only WEBVIEW_CAPTURE_SUCC counts as success, and the
     * negative values go back to the caller as err_code.
     */
    private static final int WEBVIEW_CAPTURE_SUCC = 1;
    private static final int WEBVIEW_CAPTURE_FAIL = -99;
    private static final int WEBVIEW_CAPTURE_SAVE_FAIL = -98;
    private static final int WEBVIEW_CAPTURE_PERMISSION_DENY = -97;

    /**
     * Saving a bitmap touches the file system, so a call on the main thread is posted to the file
     * task pool; a call from any other thread runs where it is.
     */
    private static void asyncCapture(final int cbid, final JSONObject json, final byte[] body, final boolean isGranted) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            TaskPool.postFileTask(new Runnable() {
                @Override
                public void run() {
                    doRealCapture(cbid, json, body, isGranted);
                }
            });
        } else {
            doRealCapture(cbid, json, body, isGranted);
        }
    }

    private static void doRealCapture(final int cbid, final JSONObject json, final byte[] body, final boolean isGranted) {
        // Used as a plain function: handleMessage is called directly below rather than posted
        // through a Handler, so the response goes out on the current worker thread.
        final Handler.Callback captureCallback = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // msg.obj holds the image URI on success and the error text on failure, and arg1
                // decides which; for example, a denied permission yields {code:-1,
                // body:{err_code:-97, err_msg:...}}.
                if (msg.obj instanceof String) {
                    String uri = (String)msg.obj;
                    int errCode = msg.arg1;
                    boolean isSucc = errCode == WEBVIEW_CAPTURE_SUCC;

                    JSONObject result = new JSONObject();
                    try {
                        JSONObject errData = new JSONObject();
                        if (isSucc) {
                            errData.put("img_uri", uri);
                        } else {
                            errData.put("err_code", errCode);
                            errData.put("err_msg", uri);
                        }
                        result.put("code", isSucc ? 0 : -1);
                        result.put("body", errData);
                    } catch (Exception ignore) { }

                    LuaCall.onAsyncCallResponse(cbid, result, null);
                }
                return true;
            }
        };

        final Message msg = Message.obtain();
        // Default code for failures that set no code of their own, such as a null bitmap.
        int bizErrCode = WEBVIEW_CAPTURE_FAIL;
        // do/while(false) lets each failure break out to the shared error report after the loop;
        // the single success path returns early instead.
        do {
            if (!isGranted) {
                msg.obj = "截屏失败, 没有相册权限";
                bizErrCode = WEBVIEW_CAPTURE_PERMISSION_DENY;
                break;
            }
            Bitmap bitmap = BrowserOpener.capture();
            if (bitmap == null) {
                msg.obj = "截屏失败";
                break;
            }
            Activity activity = FenveVio.getInstance().getCtx();
            // Images go to the public Pictures directory on external storage.
            File mediaDir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
            boolean mediaDirReady = mediaDir.isDirectory();
            // If the path is missing or is not a directory, whatever is there is deleted and the
            // directory is created; mediaDirReady then holds the result of mkdirs.
            if (!mediaDirReady || !mediaDir.exists()) {
                mediaDir.delete();
                mediaDirReady = mediaDir.mkdirs();
            }
            if (mediaDirReady) {
                // The file name is the current time in milliseconds followed by .png.
                String imageFileName = String.format("%s.png", String.valueOf(System.currentTimeMillis()));
                String imagePathDir = PhotoUtil.saveImageToPath(activity, bitmap, mediaDir.getAbsolutePath(), imageFileName);
                String global = null;
                // The image is first written under the Pictures path and only then added to the
                // gallery; success needs a non-empty result from the gallery step.
                if (!TextUtils.isEmpty(imagePathDir)) {
                    File file = new File(imagePathDir);
                    global = PhotoUtil.saveFileToDefaultGallery(activity, file, false);
                }
                if (global != null && global.length() > 0 ) {
                    msg.arg1 = WEBVIEW_CAPTURE_SUCC;
                    msg.obj = "file://" + mediaDir.getAbsolutePath() + File.separator + imageFileName;
                    captureCallback.handleMessage(msg);
                    return;
                }
            }
            // Reached when the directory can't be made or either save step fails.
            msg.obj = "截屏失败, 保存图片失败";
            bizErrCode = WEBVIEW_CAPTURE_SAVE_FAIL;
        } while (false);
        msg.arg1 = bizErrCode;
        captureCallback.handleMessage(msg);
    }

    /**
     * 调用网页的Js代码
     */
    public static void callJS(JSONObject json) {
        // Sends the script as a local broadcast instead of calling a web view directly; receivers
        // pick the target view by webviewHash, and missing values are sent as empty strings.
        if (json == null) {
            LogUtil.w(TAG, "callbackJS failed, params is null!");
            return;
        }
        Activity activity = FenveVio.getInstance().getCtx();
        if (activity == null) {
            LogUtil.w(TAG, "context is null");
            return;
        }

        String script = json.optString("script");
        JSONObject ext = json.optJSONObject("ext");
        String webviewHash = null;
        if (ext != null) {
            webviewHash = ext.optString("web_hash");
        }
        Intent intent = new Intent();
        intent.putExtra("webviewHash", TextUtils.isEmpty(webviewHash) ? "" : webviewHash);
        intent.putExtra("webviewScript", TextUtils.isEmpty(script) ? "" : script);
        intent.setAction("com.torbenix.fenvevio.browser.CALL_JS");
        EjoyLocalBroadcastCompat.sendBroadcast(activity, intent);
    }

    /**
     * 关闭webview
     */
    public static void close(JSONObject json, byte[] body) {
        // Exceptions from closing are printed and not rethrown, so callers get no failure signal.
        try {
            BrowserOpener.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 回调网页的Js
     */
    public static void callbackJS(JSONObject json) {
        if (json == null) {
            LogUtil.w(TAG, "callbackJS failed, params is null!");
            return;
        }
        Activity activity = FenveVio.getInstance().getCtx();
        if (activity == null) {
            LogUtil.w(TAG, "context is null");
            return;
        }
        // Without a callback id the page has nothing to match the reply to, so the request is
        // dropped with a warning.
        String callbackId = json.optString("cb_id");
        if (TextUtils.isEmpty(callbackId)) {
            LogUtil.w(TAG, "callbackJS failed, callback id is empty!");
            return;
        }

        String callbackMsg = json.optString("message");
        JSONObject ext = json.optJSONObject("ext");
        String webviewHash = null;
        if (ext != null) {
            webviewHash = ext.optString("web_hash");
        }
        Intent intent = new Intent();
        intent.putExtra("webviewHash", TextUtils.isEmpty(webviewHash) ? "" : webviewHash);
        intent.putExtra("webviewCallbackMsg", TextUtils.isEmpty(callbackMsg) ? "" : callbackMsg);
        intent.putExtra("webviewCallbackId", callbackId);
        intent.setAction("com.torbenix.fenvevio.browser.CALLBACK_JS");
        EjoyLocalBroadcastCompat.sendBroadcast(activity, intent);
    }

    public static JSONObject isOpened(JSONObject json, byte[] body) {
        JSONObject result = new JSONObject();
        try {
            // Returns {isOpened: ...}; if the lookup throws, an empty object is returned.
            result.put("isOpened", BrowserOpener.isOpened());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 打开webview
     */
    public static void open(JSONObject json, byte[] body) {
        String url = "";
        String option = "";
        try {
            // getString and getJSONObject throw when url, injection or option is missing, which
            // sends control to the catch.
            url = json.getString("url");
            String initial = json.getJSONObject("injection").toString();
            option = json.getJSONObject("option").toString();
            BrowserOpener.open(FenveVio.getInstance().getCtx(), url, initial, option);
        } catch (Exception e) {
            LogUtil.w(TAG, "open webview failed, now send webview close event:" + e.getMessage());
            // 没完全打开就报异常, 手动发一个关闭事件
            String eventData = new BrowserOption(option).closeEventData;
            BrowserWebView.sendCloseBrowserEvent(url, eventData, null);
        }
    }

    /**
     * 操作webview
     */
    public static JSONObject operator(JSONObject json) {
        // Returns {value: ...} for the four known types; an unknown type or a null json returns
        // null.
        if (json != null) {
            String type = json.optString("type");
            JSONObject data = json.optJSONObject("data");
            Boolean ret = null;
            // A missing type comes back from optString as an empty string, which matches no case.
            switch (type) {
                case "go_back":
                    ret = BrowserOpener.goBack();
                    break;
                case "go_forward":
                    ret = BrowserOpener.goForward();
                    break;
                case "reload":
                    ret = BrowserOpener.reloadPage();
                    break;
                case "update_toolbar":
                    ret = BrowserOpener.updateToolbarConfig(data);
                    break;
            }
            if (ret != null) {
                return toResultJson(ret);
            }
        }
        return null;
    }

    /**
     * 显示、隐藏、预加载WebView或清除隐藏缓存
     */
    public static void invokeOperator(final JSONObject json) {
        // Unlike operator, these actions return nothing; unknown types are ignored, and data is
        // null when absent.
        if (json != null) {
            String type = json.optString("type");
            final JSONObject data = json.optJSONObject("data");
            switch (type) {
                case "remove_hide_cache":
                    BrowserOpener.removeHideCache(data);
                    break;
                case "show":
                    BrowserOpener.show(FenveVio.getInstance().getCtx(), data);
                    break;
                case "hide":
                    BrowserOpener.hide(data);
                    break;
                case "prepare":
                    BrowserOpener.prepare(FenveVio.getInstance().getCtx(), data);
                    break;
            }
        }
    }

    public static void removeCache(JSONObject json, byte[] body) {
        if (json == null) {
            return;
        }
        // Only a non-empty url evicts a cache entry; otherwise the call does nothing.
        String callbackUrl = json.optString("url", "");
        if (!TextUtils.isEmpty(callbackUrl)) {
            WebViewCacheMgr.instance().eliminateCache(callbackUrl);
        }
    }

    /**
     * Wraps any value as {value: obj}; if the put fails, the error is printed and an empty object
     * is returned.
     */
    private static JSONObject toResultJson(Object obj) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("value", obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Asks for write access to external storage first; every permission outcome goes on to
     * asyncCapture, and a denial passes false so the callback reports
     * WEBVIEW_CAPTURE_PERMISSION_DENY instead of going unanswered.
     */
    public static void capture(final int cbid, final JSONObject json, final byte[] body) {
        Activity activity = FenveVio.getInstance().getCtx();
        GrantCallback grantCallback = new GrantCallback() {
            @Override
            public void onDenyNeverAsk(String permission) {
                asyncCapture(cbid, json, body, false);
            }

            @Override
            public void onDeny(String permission) {
                asyncCapture(cbid, json, body, false);
            }

            @Override
            public void onGranted(String permission) {
                asyncCapture(cbid, json, body, true);
            }
        };
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        GrantManager.requestPermissions(activity, permissions, grantCallback);
    }
}
