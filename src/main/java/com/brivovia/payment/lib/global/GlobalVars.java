/*
 * Holds process-wide SDK state in static fields and fills it from a host-supplied Bundle plus
 * device queries. initVars is the entry point: it stores the application context, copies Bundle
 * values through initParams, and reads the operator, model, OS, network and host app version. It
 * then loads language and MCC resources and resolves the country. initPhoneInfo separately
 * produces the CI identifier and persists it through Settings so later launches reuse it. restore
 * reloads every non-final static field from a Bundle keyed by field name, so field names double as
 * Bundle keys, while three Handlers give access to the main thread and to two background threads
 * started when the class loads.
 */
package com.brivovia.payment.lib.global;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.brivovia.apmsdk.framework.common.CommonVars;
import com.brivovia.apmsdk.framework.common.security.SecurityUtil;
import com.brivovia.apmsdk.framework.log.Logger;
import com.brivovia.payment.lib.entity.CountryValue;
import com.brivovia.payment.lib.loaders.ResourceLoader;
import com.brivovia.payment.lib.logger.Logs;
import com.brivovia.payment.lib.protocol.IShareVarsOperater;
import com.brivovia.payment.lib.setting.Settings;
import com.brivovia.payment.lib.utils.DeviceInfoUtil;
import com.brivovia.payment.lib.utils.MCCResourceLoader;
import com.brivovia.apmsdk.framework.common.utils.PhoneInfoUtil;
import com.brivovia.payment.lib.utils.SystemInfoUtil;
import com.brivovia.payment.lib.utils.Utils;
import com.brivovia.payment.sdk.Product;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class GlobalVars {

	private final static String CLASS_NAME = "GlobalVars";
	
	public static final String	SHOW_COUNTRY_CHOICE			= "show_country_choice";
	public static final String	SHOW_PRODUCT_LIST			= "show_product_list";
	/**
	 * Bound to the main Looper, which exists before any app code runs, so it can be created during
	 * class loading without preparing a Looper.
	 */
	public static Handler globalHandler = new Handler(Looper.getMainLooper());
	/**
	 * The null initializer runs before the static block below assigns the handler, because static
	 * initializers run in textual order; placing the block above this declaration would leave the
	 * handler null.
	 */
	public static Handler globalAsyncHandler = null;	
	
	static {
	    // The thread is started before getLooper is called, since getLooper waits for the running
	    // thread to create its Looper; neither background thread is quit in this class, so both
	    // live as long as the process.
	    HandlerThread handlerThread = new HandlerThread("AsyncHandler");  
	    handlerThread.start();
	    globalAsyncHandler = new Handler(handlerThread.getLooper());
	    
	}
	/**
	 * Same ordering rule as globalAsyncHandler: this null initializer runs first, then the block
	 * below replaces it.
	 */
	public static Handler globalLogWriterHandler = null;
	
	public static boolean debugMode = false;
	/**
	 * Assigned first in initVars because the later steps, including the SharedPreferences read in
	 * initCountryCode, use it.
	 */
	public static Context context = null;
	
	static {
	    HandlerThread handlerThread2 = new HandlerThread("LogWriterHandler");  
	    handlerThread2.start();
	    globalLogWriterHandler = new Handler(handlerThread2.getLooper());
	    
	}
	
	public static String EQUIPMENT_OS_NAME = "Android";
	
	public static String EQUIPMENT_MODEL; //手机型号
	public static String EQUIPMENT_OS; //手机系统版本
	public static String EQUIPMENT_IMEI;
	public static String PHONE_NUMBER = ""; //手机号
	public static String NETWORK_TYPE; //网络类型: wap/net
	public static String SIM_OPERATOR; //手机运营商
	public static String PRODUCT_ID = "";
	public static String CHANNEL_ID = "";
	
	public static String USER_INFO;
	public static String NOTIFY_URL;
	
	public static String OS_SDK;
	public static String APP_VERSION_CODE;
	public static String APP_ENV_ID;
	
	public static String EQUIPMENT_MAC;
	
	public static String UTDID;
	
	public static String IDFV;
	
	public static String LANGUAGE;
	public static String CI; //客户端身份标识

	public static String PHONE_IMSI;
	
    public static String PUBLISH_PLATFORM_OFFICIAL = "Official";
    public static String PUBLISH_PLATFORM_GOOGLE_PLAY = "GooglePlay";
    public static String PUBLISH_PLATFORM_HUAWEI = "HMS";
    public static String PUBLISH_PLATFORM_ONE_STORE = "OneStore";
    
    /**
     * Empty only until initParams runs; it then takes the publish_platform value when that key is
     * present, otherwise PUBLISH_PLATFORM_OFFICIAL.
     */
    public static String PUBLISH_PLATFORM = "";
    
    public static String PRIVATE_KEY = "";
    public static String PUBLIC_KEY = "";
	
    public static String APP_ID = "";
    public static String USER_ID = "";
    public static String BIZ_ID = "";
    
    public static boolean isServiceDestroy = false; 
    public static boolean isPaying = false; 
	
    public static String productJsonStr;
    
    public static List<Product> productList = null;
    
    public static String googlePublicKey = "";
    public static String oneStorePublicKey = "";
    
    public static final String SDK_TYPE_GB = "1";
    
    public static final String SDK_TYPE_IN = "2";
    
    public static final String SDK_TYPE_TW = "3";
    
    public static final String BIZ_GPS = "GPS";
    
    public static final String BIZ_DAO = "DAO";
    
    public static String SDK_VERSION = "3.6.5.2";
    
    /**
     * Starts as the GB type; initParams replaces it only with a non-empty sdk_type, and the TW
     * value makes initCountryCode force the TW country.
     */
    public static String SDK_TYPE = SDK_TYPE_GB;
    
    public static boolean CHECKED_PERMISSION_M = false; //是否已验证Android M系统权限
    
    public static boolean initSucceeded = false;
    
    /**
     * 设备相关的界面显示开关
     */
    public static HashMap<String, Boolean> deviceSetting = new HashMap<String, Boolean>();
    
    static {
        // Country choice starts hidden and the product list shown; restore can replace this whole
        // map when the Bundle holds a deviceSetting entry.
        deviceSetting.put(SHOW_COUNTRY_CHOICE, false);
        //初始显示全部Product
        deviceSetting.put(SHOW_PRODUCT_LIST, true);
    }
	
    /**
     * Reuses the CI stored by Settings and generates and saves one only when none is stored, so
     * once written the identifier stays the same across launches; the result is also copied to
     * CommonVars.CI.
     */
    public static void initPhoneInfo(Context context, String deviceId) {
        CI = Settings.getInstance().getCI();
        if(TextUtils.isEmpty(CI)) {
            CI = generateCI(context, deviceId);
            Settings.getInstance().setCI(CI);
        }
        CommonVars.CI = CI;
    }
    
    /**
     * 由设备标识与安装标识生成CI
     */
    private static String generateCI(Context context, String deviceId) {
        StringBuilder ci = new StringBuilder();
        // Joins device id and install id with a hyphen before hashing, e.g. device id abc and
        // install id x1 hash the string abc-x1; a null device id is appended by StringBuilder as
        // the text null.
        ci.append(deviceId).append("-").append(PhoneInfoUtil.getInstallId(context));
        return SecurityUtil.md5(ci.toString());
    }
	
    private static void initParams(Bundle params) {
        // Bundle.getString returns null for a missing key, so an absent key here replaces the
        // empty-string default with null.
        APP_ID = params.getString("app_id");
        debugMode = params.getBoolean("debug_mode");
        
        PRIVATE_KEY = params.getString("private_key");
        PUBLIC_KEY = params.getString("public_key");
        CHECKED_PERMISSION_M = params.getBoolean("checked_permission_m", false);
        BIZ_ID = params.getString("biz_id");
        USER_ID = params.getString("userid");
        UTDID = params.getString("utdid");
        CHANNEL_ID = params.getString("channel_id");
        LANGUAGE = params.getString("language");
        
        IDFV = params.getString("idfv");
        USER_INFO = params.getString("user_info");
        NOTIFY_URL = params.getString("notify_url");
		
        APP_ENV_ID = params.getString("app_env_id");
        String sdkType = params.getString("sdk_type");
        // A missing or empty sdk_type keeps the current SDK_TYPE, either the GB default or a value
        // restored earlier.
        if(!TextUtils.isEmpty(sdkType)) {
            SDK_TYPE = sdkType;
        }
        
        // The key's presence decides, not its content: a key mapped to an empty or null string
        // sets PUBLISH_PLATFORM to that value rather than Official.
        if (params.containsKey("publish_platform")) {
            PUBLISH_PLATFORM = params.getString("publish_platform");
        }else {
            PUBLISH_PLATFORM = PUBLISH_PLATFORM_OFFICIAL;
        }
        
        // The device locale is used only after the Bundle read, so an explicit language parameter
        // always takes precedence.
        if(TextUtils.isEmpty(LANGUAGE)) {
            LANGUAGE = getLanguage();
        }
    }
	
	/**
	 * Step order matters: context is stored before anything reads it, and initParams runs before
	 * initCountryCode so that SDK_TYPE and country_id are already known. SIM_OPERATOR is also read
	 * before initCountryCode takes its first three digits.
	 */
	public static void initVars(Context appContext, Bundle params) {
        context = appContext;
        Logs.d(CLASS_NAME, "开始初始化设备信息...");
        // Resets SDK_VERSION to the same literal as its declaration, overriding any value restore
        // may have put in the field.
        SDK_VERSION = "3.6.5.2";

        initParams(params);

        SIM_OPERATOR = PhoneInfoUtil.getOperator(context);
		
		EQUIPMENT_MODEL = DeviceInfoUtil.getPhoneStyle(context);
		EQUIPMENT_OS = SystemInfoUtil.getSysVersion(context);
		
		NETWORK_TYPE = Utils.getApnName(context); //wap/net
		OS_SDK = SystemInfoUtil.getSDKVersion(context);
		APP_VERSION_CODE = Integer.toString(Utils.getHostAppVersionCode(context));

		// Resources are loaded before country resolution, which queries MCCResourceLoader.
		initResources(context);
		initCountryCode(params);

		Logs.d(CLASS_NAME, "设备信息初始化完毕.");
    }
	
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private static void initCountryCode(Bundle params) {
        
        // Sources are tried in order until one gives a non-empty code: the country_id parameter,
        // the countryCode value in the Init preferences, the SIM MCC, and finally the default
        // locale's country.
        String current = params.getString("country_id");
        if(TextUtils.isEmpty(current)) {
            current = context.getSharedPreferences("Init", Context.MODE_PRIVATE).getString("countryCode","");
        }
        // The first three characters of the operator string are the MCC; e.g. operator 46000 gives
        // 460, which is looked up as an integer. An operator of exactly three characters is
        // skipped, and a non-numeric prefix throws NumberFormatException, which is caught so the
        // locale fallback still runs.
        if (TextUtils.isEmpty(current) && SIM_OPERATOR != null
                && SIM_OPERATOR.length() > 3) {
            try {
                current = MCCResourceLoader.getCountryCode(Integer.valueOf(SIM_OPERATOR.substring(0, 3)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        if (TextUtils.isEmpty(current)) {
            current = Locale.getDefault().getCountry();
        }
        
        // The locale country can be empty, and in that case no country is set.
        if(!TextUtils.isEmpty(current)) {
            IShareVarsOperater.setCountryVars(current);
        }
        /**
         * 台湾版SDK固定使用台湾地区
         */
        if(TextUtils.equals(SDK_TYPE, SDK_TYPE_TW)) {
            // Runs after the general assignment, so for the TW SDK type this call overrides
            // whatever was resolved above; the log line below still prints the resolved value, not
            // TW.
            IShareVarsOperater.setCountryVars(CountryValue.TW.getName());
            
        }
        Logger.d(CLASS_NAME, "init", "current is ：" + current);
    }
	
    private static String getLanguage() {
        String language = Locale.getDefault().getLanguage();
        // Locale.getScript exists only from API 21. From that level on, language zh with script
        // Hant becomes zh-Hant, while a locale with no script keeps the bare language code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String script = Locale.getDefault().getScript();
            if (!TextUtils.isEmpty(script)) {
                language = language + "-" + script;
            }
        }
        return language;
    }
	
	private static void initResources(Context c){
		// Both loaders share one try block, so an exception in loadLanguage skips initMccResource;
		// the failure is printed and initialization continues.
		try {
			ResourceLoader.getInstance(c).loadLanguage();
			MCCResourceLoader.getInstance(c).initMccResource();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    /**
     * Sets every static non-final field of this class from the Bundle entry named after that
     * field. A missing key therefore resets the field: primitives become zero or false, and String
     * fields become null.
     */
    public static void restore(Bundle params) {
        if (params == null) {
            return;
        }

        try {
            
            Class<?> nowClass = GlobalVars.class;
            Field[] allFields = nowClass.getDeclaredFields();
            int modifiers;
            Class<?> fieldCategory = null;
            String fieldName = "";

            for (Field field : allFields) {
                modifiers = field.getModifiers();

                fieldCategory = field.getType();
                fieldName = field.getName();

                // Final constants are skipped, but non-final defaults such as
                // PUBLISH_PLATFORM_OFFICIAL and SDK_VERSION are overwritten, with null when their
                // key is absent.
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)) {
                    if (fieldCategory.isPrimitive()) {
                        if (fieldCategory.equals(Integer.TYPE)) {
                            field.setInt(null, params.getInt(fieldName, 0));
                        } else if (fieldCategory.equals(Boolean.TYPE)) {
                            field.setBoolean(null, params.getBoolean(fieldName, false));
                        } else if (fieldCategory.equals(Byte.TYPE)) {
                            field.setByte(null, params.getByte(fieldName, (byte) 0));
                        } else if (fieldCategory.equals(Character.TYPE)) {
                            field.setChar(null, params.getChar(fieldName, (char) 0));
                        } else if (fieldCategory.equals(Short.TYPE)) {
                            field.setShort(null, params.getShort(fieldName, (short) 0));
                        } else if (fieldCategory.equals(Float.TYPE)) {
                            field.setFloat(null, params.getFloat(fieldName, (float) 0.0));
                        } else if (fieldCategory.equals(Double.TYPE)) {
                            field.setDouble(null, params.getDouble(fieldName, 0.0));
                        } else if (fieldCategory.equals(Long.TYPE)) {
                            field.setLong(null, params.getLong(fieldName, 0));
                        }
                    } else if (fieldCategory.equals(String.class)) {
                        field.set(null, params.getString(fieldName));
                    }
                    else if (Serializable.class.isAssignableFrom(fieldCategory)) {
                        field.set(null, params.getSerializable(fieldName));
                    }
                }
            }
        }
        catch (Exception e) {
            // An exception on one field ends the loop, and fields assigned before it keep their
            // new values.
            e.printStackTrace();
        }
    }
}
