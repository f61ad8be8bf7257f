/*
 * Reads display sizes, installed package versions and the app's own manifest meta-data for the
 * bridge. Most methods are synchronous lookups on a given Context. asyncGetContentWidthHeight
 * instead posts to the game activity's decor view and answers Lua through LuaCall by callback id
 * once that runnable has run.
 */
package com.torbenix.fenvevio.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.torbenix.fenvevio.FenveVio;
import com.torbenix.fenvevio.LuaCall;

import org.json.JSONObject;

/**
 * Screen and package facts. The distribution channel ids come from the app's manifest meta-data
 * (ds_channel_id, ds_sub_channel_id, ds_channel_brand), "" when not set.
 */
public class DeviceInfoUtil {

    /**
     * Uses getRealMetrics, so the result is the full panel size including areas taken by system
     * bars, unlike getScreenWidth and getScreenHeight, which read the resources' metrics.
     */
    public static DisplayMetrics getPhysicalResolution(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(dm);
        return dm;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The version code of an installed package, or -1 when it is not installed. */
    public static long getPkgVersionCode(Context context, String packageName) {
        try {
            // Reads the int versionCode field and widens it to long; flags 0 ask for no extra
            // package details.
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /**
     * Answers Lua with the size of the game's content view {"width", "height"} once it is laid
     * out.
     */
    public static void asyncGetContentWidthHeight(final int cbid) {
        final Activity activity = FenveVio.getInstance().getCtx();
        final View content = activity.getWindow().getDecorView();
        // Posting to the decor view queues the read on the UI thread behind any pending layout, so
        // the sizes are the ones after the current pass.
        content.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                // The visible frame leaves out what system windows cover; when it comes back empty
                // on an axis (width or height 0), the decor view's own size is used for that axis
                // instead.
                content.getWindowVisibleDisplayFrame(rect);
                JSONObject result = new JSONObject();
                JsonUtil.putInt(result, "width", rect.width() > 0 ? rect.width() : content.getWidth());
                JsonUtil.putInt(result, "height", rect.height() > 0 ? rect.height() : content.getHeight());
                LuaCall.onAsyncCallResponse(cbid, result, null);
            }
        });
    }

    /**
     * Shared lookup behind the three channel getters. Any meta-data type is turned into text, so
     * an integer value 1001 comes back as "1001". A missing bundle, a missing key or an unknown
     * package all give an empty string.
     */
    private static String metaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            Object value = meta == null ? null : meta.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getDSChannelId(Context context) {
        return metaData(context, "ds_channel_id");
    }

    public static String getDSSubChannelId(Context context) {
        return metaData(context, "ds_sub_channel_id");
    }

    public static String getDSChannelBrand(Context context) {
        return metaData(context, "ds_channel_brand");
    }
}
