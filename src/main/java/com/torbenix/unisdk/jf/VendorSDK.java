/*
 * Bridges a game's script layer to the XDataEngine analytics engine. String commands reach
 * jsonCast with JSON text, which is parsed and routed to handlers that initialize the engine,
 * update role and channel data, replace device info or commit events. Engine setup needs an
 * InitParam and an AgaConfig. initParam builds the InitParam from package info, the bundled
 * unisdk/sdkconfig.json asset and the caller's config. initServer always calls the engine's init
 * and sets sHasInitJF, while CAST_INIT_JF calls init only while that flag is false and then always
 * calls startService. The install and update times cached by initParam are read later by
 * checkEvent, and activity lifecycle callbacks are forwarded to the engine.
 */
package com.torbenix.unisdk.jf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Base64;

import cn.melbenex.sdk.export.AgaConfig;
import cn.melbenex.sdk.export.InitParam;

import com.torbenix.fenvevio.EjoyPreference;
import com.torbenix.fenvevio.utils.DeviceInfoUtil;
import com.torbenix.fenvevio.utils.JsonUtil;
import com.torbenix.fenvevio.utils.LogUtil;
import com.torbenix.unisdk.InitListener;
import com.torbenix.unisdk.SDKDelegate;
import com.torbenix.unisdk.SDKProxyBase;
import com.torbenix.unisdk.devinfo.DeviceInfoHelper;
import com.torbenix.unisdk.jf.utils.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VendorSDK extends SDKProxyBase {
    // required
    private static final String TAG = "JF";
    private static final String vendor_name = "JF";
    private static final String CONFIG_KEY_SERVER_DOMAIN = "server_domain";
    private static final String CONFIG_KEY_CHANNEL = "channel";
    private static final String CONFIG_KEY_GAME_ID = "game_id";
    private static final String CAST_UPDATE_DEVICE_INFO = "CAST_UPDATE_DEVICE_INFO";
    private static final String CAST_INIT_JF = "CAST_INIT_JF";
    private static final String CAST_UPDATE_DATA = "CAST_UPDATE_DATA";
    private static final String CAST_COMMIT_EVENT = "CAST_COMMIT_EVENT";
    private static final String BIZ_SRC = "hysdk";

    /**
     * Set by initParam from package info and read by checkEvent. They stay 0 until initParam runs,
     * or if the package lookup fails.
     */
    private static long sFirstInstallTime;
    private static long sLastUpdateTime;
    private static final String SP_KEY_LAST_UPDATE_TIME = "sp_key_last_update_time";

    /**
     * Cache of the parsed config asset, filled on the first successful load and reused by later
     * calls.
     */
    private static JSONObject sConfigJsonObj;
    /**
     * Becomes true once the engine's init has run through initServer or startWithConfig. After
     * that, startWithConfig skips init and only restarts the service.
     */
    private static boolean sHasInitJF;
    /**
     * Holds the last InitParam built by initParam; each call replaces it.
     */
    private static InitParam sInitParam;
    // optional
    private static String mCloudGameMode = LuaConstants.CloudMode.UNKNOWN; //网游通用云模式,用于区分移动端启动和云端启动
    private static String mCloudGameRunMode = LuaConstants.CloudRunMode.MODE_UNKNOWN; //网游云模式下游戏运行模式，用于区分游戏运行在本地端或是云服务端或是远端
    /**
     * Instance flag taken from the init meta data; startWithConfig ORs it with the config's own
     * debuggable value.
     */
    private boolean mDebuggable = false;

    private static final String META_KEY_DEBUGGABLE = "debuggable";
    private static final String EJOY_DOMAIN = ".torbenix.com";

    @Override
    protected void vendorInit(Activity activity, JSONObject meta_data, InitListener initListener, SDKDelegate delegate) {
        // The meta data flag is only stored here. Init reports success at once without touching
        // the engine, which is set up later by CAST_INIT_JF or initServer.
        mDebuggable = meta_data.optBoolean(META_KEY_DEBUGGABLE, false);
        onVendorInitSuccess();
    }

    // optional
    @Override
    public String getSDKName() {
        return vendor_name;
    }

    @Override
    public String getSDKVersionName() {
        return "2.0.18";
    }

    /**
     * Same as the four-argument form, with no token.
     */
    public static boolean initServer(Context context, boolean debuggable, String serverType) {
        return initServer(context, debuggable, serverType, null);
    }

    /**
     * 注意！此方法会使用参数中的debuggable和serverType初始化统计服务！
     *
     */
    public static boolean initServer(Context context, boolean debuggable, String serverType, String token) {
        if (TextUtils.isEmpty(serverType)) {
            return false;
        }

        // Because the JSONObject is empty, every config-derived field in initParam, such as ptid
        // and the cloud modes, becomes an empty string.
        InitParam param = initParam(context, new JSONObject());
        String server = getServerByType(context, serverType, token);
        XDataEngine.getInstance().init(param, new AgaConfig.Builder().debuggable(debuggable).setAgaApiServer(server).build());
        sHasInitJF = true;
        return true;
    }

    /**
     * Event params arrive as JSON text. Empty or unparsable text becomes an empty object rather
     * than stopping the commit. isUploadNow chooses commitEventToServer over the queued
     * commitEvent.
     */
    public static void commitEvent(String eventName, String params, boolean isUploadNow) {
        JSONObject jsonParams = toJson(params);

        if (isUploadNow) {
            XDataEngine.getInstance().commitEventToServer(eventName, jsonParams);
        } else {
            XDataEngine.getInstance().commitEvent(eventName, jsonParams);
        }
    }

    /**
     * Map form of the same choice; the map is passed to the engine as given.
     */
    public static void commitEvent(String eventName, Map<String, ?> map, boolean isUploadNow) {
        if (isUploadNow) {
            XDataEngine.getInstance().commitEventToServer(eventName, map);
        } else {
            XDataEngine.getInstance().commitEvent(eventName, map);
        }
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        // Each lifecycle hook calls the base class first, then forwards the same stage to the
        // engine.
        XDataEngine.getInstance().onResume();
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        XDataEngine.getInstance().onPause();
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        XDataEngine.getInstance().onDestroy();
    }

    @Override
    public void jsonCast(String callType, String data, byte[] bin) {
        // toJson never returns null, so every handler receives an empty object when data is empty
        // or malformed.
        JSONObject jsonData = toJson(data);
        LogUtil.i(TAG, "jsonCast, callType:" + callType + ", json:" + data);
        // Call types not listed here fall through the switch and are ignored.
        switch (callType) {
            case CAST_UPDATE_DEVICE_INFO:
                updateDeviceInfo(jsonData);
                break;
            case CAST_INIT_JF:
                startWithConfig(jsonData);
                break;
            case CAST_UPDATE_DATA:
                onUpdate(jsonData);
                break;
            case CAST_COMMIT_EVENT:
                commitEvent(jsonData);
                break;
        }
    }

    /**
     * Builds the log collector URL from the lowercased server type, an optional token and the
     * asset's server_domain. Example: type "Test" with token "a1" gives the prefix "test-a1". With
     * no domain, or the default domain, the host is that prefix plus "-log-collector" under the
     * default domain. With any other domain, the host is the prefix, then "-platform", then the
     * configured domain, followed by the path /log-collector/log/gbi_log.
     */
    private static String getServerByType(Context context, String serverType, String token) {
        String serverStr = serverType.toLowerCase();
        if (!TextUtils.isEmpty(token)) {
            serverStr += "-" + token;
        }

        // The domain comes from the cached asset. A missing asset or a missing key gives an empty
        // string, and so the default host.
        JSONObject configJson = loadJSONFromAsset(context);
        String serverDomain = configJson.optString(CONFIG_KEY_SERVER_DOMAIN);
        LogUtil.d(TAG, "getServerByType serverDomain:" + serverDomain);

        String apiServer;
        // A domain of exactly ".torbenix.com" also counts as the default. Any other domain must start
        // with its own dot, since it is joined right after "-platform".
        if (TextUtils.isEmpty(serverDomain) || EJOY_DOMAIN.equals(serverDomain)) {
            apiServer = "https://" + serverStr + "-log-collector.torbenix.com/log/gbi_log"; //默认线上地址
        } else {
            LogUtil.d(TAG, "getServerByType sdkconfig has server_domain, now set with jf url");
            apiServer = "https://" + serverStr + "-platform" + serverDomain + "/log-collector/log/gbi_log"; //根据配置的server_domain拼接
        }

        LogUtil.i(TAG, "getServerByType, url:" + apiServer);

        return apiServer;
    }


    /**
     * Turns the caller's config into an AgaConfig, using a built-in default for each missing
     * number or flag. It then initializes the engine once and starts the engine's service on every
     * call.
     */
    private void startWithConfig(JSONObject configJson) {
        if (configJson == null) {
            LogUtil.e(TAG, "startWithConfig failed, configJson is null!");
            return;
        }

        //解析初始化参数
        String apiServerUrl = configJson.optString(LuaConstants.ConfigKey.API_SERVER);
        // A missing cert_base64 decodes from an empty string to an empty array. Text that is not
        // valid Base64 makes Base64.decode throw IllegalArgumentException out of this method.
        byte[] certBytes = Base64.decode(configJson.optString(LuaConstants.ConfigKey.CERT_BASE64), Base64.DEFAULT);
        String certName = configJson.optString(LuaConstants.ConfigKey.CERT_NAME);
        boolean confDebuggable = configJson.optBoolean(LuaConstants.ConfigKey.DEBUGGABLE, false);
        // Debug output is on if either the config or the init meta data asks for it.
        boolean debuggable = confDebuggable || mDebuggable;

        // Defaults apply when a key is missing or can't be converted to an int: heart time 120000,
        // store size 10000, 50 per upload, 1 retry, upload time 30000 and 7 expire days.
        int heartTime = configJson.optInt(LuaConstants.ConfigKey.HEART_TIME, 120_000);
        int storeSize = configJson.optInt(LuaConstants.ConfigKey.MAX_STORE_SIZE, 10_000);
        int uploadCount = configJson.optInt(LuaConstants.ConfigKey.MAX_UPLOAD_COUNT, 50);
        int retryCount = configJson.optInt(LuaConstants.ConfigKey.RETRY_COUNT, 1);
        int uploadTime = configJson.optInt(LuaConstants.ConfigKey.UPLOAD_TIME, 30_000);
        int expireDay = configJson.optInt(LuaConstants.ConfigKey.EXPIRE_DAY, 7);
        boolean uploadInternalEvents = configJson.optBoolean(LuaConstants.ConfigKey.UPLOAD_INTERNAL_EVENTS_ENABLE, false);
        // The value is read as a JSON object and handed to the builder whole; any other value type
        // becomes null.
        JSONObject blackEventObj = configJson.optJSONObject(LuaConstants.ConfigKey.BLACK_EVENT_ARR);

        // A missing array gives length 0 and so an empty field array. optString turns any
        // non-string items into text.
        JSONArray jarray = configJson.optJSONArray(LuaConstants.ConfigKey.WHITE_PRIVACY_FIELDS);
        int jarraySize = jarray != null ? jarray.length() : 0;
        String[] fieldArr = new String[jarraySize];
        for (int i = 0; i < jarraySize; i++) {
            fieldArr[i] = jarray.optString(i);
        }

        // Same conversion for the allowed event prefixes.
        JSONArray eventPrefixArray = configJson.optJSONArray(LuaConstants.ConfigKey.WHITE_EVENT_PREFIX_ARR);
        int eventPrefixArraySize = eventPrefixArray != null ? eventPrefixArray.length() : 0;
        String[] eventPrefixArr = new String[eventPrefixArraySize];
        for (int i = 0; i < eventPrefixArraySize; i++) {
            eventPrefixArr[i] = eventPrefixArray.optString(i);
        }

        LogUtil.d(TAG, "startWithConfig debug:" + debuggable + ", meta debuggable:" + mDebuggable + ", config debuggable:" + confDebuggable);

        AgaConfig config = new AgaConfig.Builder()
                .setAgaApiServer(apiServerUrl)
                .setCAData(certName, certBytes)
                .debuggable(debuggable)
                .setHeartTime(heartTime)
                .setMaxStoreSize(storeSize)
                .setMaxUpload(uploadCount)
                .setRetryCount(retryCount)
                .setUploadTime(uploadTime)
                .setWhitePrivacyFields(fieldArr)
                .setWhiteEventPrefixArr(eventPrefixArr)
                .setExpire(expireDay)
                .setUploadInternalEventsEnable(uploadInternalEvents)
                .setBlackEventObj(blackEventObj)
                .build();

        Context context = getAppContext();
        //先初始化参数，再初始化 XDATA
         if (!sHasInitJF) {
             initParam(context, configJson);
             XDataEngine.getInstance().init(sInitParam, config);
             sHasInitJF = true;
         }

        //更新参数相关并开始上传
        XDataEngine.getInstance().startService(config);
    }

    /**
     * Builds and stores sInitParam. The version comes from package info, the game and app id from
     * the asset, channel data from DeviceInfoUtil or the asset, and the remaining fields from
     * configJson. It also caches the install and update times that checkEvent needs, so checkEvent
     * only sees real times after this has run.
     */
    private static InitParam initParam(Context context, JSONObject configJson) {
        sInitParam = new InitParam();
        sInitParam.context = context;
        sInitParam.sdkVer = getVersionName(context);
        JSONObject jsonObject = loadJSONFromAsset(context);
        sInitParam.gameId = jsonObject.optString(CONFIG_KEY_GAME_ID);
        // The app id is always set to the same value as the game id.
        sInitParam.appId = sInitParam.gameId;

        //渠道信息优先取Ds的值，Ds没有channelId时从sdkconfig的channel解析
        String channelId = DeviceInfoUtil.getDSChannelId(context);
        String subChannelId = DeviceInfoUtil.getDSSubChannelId(context);
        String channelBrand = DeviceInfoUtil.getDSChannelBrand(context);
        // Runs only when there is no DS channel id. The asset's channel hex string is converted to
        // bytes, passed through StringUtil.reverseBit and turned into a String using the platform
        // default charset. The sub channel and brand still come from DeviceInfoUtil.
        if (TextUtils.isEmpty(channelId)) {
            // handle bit
            String hex = jsonObject.optString(CONFIG_KEY_CHANNEL);
            channelId = new String(StringUtil.reverseBit(com.torbenix.fenvevio.utils.StringUtil.fromHexString(hex)));
        }
        sInitParam.channelId = channelId;
        sInitParam.subChannelId = subChannelId;
        sInitParam.channelBrand = channelBrand;
        sInitParam.bizSrc = BIZ_SRC;

        // optString gives an empty string for a missing key, and that empty value replaces the
        // static mode field's initial unknown value.
        mCloudGameMode = configJson.optString(LuaConstants.ConfigKey.CLOUD_GAME_MODE);
        sInitParam.cloudGameMode = mCloudGameMode;
        mCloudGameRunMode = configJson.optString(LuaConstants.ConfigKey.CLOUD_GAME_RUN_MODE);
        sInitParam.instantMode = configJson.optString(LuaConstants.ConfigKey.INSTANT_MODE);
        sInitParam.installReferrer = configJson.optString(LuaConstants.ConfigKey.INSTALL_REFERRER);
        sInitParam.cloudRunMode = mCloudGameRunMode;
        sInitParam.apkBuildSeq = configJson.optString(LuaConstants.ConfigKey.APK_BUILD_SEQ);
        sInitParam.ptid = configJson.optString(LuaConstants.ConfigKey.PTID);
        LogUtil.d(TAG, "init xdata params with ptid, " + sInitParam.ptid);
        LogUtil.d(TAG, "init xdata params with cloud info, cloudGameMode:" + sInitParam.cloudGameMode + ", cloudRunMode:" + sInitParam.cloudRunMode);
        LogUtil.d(TAG, "init xdata params with instant mode: " + sInitParam.instantMode);

        // Each of these is 0 when the package lookup fails.
        sFirstInstallTime = getPackageFirstInstallTime(context);
        sLastUpdateTime = getPackageLastUpdateTime(context);
        LogUtil.d(TAG, "first install time >> " + sFirstInstallTime + ", last update time >> " + sLastUpdateTime);
        return sInitParam;
    }

    /**
     * Handles CAST_COMMIT_EVENT. It requires a non-empty event_name, treats missing params as an
     * empty object, and reads is_upload_now from opts, defaulting to a queued commit. Example:
     * {"event_name":"a","opts":{"is_upload_now":true}} sends "a" with {} straight to the server.
     */
    private void commitEvent(JSONObject dataJson) {
        if (dataJson == null) {
            LogUtil.e(TAG, "commitEvent failed, data json is null!");
            return;
        }

        String eventName = dataJson.optString(LuaConstants.ParamKey.EVENT_NAME);
        if (TextUtils.isEmpty(eventName)) {
            LogUtil.e(TAG, "commitEvent failed, event_name is empty!");
            return;
        }

        JSONObject params =  dataJson.optJSONObject(LuaConstants.ParamKey.PARAMS);
        if (params == null) {
            params = new JSONObject();
        }

        JSONObject opts = dataJson.optJSONObject(LuaConstants.ParamKey.OPTIONS);
        boolean isUploadNow = false;
        if (opts != null) {
            isUploadNow = opts.optBoolean(LuaConstants.ParamKey.IS_UPLOAD_NOW, false);
        }

        // Runs before the event itself is committed, so a triggered sdk.install reaches the engine
        // ahead of the startup event.
        checkEvent(eventName);

        LogUtil.d(TAG, "begin commit event, name:" + eventName + ", isUploadNow:" + isUploadNow);
        if (isUploadNow) {
            XDataEngine.getInstance().commitEventToServer(eventName, params);
        } else {
            XDataEngine.getInstance().commitEvent(eventName, params);
        }
    }

    //游戏安装上报-统一上报sdk.startup.success事件
    private void checkEvent(String eventName) {
        if ("sdk.startup.success".equals(eventName)) {
            LogUtil.i(TAG, "checkEvent:" + eventName);
            long lastUpdateTime =  EjoyPreference.getLong(SP_KEY_LAST_UPDATE_TIME);
            if (lastUpdateTime != sLastUpdateTime) {
                // The value is saved before the commit, so a second startup event with the same
                // update time does not emit the install event again.
                EjoyPreference.setLong(SP_KEY_LAST_UPDATE_TIME, sLastUpdateTime);

                Map<String, Object> param = new HashMap<>();
                if (sFirstInstallTime > 0) {
                    param.put(XDataConstants.Key.INSTALL_TIME, sFirstInstallTime);
                } else {
                    LogUtil.e(TAG, "checkEvent failed, firstInstallTime is 0");
                }

                if (sLastUpdateTime > 0) {
                    param.put(XDataConstants.Key.UPDATE_TIME, sLastUpdateTime);
                } else {
                    LogUtil.e(TAG, "checkEvent failed, lastUpdateTime is 0");
                }
                // Always goes through the queued commitEvent, never direct upload. If neither time
                // was above 0, the map is still committed, empty.
                XDataEngine.getInstance().commitEvent("sdk.install", param);
            }
        }
    }

    /**
     * Copies known keys from the caller's JSON into a new InitParam and hands it to the engine.
     * Unknown keys are ignored, and fields whose keys are absent stay unset. Empty role and
     * account values are sent as the literal "empty", while channel ids are copied as given, empty
     * or not. Example: {"player_id":"","server_id":"7"} gives roleId "empty" and serverId "7".
     */
    private void onUpdate(JSONObject caller) {
        if (caller == null) {
            LogUtil.e(TAG, "onUpdate failed, data json is null!");
            return;
        }
        InitParam param = new InitParam();
        Iterator<String> iter = caller.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            // optString turns numbers and booleans into text, so a numeric level such as 12
            // becomes "12".
            String value = caller.optString(key);
            //RoleKey
            if (LuaConstants.RoleKey.ROLE_PLAYER_ID.equals(key)) {
                if (TextUtils.isEmpty(value)) {
                    param.roleId = "empty";
                } else {
                    param.roleId = value;
                }
                continue;
            }
            if (LuaConstants.RoleKey.ROLE_PLAYER_LEVEL.equals(key)) {
                if (TextUtils.isEmpty(value)) {
                    param.roleLevel = "empty";
                } else {
                    param.roleLevel = value;
                }
                continue;
            }
            if (LuaConstants.RoleKey.ROLE_PLAYER_NAME.equals(key)) {
                if (TextUtils.isEmpty(value)) {
                    param.roleName = "empty";
                } else {
                    param.roleName = value;
                }
                continue;
            }
            if (LuaConstants.RoleKey.ROLE_SERVER_ID.equals(key)) {
                if (TextUtils.isEmpty(value)) {
                    param.serverId = "empty";
                } else {
                    param.serverId = value;
                }
                continue;
            }
            if (LuaConstants.RoleKey.ROLE_SERVER_NAME.equals(key)) {
                if (TextUtils.isEmpty(value)) {
                    param.serverName = "empty";
                } else {
                    param.serverName = value;
                }
                continue;
            }
            if (LuaConstants.RoleKey.UID.equals(key)) {
                if (TextUtils.isEmpty(value)) {
                    param.accountId = "empty";
                } else {
                    param.accountId = value;
                }
                continue;
            }
            if (LuaConstants.RoleKey.CHANNEL_UID.equals(key)) {
                if (TextUtils.isEmpty(value)) {
                    param.chuid = "empty";
                } else {
                    param.chuid = value;
                }
                continue;
            }
            if (LuaConstants.RoleKey.CHANNEL_USER_TYPE.equals(key)) {
                if (TextUtils.isEmpty(value)) {
                    param.chUserType = "empty";
                } else {
                    param.chUserType = value;
                }
                continue;
            }

            //ConfigKey
            if (LuaConstants.ConfigKey.CHANNEL_ID.equals(key)) {
                param.channelId = value;
                continue;
            }
            if (LuaConstants.ConfigKey.SUB_CHANNEL.equals(key)) {
                param.subChannelId = value;
                continue;
            }

            // A non-empty api_server is pushed to the engine at once, as a config holding only
            // that server. This is separate from the param update below; the key sets nothing on
            // the param.
            if (LuaConstants.ConfigKey.API_SERVER.equals(key)) {
                LogUtil.i(TAG, "onUpdate api_server, key:" + key + ", value:" + value);
                if (!TextUtils.isEmpty(value)) {
                    AgaConfig config = new AgaConfig.Builder().setAgaApiServer(value).build();
                    XDataEngine.getInstance().onUpdateConfig(config);
                } else {
                    LogUtil.e(TAG, "onUpdate api_server failed, apiServer is null");
                }
            }
        }
        // Called once after the loop, even when no key matched.
        XDataEngine.getInstance().onUpdate(param);
    }

    /**
     * Rebuilds device info from the payload with DeviceInfoHelper. It sends the result as a JSON
     * object with "base" and "extra" members, inside an otherwise empty InitParam.
     */
    private void updateDeviceInfo(JSONObject data) {
        if (data == null) {
            LogUtil.w(TAG, "updateDeviceInfo failed, data is null");
            return;
        }

        DeviceInfoHelper helper = new DeviceInfoHelper(data);
        InitParam initParam = new InitParam();
        JSONObject baseInfoObj = helper.getBaseObject();
        JSONObject extraInfoObj = helper.getCompleteExtraObject();

        JSONObject updateObj = new JSONObject();
        JsonUtil.putJSONObject(updateObj, "base", baseInfoObj);
        JsonUtil.putJSONObject(updateObj, "extra", extraInfoObj);
        initParam.targetDeviceInfo = updateObj;

        XDataEngine.getInstance().onUpdate(initParam);
    }

    /**
     * Returns an empty string when package info can't be read.
     */
    private static String getVersionName(Context context) {
        try {
            PackageInfo packageinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageinfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Uses the application context and returns 0 when the lookup throws. checkEvent logs that case
     * and leaves the time out of the install event.
     */
    public static long getPackageFirstInstallTime(Context context) {
        context = context.getApplicationContext();

        // 包名
        String packageName = context.getPackageName();
        long firstInstallTime = 0L;
        try {
            PackageInfo packageinfo = context.getPackageManager().getPackageInfo(packageName,0);
            firstInstallTime = packageinfo.firstInstallTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return firstInstallTime;
    }

    /**
     * Same lookup for the last update time, with the same fallback to 0.
     */
    public static long getPackageLastUpdateTime(Context context) {
        context = context.getApplicationContext();

        // 包名
        String packageName = context.getPackageName();
        long lastUpdateTime = 0L;
        try {
            PackageInfo packageinfo = context.getPackageManager().getPackageInfo(packageName,0);
            lastUpdateTime = packageinfo.lastUpdateTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lastUpdateTime;
    }

    /**
     * Never returns null: empty input, or text that is not a JSON object, yields an empty object.
     */
    private static JSONObject toJson(String t) {
        JSONObject o = new JSONObject();
        if (TextUtils.isEmpty(t)) {
            return o;
        }

        try {
            o = new JSONObject(t);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return o;
    }

    /**
     * Reads unisdk/sdkconfig.json from assets once and caches it. A read or parse failure leaves
     * the cache empty, so this call returns a new empty object and the next call tries again.
     */
    private static JSONObject loadJSONFromAsset(Context context) {
        if (sConfigJsonObj == null) {
            try {
                InputStream is = context.getAssets().open("unisdk/sdkconfig.json");
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                String json = new String(buffer, "UTF-8");
                sConfigJsonObj = new JSONObject(json);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return sConfigJsonObj == null ? new JSONObject() : sConfigJsonObj;
    }
}
