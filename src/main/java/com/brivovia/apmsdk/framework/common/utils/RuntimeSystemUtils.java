/*
 * Gets the available RAM in bytes from ActivityManager.MemoryInfo.availMem and passes it to
 * StorageUtil.formatSize.
 */
package com.brivovia.apmsdk.framework.common.utils;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Facts about the running system.
 */
public class RuntimeSystemUtils {

    /**
     * The free RAM, formatted as StorageUtil.formatSize does.
     */
    public static String getSysRamFreeMemSize(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills the passed object in place.
        am.getMemoryInfo(info);
        return StorageUtil.formatSize(info.availMem);
    }
}
