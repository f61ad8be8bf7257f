/*
 * Static helpers that read device and app facts afresh on every call, with no caching. The game id
 * comes from SDKProxy's loaded config, so it is "" until SDKProxy.init has read a config that
 * contains "game_id".
 */
package com.torbenix.unisdk.crashsdk;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Environment;
import android.os.StatFs;

import com.torbenix.fenvevio.utils.DeviceInfoUtil;
import com.torbenix.fenvevio.utils.NetworkType;
import com.torbenix.fenvevio.utils.NetworkUtil;
import com.torbenix.unisdk.SDKProxy;

/**
 * The device and app facts the crash plug-in writes into its logs.
 */
public class DeviceUtil {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getApplicationName(Context context) {
        // String.valueOf turns the label, which may come from a resource, into plain text.
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    /** The game id of assets/unisdk/sdkconfig.json. */
    public static String getGameId(Context context) {
        // The context is unused. optString gives "" when the key is absent, including before init
        // has loaded any config.
        return SDKProxy.getInstance().getConfig().optString("game_id");
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package cannot be found, the result is "" rather than an exception.
            return "";
        }
    }

    public static long getVersionCode(Context context) {
        return DeviceInfoUtil.getPkgVersionCode(context, context.getPackageName());
    }

    public static NetworkType getNetworkType(Context context) {
        return NetworkUtil.getNetworkType(context);
    }

    public static boolean isScreenL(Context context) {
        // Returns false for portrait and also for an undefined orientation.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int getDeviceWidth(Context context) {
        return DeviceInfoUtil.getScreenWidth(context);
    }

    public static int getDeviceHeight(Context context) {
        return DeviceInfoUtil.getScreenHeight(context);
    }

    public static long getTotalMem(Context context) {
        // Both memory figures are in bytes, and each call queries ActivityManager anew.
        return memoryInfo(context).totalMem;
    }

    public static long getFreeMem(Context context) {
        return memoryInfo(context).availMem;
    }

    public static long getSdTotalSize() {
        // Both storage sizes are in bytes for the primary external storage path, read through a
        // new StatFs on each call.
        StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return fs.getTotalBytes();
    }

    public static long getSdAvailableSize() {
        StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return fs.getAvailableBytes();
    }

    /**
     * Fills a fresh MemoryInfo that totalMem and availMem are both read from.
     */
    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }
}
