/*
 * Reports device and app facts as strings for information gathering. The SDK level and release
 * name are cached in static fields on first call, while the version name and screen resolution are
 * read fresh each time.
 */
package com.brivovia.payment.lib.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * 采集手机系统信息的工具类
 */
public class SystemInfoUtil {
    /**
     * Lazy cache with no locking; concurrent first calls just compute the same value twice.
     */
    private static String sdkVersion = null;

    /**
     * 获取android的ANDROID_SDK版本
     *
     * @param context
     * @return
     */
    public static String getSDKVersion(Context context) {
        if (sdkVersion == null) {
            sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
        }
        return sdkVersion;
    }

    private static String sysVersion = null;

    /**
     * 获取系统版本
     */
    public static String getSysVersion(Context context) {
        if (sysVersion == null) {
            sysVersion = Build.VERSION.RELEASE;
        }
        return sysVersion;
    }

    /**
     * 获取应用版本名, "" when the package can't be read
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A package with no versionName also yields "".
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 获取屏幕分辨率, as width*height in pixels
     */
    public static String getScreenResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // For example, metrics of 1080 by 1920 give "1080*1920". The numbers follow the current
        // orientation of the display metrics.
        return dm.widthPixels + "*" + dm.heightPixels;
    }
}
