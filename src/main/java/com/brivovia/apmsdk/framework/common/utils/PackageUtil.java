/*
 * Reads this app's package data from PackageManager and ActivityManager, answering with -1 or ""
 * when a lookup fails instead of throwing.
 */
package com.brivovia.apmsdk.framework.common.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * Facts about this app's package.
 */
public class PackageUtil {

    public static int getPackageVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // -1 marks a version code that could not be read.
            return -1;
        }
    }

    public static String getPkgName(Context context) {
        return context.getPackageName();
    }

    /**
     * Takes any package name, not only this app's. A package that is not installed, or a null
     * versionName, gives "".
     */
    public static String getPackageVersionName(Context context, String packageName) {
        try {
            String name = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The class name of this app's top activity, or "" when it can't be told.
     */
    public static String getTopActivity(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Asks only for the front task. On newer Android versions getRunningTasks reports only
            // the caller's own tasks.
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (tasks != null && !tasks.isEmpty()) {
                ComponentName top = tasks.get(0).topActivity;
                if (top != null) {
                    return top.getClassName();
                }
            }
        } catch (Exception e) {
            // Failures, such as a missing service, are printed and fall through to "".
            e.printStackTrace();
        }
        return "";
    }
}
