package com.brivovia.apmsdk.framework.common.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

public class DeviceInfoUtil {

	private static String deviceModel;

	/**
	 * 获取手机机型
	 */
	public static String getPhoneStyle(Context context) {
		// Cached on first call; later calls ignore the context and return the same model.
		if (deviceModel == null) {
			deviceModel = android.os.Build.MODEL;
		}

		return deviceModel;
	}

	/**
	 * 获取手机屏幕大小
	 */
	public static String getScreenPixels(Context context) {

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int nScreenWidth = dm.widthPixels;
		int nScreenHeight = dm.heightPixels;
		return nScreenWidth + "x" + nScreenHeight;
	}

	/**
	 * 获取当前设备的屏幕密度 (e.g., 0.75, 1, 1.5)
	 */
	public static float getScreenDpi(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.density;
	}
	/**
	 * Gets the supported OpenGL ES version on this device.
	 * This method uses the PackageManager to figure out the supported GLES version.
	 * Works on API level >= 5 (Android 2.0).
	 *
	 * @return The major OpenGL ES version supported by the system.
	 */
	@TargetApi(Build.VERSION_CODES.ECLAIR)
	public static int getVersionFromPackageManager(Context context) {
		PackageManager packageManager = context.getPackageManager();
		// The OpenGL ES version is reported as the feature entry with a null name; the first such
		// entry decides.
		FeatureInfo[] featureInfos = packageManager.getSystemAvailableFeatures();
		if (featureInfos != null && featureInfos.length > 0) {
			for (FeatureInfo featureInfo : featureInfos) {
				// Null feature name means this feature is the open gl es version feature.
				if (featureInfo.name == null) {

					if (featureInfo.reqGlEsVersion != FeatureInfo.GL_ES_VERSION_UNDEFINED) {
						// 获取到需要的版本信息
						return getMajorVersion(featureInfo.reqGlEsVersion);
					} else {
						return 1; // Lack of property means OpenGL ES version 1
					}
				}
			}
		}
		return 1;
	}

	private static int getMajorVersion(int glEsVersion) {
		// The major version sits in the upper 16 bits, so 0x00030001 gives 3.
		return ((glEsVersion & (0xffff << 16))) >> 16;
	}

}
