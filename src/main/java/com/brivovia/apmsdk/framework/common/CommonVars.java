/*
 * Holds the SDK's process-wide settings and device facts as mutable static fields that other code
 * reads directly. initVars is the single entry point that fills them. It first stores the context
 * and reads operator, model, OS and network facts through the utility helpers, then copies the
 * caller's Bundle values over the defaults declared here. Only GAME_ID_LIST is guarded; every
 * other field is written without locking. Until initVars runs, readers see the declared defaults.
 */
package com.brivovia.apmsdk.framework.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.brivovia.apmsdk.framework.common.utils.APNUtil;
import com.brivovia.apmsdk.framework.common.utils.DeviceInfoUtil;
import com.brivovia.apmsdk.framework.common.utils.PackageUtil;
import com.brivovia.apmsdk.framework.common.utils.PhoneInfoUtil;
import com.brivovia.payment.lib.utils.SystemInfoUtil;
import com.brivovia.payment.sdk.SDKError;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class CommonVars {

	public static final boolean release = false;
	/**
	 * Starts from the build type, which is "release" here, so this is false until initVars
	 * replaces it with the caller's debug_mode flag.
	 */
	public static boolean debugMode = TextUtils
			.equals(BuildConfig.BUILD_TYPE.toLowerCase(), "debug");
	public static String SDK_VERSION = BuildConfig.VERSION_NAME;
	public static String SDK_SHELL_VERSION = "";
	public static String GAME_SDK_VER = "";
	
	public static final String PACKAGE_NAME_PREFIX = "com.brivovia.payment";
	
	public static Context context = null;

	public static String EQUIPMENT_IMEI;
	public static String EQUIPMENT_OS;

	public static String EQUIPMENT_OS_NAME = "Android";
	public static String EQUIPMENT_MODEL;
	public static String EQUIPMENT_MAC;

	public static String NETWORK_TYPE;
	//渠道号
	public static String CHANNEL_ID = "";

	public static String APP_VERSION_CODE;

	public static String SIM_OPERATOR;
	public static String SIM_ICCID;

	public static String PRIVATE_KEY = "";
	public static String PUBLIC_KEY = "";

	public static String ORIGINAL_PACKNAME = "";

	/**
	 * 业务ID
	 */
	public static String GAME_BIZ_ID = CommonVars.BIZ_JY;
	public static final String BIZ_AP = "AP";
	public static final String BIZ_JY = "JY";

	public static String GAME_ID = "";
	
	/**
	 * Keeps each app id passed to initVars once, in arrival order. The list is synchronized, and
	 * initVars also locks it so the contains check and the add happen as one step.
	 */
	private static List<String> GAME_ID_LIST = Collections.synchronizedList(new LinkedList<String>());

	public static String USER_ID = "";

	public static String PHONE_NUMBER;

	public static String PHONE_IMSI;

	public static String UTDID;

	public static String GAME_SDK_CI = "";

	   /**
     * 单独接入
     */
	public static final int MODE_SINGLE_INTEGRATION = 0;
	/**
     * 混合接入
     */
	public static final int MODE_MUTIL_INTEGRATION = 1;
	
	 /**
     * 默认方式
     */
	public static final int GUI_STYLE_0 = 0;
	public static final int GUI_STYLE_1 = 1;

	public static int INTEGRATION_MODE = MODE_SINGLE_INTEGRATION;
	
	public static int GUI_STYLE = GUI_STYLE_0;
	
	public static String CTY = "";

	public static String CI;

	public static String SESSION_ID = "";

	public static String SERVICE_TICKET = "";


	/**
	 * Must run first in initVars because it stores the context that the later getPackageName call
	 * uses. It re-reads operator, model, OS version, network name and version code on every init.
	 */
	private static void preparePublicVars(Context context) {
		CommonVars.context = context;
		SIM_OPERATOR = PhoneInfoUtil.getOperator(CommonVars.context);
		EQUIPMENT_MODEL = DeviceInfoUtil.getPhoneStyle(CommonVars.context);
		EQUIPMENT_OS = SystemInfoUtil.getSysVersion(CommonVars.context);
		NETWORK_TYPE = APNUtil.getApnName(CommonVars.context);
		APP_VERSION_CODE = Integer.toString(PackageUtil.getPackageVersionCode(CommonVars.context));
	}
	/**
	 * 初始化全局变量,如果初始化失败则返回失败原因否则返回null
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static SDKError initVars(Context context, Bundle initParam) {

		preparePublicVars(context);
		// Defaults to false when the Bundle has no debug_mode entry, replacing the build-type
		// value set above.
		debugMode = initParam.getBoolean("debug_mode", false);

		synchronized (GAME_ID_LIST) {
			// Bundle.getString returns null for an absent key, so a missing app_id sets GAME_ID to
			// null and can add null to the list once.
			GAME_ID = initParam.getString("app_id");
			if(!GAME_ID_LIST.contains(GAME_ID))
				GAME_ID_LIST.add(GAME_ID);
		}

		// These overwrite the declared defaults unconditionally; absent keys leave the fields null
		// rather than empty strings.
		USER_ID = initParam.getString("userid");
		GAME_BIZ_ID = initParam.getString("biz_id");
		CHANNEL_ID = initParam.getString("channel_id");

		UTDID = initParam.getString("utdid");
		// Integration mode and GUI style are reset to their defaults on every call, whatever
		// earlier code set them to.
		INTEGRATION_MODE = MODE_SINGLE_INTEGRATION;
		
		ORIGINAL_PACKNAME = CommonVars.context.getPackageName();
		GUI_STYLE= GUI_STYLE_0 ;
		// No input is checked, so this returns null on every path, which callers read as success.
		return null;
	}

}
