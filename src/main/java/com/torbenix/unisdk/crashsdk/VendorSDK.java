/*
 * Connects a crash-reporting backend, reached through the CrashSdkImpl singleton, to the SDK proxy
 * framework. vendorInit sets up the singleton with the activity and config, attaches it as crash
 * handler for the main thread and for UIHandler, and only then registers this object for script
 * error callbacks. Script calls arrive through jsonCast as a type string plus JSON text, and each
 * type goes to a helper that reads fields with optString and forwards them to the singleton.
 * Script errors from either onReceiveError overload become custom log files, and activity start
 * and stop are forwarded as update codes.
 */
package com.torbenix.unisdk.crashsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.torbenix.fenvevio.EjoyCrash;
import com.torbenix.fenvevio.utils.LogUtil;
import com.torbenix.fenvevio.utils.UIHandler;
import com.torbenix.unisdk.InitListener;
import com.torbenix.unisdk.SDKDelegate;
import com.torbenix.unisdk.SDKProxyBase;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class VendorSDK extends SDKProxyBase implements EjoyCrash.OnReceiveErrorListener {

    /**
     * Returned by getSDKName as this vendor's identity in the framework.
     */
    private static final String vendor_name = "CRASH_SDK";
    private static final String TAG = "CRASH_SDK";

    /**
     * Call types matched by the jsonCast switch; any other string is only logged as a warning.
     */
    private static final String CAST_CRASH_SDK_UPDATE_DATA = "CAST_CRASH_SDK_UPDATE_DATA";
    private static final String CAST_INIT_CRASH_SDK = "CAST_INIT_CRASH_SDK";
    private static final String CAST_CREATE_CUSTOM_LOG = "CAST_CREATE_CUSTOM_LOG";
    private static final String CAST_ADD_HEADER_INFO = "CAST_ADD_HEADER_INFO";
    private static final String CAST_ADD_CACHED_INFO = "CAST_ADD_CACHED_INFO";


    /**
     * Shared across instances; it stays null after a failed read or parse, so the next
     * loadJSONFromAsset call tries again.
     */
    private static JSONObject sConfigJsonObj = null;

    /* unisdk 配置文件的字段*/
    private static final String CONFIG_KEY_CHANNEL_ID = "channel_id";
    private static final String CONFIG_KEY_GAME_ID = "game_id";
    private static final String CONFIG_KEY_PUBLISH_AREA = "publish_area";
    private static final String AREA_TW = "tw";

    /* LUA 参数 */
    private static final String LUA_PARAM_KEY_LOG_TYPE = "logType";
    private static final String LUA_PARAM_KEY_LOG_LEVEL = "logLevel";
    private static final String LUA_PARAM_KEY_ERR_MSG = "errMsg";
    private static final String LUA_PARAM_KEY_STACK_HASH = "stackHash";
    private static final String LUA_PARAM_KEY_STACK_TRACE = "stackTrace";
    private static final String LUA_PARAM_KEY_EXTRA = "extra";

    private static final String LUA_PARAM_KEY_UID = "uid";
    private static final String LUA_PARAM_KEY_KEY = "key";
    private static final String LUA_PARAM_KEY_VALUE = "value";

    /* CrashSDK 配置文件的字段 */
    private static final String CRASH_BLOCK_KEY_PLUGINS = "sdk_plugin";

    // TODO: 插件列表
    private String getAllPluginsString() {
        // Returns an empty string, so initWithConfig stores an empty value under the sdk_plugin
        // block.
        return "";
    }


    @Override
    protected void vendorInit(Activity activity, JSONObject jsonObject, InitListener initListener,
                              SDKDelegate delegate) {
        // Initialising before registering the listener means error callbacks forward to a
        // singleton that has already been set up.
        doInit(activity,jsonObject);
        EjoyCrash.registerErrorListener(this);
        // Success is reported without any result from doInit, and initListener is not called here.
        onVendorInitSuccess();
    }
    /**
     * 实际的 AndroidApi 初始化操作
     * @param activity
     */
    private void doInit(Activity activity, JSONObject jsonObject){
        CrashSdkImpl.getInstance().init(activity,jsonObject);
        // The same singleton seen through its ICrashHandler role, so the handler and the reporter
        // share one state.
        ICrashHandler crashHandler = CrashSdkImpl.getInstance();

        // init crash handler
        crashHandler.ensureCrashHandler(Looper.getMainLooper().getThread());
        UIHandler.setCrashHandler(crashHandler);
    }


    @Override
    protected void vendorExit(Activity activity) {
        CrashSdkImpl.getInstance().exit();
    }

    @Override
    public void jsonCast(String jsonType,String jsonParam,byte[] buffers){
        // toJSONObj never returns null, so the helpers can call optString directly; absent fields
        // come through as empty strings.
        JSONObject params = toJSONObj(jsonParam);
        LogUtil.i(TAG,"jsonCast callType=" + jsonType);
        // A switch on a String throws NullPointerException when jsonType is null.
        switch (jsonType){
            case CAST_INIT_CRASH_SDK:
                initWithConfig(params);
                break;
            case CAST_CRASH_SDK_UPDATE_DATA:
                refreshUserData(params);
                break;
            case CAST_CREATE_CUSTOM_LOG:
                createCustomLog(params);
                break;
            case CAST_ADD_HEADER_INFO:
                addHeaderInfo(params);
                break;
            case CAST_ADD_CACHED_INFO:
                addCacheInfo(params);
                break;
            default:
                LogUtil.w(TAG, "jsonCast Invalid callType=" + jsonType);
                break;
        }
    }

    /**
     * json 字符串转JSONObject
     *
     * @param jsonStr
     * @return
     */
    private JSONObject toJSONObj(String jsonStr) {
        // Null input and malformed JSON both end up as an empty object; a parse error only prints
        // its stack trace.
        JSONObject jsonObj = null;
        try {
            if (jsonStr != null) {
                jsonObj = new JSONObject(jsonStr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObj == null) {
            jsonObj = new JSONObject();
        }

        return jsonObj;
    }

    /**
     * 初始化配置信息
     *
     * @param params
     */
    private void initWithConfig(JSONObject params) {

        // 1. 初始化配置信息
        String channelID = params.optString(CONFIG_KEY_CHANNEL_ID);
        // Only the channel id is passed, with an empty second argument; a missing channel_id is
        // sent as "".
        CrashSdkImpl.getInstance().refreshData(channelID, "");

        // 2. 插入插件信息
        CrashSdkImpl.getInstance().addCrashStackBlock(CRASH_BLOCK_KEY_PLUGINS, getAllPluginsString());
    }

    /**
     * 刷新用户信息
     *
     * @param params
     */
    private void refreshUserData(JSONObject params) {
        // A missing uid is forwarded as "" and not skipped.
        String uid = params.optString(LUA_PARAM_KEY_UID);
        CrashSdkImpl.getInstance().updateUserData(uid);
    }

    /**
     * 创建自定义日志
     *
     * @param params
     */
    private void createCustomLog(JSONObject params) {
        /*
        参数
            logType：  string 日志类型
            logLevel：  string 日志等级
            errMsg：  string 错误信息
            stackHash:string stackHash（主要作用 日志的排重标志）
            stackTrace：   string 堆栈
            extra:       string 额外的信息
        */
        String stackTrace = params.optString(LUA_PARAM_KEY_STACK_TRACE);
        String logType = params.optString(LUA_PARAM_KEY_LOG_TYPE);
        String logLevel = params.optString(LUA_PARAM_KEY_LOG_LEVEL);
        String errMsg = params.optString(LUA_PARAM_KEY_ERR_MSG);
        String stackHash = params.optString(LUA_PARAM_KEY_STACK_HASH);
        String extra = params.optString(LUA_PARAM_KEY_EXTRA);
        // The argument order differs from the order the fields are read: stack trace, message,
        // level, hash, type, extra.
        CrashSdkImpl.getInstance().createCustomLogFile(stackTrace, errMsg, logLevel, stackHash, logType, extra);
    }

    /**
     * 添加header info
     *
     * @param params
     */
    private void addHeaderInfo(JSONObject params) {
        /*
            模块(string)：key   value(string)：value
         */
        String key = params.optString(LUA_PARAM_KEY_KEY);
        String value = params.optString(LUA_PARAM_KEY_VALUE);
        // optString returns "" for absent keys, so a pair with a missing or empty side is dropped
        // with a warning and not stored.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            LogUtil.w(TAG, "CrashSDK addHeaderInfo, key or value is empty string, ignored!");
            return;
        }
        CrashSdkImpl.getInstance().addHeaderInfo(key, value);
    }

    /**
     * 添加cache info
     *
     * @param params 含 key（板块）与 value（内容）
     */
    private void addCacheInfo(JSONObject params) {
        String key = params.optString(LUA_PARAM_KEY_KEY);
        String value = params.optString(LUA_PARAM_KEY_VALUE);
        // Same rule as addHeaderInfo: both key and value must be non-empty or nothing is stored.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            LogUtil.w(TAG, "CrashSDK addCacheInfo, key or value is empty string, ignored!");
            return;
        }
        CrashSdkImpl.getInstance().addCacheInfo(key, value);
    }

    @Override
    public void onReceiveError(String logType, String stackTrace, String extraInfo) {
        LogUtil.e(TAG, "receive script crash，logType:" + logType);
        // These defaults stay in place when the stack trace is empty or logType is neither "lua"
        // nor "csharp".
        String logLevel = "exception";
        String errorMessage = "";

        // On Android this is "\n"; split treats it as a regular expression, and a plain newline
        // matches itself.
        String split = System.getProperty("line.separator");

        if (!TextUtils.isEmpty(stackTrace)) {
            String[] stackTraces = stackTrace.split(split);
            if (stackTraces != null && stackTraces.length > 0) {
                // lua : error + stacktrace ; lua 第一行就是错误提示，需要放至ErrorMessage
                if ("lua".equals(logType)) {
                    logLevel = "exception";
                    errorMessage = stackTraces[0];
                } else if ("csharp".equals(logType)) {
                    // C# text carries the level first and the message second:
                    // "Error\nNullReference\nat ..." gives level "Error" and message
                    // "NullReference"; with a single line the message stays "".
                    logLevel = stackTraces[0];
                    errorMessage = stackTraces.length > 1 ? stackTraces[1] : "";
                }
            }
        }
        // The full trace is still passed whole, and no stack hash is available in this overload,
        // so null is sent.
        CrashSdkImpl.getInstance().createCustomLogFile(stackTrace, errorMessage, logLevel, null, logType, extraInfo);
    }

    @Override
    public void onReceiveError(String logType, String logLevel, String errorMessage, String stackTrace, String stackHash, String extraInfo) {
        LogUtil.e(TAG, "receive script crash，logType:" + logType);
        // logType；logLevel:错误等级；errorMessage（崩溃的一些信息）；stackTrace（堆栈）；stackHash ：hash值；extraInfo:扩展信息
        CrashSdkImpl.getInstance().createCustomLogFile(stackTrace, errorMessage, logLevel, stackHash, logType, extraInfo);
    }

    /**
     * 获取SDK的信息。
     *
     * @return SDK 名称
     */
    @Override
    public String getSDKName() {
        return VendorSDK.vendor_name;
    }

    /**
     * 获取SDK的版本信息。
     *
     * @return 版本号，不带空格
     */
    @Override
    public String getSDKVersionName() {
        return "3.3.2.1.5";
    }

    private String getCrashCacheType(String key) {
        return key;
    }

    /**
     * Reads unisdk/sdkconfig.json from the assets at most once per successful parse and caches it
     * in sConfigJsonObj; it never returns null and gives an empty object when loading fails.
     */
    private static JSONObject loadJSONFromAsset(Context context) {
        if (sConfigJsonObj == null) {
            String json = null;
            try {
                InputStream is = context.getAssets().open("unisdk/sdkconfig.json");
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                json = new String(buffer, "UTF-8");
                sConfigJsonObj = new JSONObject(json);
            } catch (IOException ex) {
                ex.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (sConfigJsonObj == null) {
            return new JSONObject();
        }

        return sConfigJsonObj;
    }

    @Override
    public void onStart(Activity activity) {
        // Start and stop both go through the same update call, with code 0 here and 2 in onStop.
        CrashSdkImpl.getInstance().update(0);
    }

    @Override
    public void onStop(Activity activity) {
        CrashSdkImpl.getInstance().update(2);
    }

}
