package com.brivovia.payment.lib.utils;

import android.content.Context;
import android.os.Build;

/**
 * 采集手机系统信息的工具类
 */
public class SystemInfoUtil {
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

}
