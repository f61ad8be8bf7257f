/*
 * Returns the device model from Build.MODEL, caching it in a static field so later calls skip the
 * read.
 */
package com.brivovia.payment.lib.utils;

import android.content.Context;
import android.os.Build;

/**
 * 手机信息工具类
 */
public class DeviceInfoUtil {
	
	private static String deviceModel;
		
	public static String getPhoneStyle(Context context) {
		
		if (deviceModel != null) {
			return deviceModel;
		}
		
		deviceModel = Build.MODEL;
		
		return deviceModel;
	}
	
}
