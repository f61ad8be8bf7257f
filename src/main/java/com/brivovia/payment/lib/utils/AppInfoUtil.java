/*
 * Reads this app's version code, version name and first install time from the package manager.
 * After the first successful read, the two version values are cached in static fields.
 */
package com.brivovia.payment.lib.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 应用信息工具类
 */
@SuppressLint("NewApi")
public class AppInfoUtil {
	
	/**
	 * Cached for the life of the process; null means not yet read or the last lookup failed.
	 */
	private static String appVersionCode = null;
	private static String appVersionName = null;

	public static String getAppVersionCode(Context context) {
		
		if (appVersionCode != null) {
			return appVersionCode;
		}
		
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(),0);
			appVersionCode = String.valueOf(pinfo.versionCode);
			return appVersionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// On failure null is returned and nothing is cached, so the next call tries again.
			return null;
		}
	}
	
	public static String getAppVersionName(Context context) {
		
		if (appVersionName != null) {
			return appVersionName;
		}
		
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(),0);
			appVersionName = pinfo.versionName;
			return appVersionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public static String getFirstInstallTime(Context context) {
		String firstInstallTime = "";
		try {
			if(firstInstallTime.equalsIgnoreCase("")){
				PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				// API 9 and above expose firstInstallTime; older levels fall back to the package
				// file's last-modified time, both formatted as "yyyy-MM-dd HH:mm:ss" in the
				// default time zone.
				if(Build.VERSION.SDK_INT >= 9 ){
					firstInstallTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(info.firstInstallTime));
				}else{
					// 旧版本系统以安装包的修改时间代替
					File f = new File(info.applicationInfo.sourceDir);
					firstInstallTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(f.lastModified()));
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// An empty string is returned if the package lookup fails.
		return firstInstallTime;
	}

}
