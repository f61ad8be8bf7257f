/*
 * Launches the Android share sheet for requests that arrive as JSON, and reports the outcome to
 * the Lua side under a callback id. Both entry points build an ACTION_SEND intent from the keys
 * below. They turn local file paths into content Uris through EjoyFileProvider and start a chooser
 * from the current FenveVio activity. The result goes back through onCallbackResult: failure when
 * a Uri cannot be made or the launch throws, success after the chooser starts.
 */
package com.torbenix.fenvevio.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.torbenix.fenvevio.EjoyFileProvider;
import com.torbenix.fenvevio.FenveVio;
import com.torbenix.fenvevio.FenveVioPrivacyManager;
import com.torbenix.fenvevio.LuaCall;
import com.torbenix.fenvevio.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemShare {
    private static final String KEY_TITLE = "title";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_CONTENT_URL = "content_url";
    private static final String KEY_PACKAGE_NAME = "package_name";
    private static final String KEY_PACKAGE_ACTIVITY_NAME = "package_activity_name";
    // json array 多媒体
    private static final String KEY_MEDIA = "media";
    private static final String KEY_MEDIA_TYPE = "type";
    private static final String KEY_MEDIA_DATA = "data";
    // 类型对应值
    private static final String MEDIA_TYPE_IMAGE_URL = "image_url";
    private static final String MEDIA_TYPE_FILE_URL = "file_path";

    /**
     * Builds the bundle used as EXTRA_REPLACEMENT_EXTRAS on the chooser. The outer bundle is keyed
     * by one fixed package name, and its inner bundle holds contentUrl as EXTRA_TEXT. When the
     * user picks that target, these extras are added over the shared intent's extras, so that
     * target gets the URL in place of the message.
     */
    private static Bundle getSpecialBundle(Intent shareIntent, String title, String message, String contentUrl) {

        LogUtil.i("putSpecial, contentUrl: " + contentUrl);
        Bundle bundle = new Bundle();
        bundle.putString(Intent.EXTRA_TEXT, contentUrl);

        Bundle bundleExtras = new Bundle();
        bundleExtras.putBundle("com.facebook.katana", bundle);

        return bundleExtras;
    }

    /**
     * Sends {"succ": bool, "message": msg} under callbackId. A JSONException from put is only
     * logged, so the response is still sent.
     */
    private static void onCallbackResult(int callbackId, boolean succ, String msg) {
        JSONObject result = new JSONObject();
        try {
            result.put("succ", succ);
            result.put("message", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LuaCall.onAsyncCallResponse(callbackId, result, null);
    }

    /**
     * Pins shareIntent to the first resolved activity whose package name starts with packageName.
     * Because this is a prefix test, "com.a" also matches "com.ab". If nothing matches, the intent
     * stays implicit and the chooser lists every handler.
     */
    private static void setPackage(String packageName, Intent shareIntent) {
        LogUtil.i("setPackage for: " + packageName);

        List<ResolveInfo> resInfo = FenveVioPrivacyManager.queryIntentActivities(FenveVio.getInstance().getCtx().getPackageManager(), shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : resInfo) {
            if (info.activityInfo.packageName.startsWith(packageName)) {
                LogUtil.i("intent set activityInfo.name: " + info.activityInfo.name);
                shareIntent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                break;
            }
        }

    }

    /**
     * Shares text plus any number of local images. Media items whose type is not image_url are
     * ignored, and a malformed item is logged and skipped. A single image that cannot become a
     * provider Uri aborts the whole call with a failure callback.
     */
    @Deprecated
    public static void share(int callbackId, JSONObject params, byte[] bytes) {
        LogUtil.i("System share params: " + params.toString());
        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        String title = params.optString(KEY_TITLE, "分享");
        String message = params.optString(KEY_MESSAGE);
        String contentUrl = params.optString(KEY_CONTENT_URL);
        String packageName = params.optString(KEY_PACKAGE_NAME);
        shareIntent.setType("text/plain");
        if (!TextUtils.isEmpty(packageName)) {
            // Resolution runs on the "text/plain" intent. Setting the type afterwards does
            // not redo the match.
            setPackage(packageName, shareIntent);
        }

        if (!TextUtils.isEmpty(message)) {
            shareIntent.putExtra(Intent.EXTRA_TEXT, message);
        }

        // 多张图片
        JSONArray jsonArrayMedia = params.optJSONArray(KEY_MEDIA);
        ArrayList<Uri> imageUris = new ArrayList<>();
        if (jsonArrayMedia != null) {
            Activity ctx = FenveVio.getInstance().getCtx();
            // The bound check sits inside the try, so a getJSONObject or getString failure on item
            // i still moves on to i+1 instead of ending the loop.
            for (int i = 0; ; i++) {
                try {
                    if (i >= jsonArrayMedia.length())break;
                    JSONObject jsonObject = jsonArrayMedia.getJSONObject(i);
                    if (TextUtils.equals(jsonObject.getString(KEY_MEDIA_TYPE), MEDIA_TYPE_IMAGE_URL)) {
                        // 图片路径
                        String imageUrl = jsonObject.getString(KEY_MEDIA_DATA);
                        Uri uri = EjoyFileProvider.getFileUri(ctx, new File(imageUrl));
                        if (uri == null) {
                            onCallbackResult(callbackId, false, "copy to file provider fail");
                            return;
                        }
                        imageUris.add(uri);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        LogUtil.i("imageUris size: " + imageUris.size());

        if (imageUris.size() > 0) {
            shareIntent.setType("image/*");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // Two or more images switch the action to ACTION_SEND_MULTIPLE. A single image
            // goes as one Uri extra under ACTION_SEND.
            if (imageUris.size() > 1) {
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            } else {
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUris.get(0));
            }
        }

        try {
            Intent intent = Intent.createChooser(shareIntent, title);

            // EXTRA_REPLACEMENT_EXTRAS exists only from API 21, so older devices get the chooser
            // without the per-target URL.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Bundle bundleExtras = getSpecialBundle(shareIntent, title, message, contentUrl);
                intent.putExtra(Intent.EXTRA_REPLACEMENT_EXTRAS, bundleExtras);
            }

            FenveVio.getInstance().getCtx().startActivity(intent);
            // Success means the chooser was started, not that the user finished sharing.
            onCallbackResult(callbackId, true, "");
        } catch (Exception e) {
            e.printStackTrace();
            onCallbackResult(callbackId, false, "startActivity fail");
        }
    }

    /**
     * Shares to an optional fixed target: package_name restricts resolution, and
     * package_activity_name on top of it names the exact component. At most one attachment is
     * taken, chosen by the top-level type key.
     */
    public static void shareToApp(int callbackId, JSONObject params, byte[] bytes) {
        LogUtil.i("System shareToApp params: " + params.toString());

        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        String packageName = params.optString(KEY_PACKAGE_NAME);
        if (!TextUtils.isEmpty(packageName)) {
            shareIntent.setPackage(packageName);

            String activityName = params.optString(KEY_PACKAGE_ACTIVITY_NAME);
            if (!TextUtils.isEmpty(activityName)) {
                shareIntent.setComponent(new ComponentName(packageName, activityName));
            }
        }

        String message = params.optString(KEY_MESSAGE);
        // text/plain is set only when there is a message; with an attachment, setDataAndType below
        // replaces it.
        if (!TextUtils.isEmpty(message)) {
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, message);
        }
  
        boolean succ = true;
        Activity ctx = FenveVio.getInstance().getCtx();
        try {
            String path = "";
            // The type value also names the key that holds the path: "image_url" reads
            // params["image_url"], and "file_path" reads params["file_path"]. Any other or missing
            // type leaves path empty, so no attachment is added.
            String type = params.optString(KEY_MEDIA_TYPE);
            if (MEDIA_TYPE_IMAGE_URL.equals(type)) {
                path = params.optString(MEDIA_TYPE_IMAGE_URL);
            } else if (MEDIA_TYPE_FILE_URL.equals(type)) {
                path = params.optString(MEDIA_TYPE_FILE_URL);
            }
            if (!TextUtils.isEmpty(path)) {
                Uri uri = EjoyFileProvider.getFileUri(ctx, new File(path));
                if (uri == null) {
                    onCallbackResult(callbackId, false, "copy to file provider fail");
                    return;
                }
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.addFlags(
                        Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                if (MEDIA_TYPE_IMAGE_URL.equals(type)) {
                    shareIntent.setDataAndType(uri, "image/*");
                } else if (MEDIA_TYPE_FILE_URL.equals(type)) {
                    shareIntent.setDataAndType(uri, "*/*");
                }

                // Grants read and write on the Uri to every package that resolves for the intent,
                // on top of the read grant carried by the flag.
                List<ResolveInfo> resInfoList = FenveVioPrivacyManager.queryIntentActivities(FenveVio.getInstance().getCtx().getPackageManager(), shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName2 = resolveInfo.activityInfo.packageName;
                    FenveVio.getInstance().getCtx().grantUriPermission(packageName2, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            }

            FenveVio.getInstance().getCtx().startActivity(Intent.createChooser(shareIntent, ""));

        } catch (Throwable e) {
            e.printStackTrace();
            succ = false;
        }
        onCallbackResult(callbackId, succ, "");
    }
}
