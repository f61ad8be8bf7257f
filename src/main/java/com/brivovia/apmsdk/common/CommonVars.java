/*
 * Holds process-wide static state for the payment SDK: fixed codes for business types, integration
 * modes and GUI styles, plus mutable fields for the caller's identity, session and device details.
 * initVars fills these fields. It first records the context and device data through
 * preparePublicVars, then copies values from the caller's Bundle, using defaults for missing or
 * unparsable numbers. Other code reads the public fields directly, so they hold the caller's
 * values only after initVars has run. GAME_ID_LIST keeps every game id seen across calls.
 */
package com.brivovia.apmsdk.common;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.brivovia.apmsdk.common.utils.APNUtil;
import com.brivovia.apmsdk.common.utils.DeviceInfoUtil;
import com.brivovia.apmsdk.common.utils.PackageUtil;
import com.brivovia.apmsdk.common.utils.PhoneInfoUtil;
import com.brivovia.apmsdk.common.utils.SystemInfoUtil;
import com.brivovia.payment.sdk.SDKError;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 内部变量定义
 */
public class CommonVars {
	public static final String PACKAGE_NAME_PREFIX = "com.brivovia.payment";	//所有包名前缀
	
	
	public final static String BIZ_FT = "FT";
	public final static String BIZ_JY = "JY";
	public final static String BIZ_AP = "AP";
	public final static String BIZ_PP = "PP";
	
	public static final int MODE_SINGLE_INTEGRATION = 0;	//单独接入
	public static final int MODE_MUTIL_INTEGRATION = 1;	//捆绑接入
	
	public static final int GUI_STYLE_0 = 0; //默认样式为0
	public static final int GUI_STYLE_1 = 1; //水平cell样式为1
	
	public static String PRIVATE_KEY = "";	//rsa私钥
	public static  String PUBLIC_KEY = ""; 	//rsa公钥
	
	public static final boolean release = false;	//程序发布版本开关，false 测试版，true发布版
	public static boolean debugMode = false;	//调试模式开关
	public static String SDK_VERSION = BuildConfig.SHELL_VERSION;  //支付平台SDK版本号
	public static String GAME_SDK_VER = "";  //接入支付平台游戏壳版本号
	public static Context context;	//初始化时传入的context
	public static Context appContext;	//传入context对应的application context
	
	public static String ORIGINAL_PACKNAME = "";	//合作方包名
	public static String CHANNEL_ID = "";			//合作方渠道号
	public static String GAME_ID = "";				//正在支付的GAME_ID
	public static String GAME_BIZ_ID = BIZ_JY;	//用于标识当前合作方的业务类型
	/**
	 * The list is synchronized, and initVars also locks it explicitly so the contains-then-add
	 * pair is atomic. Each game id is stored once even when several threads initialize.
	 */
	private static List<String> GAME_ID_LIST=Collections.synchronizedList(new LinkedList<String>());			//gameid集合

	
	public static int INTEGRATION_MODE = MODE_SINGLE_INTEGRATION;	//单独接入模式开关
	
	public static int GUI_STYLE = GUI_STYLE_0;	//合作方选择不同的界面样式
	
	public static String SESSION_ID = "";
	public static String SERVICE_TICKET = "";
	
	
	public static String USER_ID = "";				//合作方登录ID
	public static String CTY="";
	
	public static String EQUIPMENT_MODEL;          //手机型号.信息收集用的
	public static String EQUIPMENT_MAC;            //手机MAC地址.信息收集用的
	public static String EQUIPMENT_OS;               //手机系统版本.信息收集用的
	public static String EQUIPMENT_IMEI;               //手机IMEI值.信息收集用的
	public static String PHONE_NUMBER; 		//手机号(mdn)
	public static String PHONE_IMSI; 		//手机运营商标识
	public static String SIM_OPERATOR; 		//手机sim卡运营商标识
	public static String SIM_ICCID; 			//手机sim卡编号
	public static String NETWORK_TYPE; 			//联网模式
	public static String APP_VERSION_CODE;		//合作方版本号
	public static String EQUIPMENT_OS_NAME = "Android";		//操作系统名称
	public static String GAME_SDK_CI = "";

	/**
	 * 对公共变量进行初始化
	 * @param context
	 * @param bundle
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public static SDKError initVars(android.content.Context context, Bundle bundle) {
		// Must run first, because the package-name fallback further down reads CommonVars.context,
		// which this call sets.
		preparePublicVars(context);
		
		debugMode = bundle.getBoolean("debug_mode", false);
		
		// Bundle.getString returns null for absent keys, so these string fields can become null
		// even though they start as "".
		GAME_SDK_VER = bundle.getString("game_sdk_ver");
		CHANNEL_ID = bundle.getString("channel_id");
		//gameid集合
		synchronized(GAME_ID_LIST){
			GAME_ID = bundle.getString("game_id");
			if(!GAME_ID_LIST.contains(GAME_ID))
				GAME_ID_LIST.add(GAME_ID);
		}
		
		// The mode arrives as text. "1" becomes MODE_MUTIL_INTEGRATION, while null, "" or "abc"
		// all give MODE_SINGLE_INTEGRATION. Any other integer, such as "7", is stored as it is.
		String integrationMode = bundle.getString("integration_mode");
		if (!TextUtils.isEmpty(integrationMode)){
			try{
				INTEGRATION_MODE = Integer.parseInt(integrationMode);
			}catch(NumberFormatException ex){
				INTEGRATION_MODE = MODE_SINGLE_INTEGRATION;
			}
		}else{
			INTEGRATION_MODE = MODE_SINGLE_INTEGRATION;
		}		

		USER_ID = bundle.getString("userid");
		
		SESSION_ID = bundle.getString("session_id");
		SERVICE_TICKET = bundle.getString("service_ticket");

		GAME_BIZ_ID = bundle.getString("biz_id");
		
		ORIGINAL_PACKNAME = bundle.getString("original_packname");
		// An absent or empty original_packname falls back to the host app's own package name.
		if (TextUtils.isEmpty(ORIGINAL_PACKNAME))
			ORIGINAL_PACKNAME = CommonVars.context.getPackageName();
		
		String gui_style = bundle.getString("gui_style");
		// The style is honoured only when the biz id equals "AP" ignoring case. For example,
		// biz_id "ap" with gui_style "1" gives GUI_STYLE_1, while biz_id "JY" with the same style
		// gives GUI_STYLE_0.
		if(!TextUtils.isEmpty(gui_style) && BIZ_AP.equalsIgnoreCase(GAME_BIZ_ID)){//只有AP商户才需要处理此值
			try{
				GUI_STYLE = Integer.parseInt(gui_style);
			}catch(NumberFormatException ex){
				GUI_STYLE = GUI_STYLE_0;
			}
		}else{
			GUI_STYLE = GUI_STYLE_0;
		}		
		
		// Every path returns null, so callers never receive an error object from this method.
		return null;
	}
	
	/**
	 * 为公共变量填充值
	 */
	private static void preparePublicVars(Context context) {
		// The device values read below are snapshots taken at init time and change only when
		// initVars runs again.
		CommonVars.context = context;
		appContext = context.getApplicationContext();
		
		SIM_OPERATOR = PhoneInfoUtil.getOperator(CommonVars.context);
		EQUIPMENT_MAC = DeviceInfoUtil.getMACAddress(CommonVars.context);
		EQUIPMENT_MODEL = DeviceInfoUtil.getPhoneStyle(CommonVars.context);
		EQUIPMENT_OS = SystemInfoUtil.getSysVersion(CommonVars.context);
		NETWORK_TYPE = APNUtil.getApnName(CommonVars.context);
		// The integer version code is stored as its decimal text, for example 42 becomes "42".
		APP_VERSION_CODE = Integer.toString(PackageUtil.getPackageVersionCode(CommonVars.context));
	}
}
