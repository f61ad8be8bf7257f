/*
 * Connects AppsFlyer attribution to the SDK layer. vendorInit reads the dev key and the log flag
 * from config, then initialises AppsFlyerLib with this object as its conversion listener. It
 * starts tracking unless the LDU preference stored by an earlier cast is set to 1. Casts from the
 * script side then complete the setup (customer id, currency, extra data, disable flags), log
 * events and toggle LDU, and that toggle persists across restarts. A one-time "init" startup event
 * is uploaded through JFUtil as soon as an AppsFlyer UID is available; it is tried both at init
 * and on conversion success, and init errors upload an "init_fail" event instead.
 */
package com.torbenix.unisdk.appsflyer;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.torbenix.fenvevio.EjoyPreference;
import com.torbenix.fenvevio.EjoySysinfo;
import com.torbenix.fenvevio.utils.JFUtil;
import com.torbenix.fenvevio.utils.JsonUtil;
import com.torbenix.fenvevio.utils.LogUtil;
import com.torbenix.unisdk.InitListener;
import com.torbenix.unisdk.SDKDelegate;
import com.torbenix.unisdk.SDKProxyBase;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VendorSDK extends SDKProxyBase implements AppsFlyerConversionListener {

    private static final String CAST_COMMIT_EVENT = "CAST_COMMIT_EVENT";
    private static final String CAST_UPDATE_UID = "CAST_UPDATE_UID";
    private static final String CAST_INIT_APPSFLYER = "CAST_INIT_APPSFLYER";
    public static final String CAST_SET_LIMIT_DATA_USAGE = "CAST_SET_LDU";

    /**
     * Set once the startup event has been sent and never reset; it is read and written only inside
     * the synchronized tryUploadEventStarup.
     */
    private boolean hasUploadEventStarup = false;
    /**
     * Activity from vendorInit, reused by the conversion callback and by
     * setCustomerIdAndLogSession.
     */
    private Activity mActivity = null;
    /**
     * Last non-empty AppsFlyer UID seen; it is included in every uploaded event.
     */
    private String mAppsFlyerUID = null;
    private String mAppsFlyerKey;
    /**
     * Boxed Boolean that is auto-unboxed wherever it is read.
     */
    private Boolean mOpenLog = false;
    /**
     * Set from "appsflyer_disable" by CAST_INIT_APPSFLYER; while true, enableLDU(false) does not
     * restart tracking.
     */
    private boolean mDisableAppsflyer = false;

    public static final void applogTrace(String message) {
        LogUtil.i(LOG_TAG, message);
    }

    public static final void applogError(String message) {
        Log.e(LOG_TAG, message);
    }

    @Override
    protected void vendorInit(Activity activity, JSONObject config, InitListener listener, SDKDelegate delegate) {
        mActivity = activity;

        // With no config the key is null; with config but no "af_dev_key" entry, optString gives
        // "".
        mAppsFlyerKey = config != null ? config.optString(AF_DEV_KEY) : null;
        mOpenLog = config != null && config.optBoolean("open_log", false);

        initAppsflyer(activity, mAppsFlyerKey);

        // Reported as success even when initAppsflyer failed, because that method catches every
        // Throwable itself.
        onVendorInitSuccess();
        applogTrace("onVendorInitSuccess");
    }

    private void initAppsflyer(Activity activity, String appsflyerKey) {
        try {
            AppsFlyerLib.getInstance().setDebugLog(mOpenLog);
            // AppsFlyer holds its launch reporting until a customer user id is set; setInit
            // supplies that id later.
            AppsFlyerLib.getInstance().waitForCustomerUserId(true);
            AppsFlyerLib.getInstance().init(appsflyerKey, this, activity.getApplicationContext());
            String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            AppsFlyerLib.getInstance().setAndroidIdData(androidId);
            AppsFlyerLib.getInstance().setCollectIMEI(false);

            // Only a stored value of exactly 1 skips start; any other value starts tracking.
            if(EjoyPreference.getInt(KEY_PREF_ENABLE_LDU) != 1) {
                AppsFlyerLib.getInstance().start(activity.getApplication());
            }else{
                LogUtil.d(LOG_TAG, "LDU enabled, don't start Appsflyer");
            }

            // The UID may already be available here; if it is not, onConversionDataSuccess tries
            // again.
            tryUploadEventStarup(activity);
            LogUtil.d(LOG_TAG, "[media_sdk]appsflyer android " + AppsFlyerLib.getInstance().getSdkVersion());
        } catch (Throwable e) {
            e.printStackTrace();
            applogError("initApplog error=" + e.getMessage());

            uploadInitFailEvent(activity, e.getMessage());
        }
    }

    @Override
    public void onConversionDataSuccess(Map<String, Object> conversionData) {
        applogTrace("onConversionDataSuccess map=" + conversionData);

        // Second chance to send the startup event once attribution data arrives; the flag keeps it
        // from being sent twice.
        tryUploadEventStarup(mActivity);
    }

    @Override
    public void onConversionDataFail(String s) {
        applogTrace("onConversionDataFail s=" + s);
    }

    @Override
    public void onAppOpenAttribution(Map<String, String> map) {
        applogTrace("onAppOpenAttribution map=" + map);
    }

    @Override
    public void onAttributionFailure(String s) {
        applogTrace("onAttributionFailure " + s);
    }

    @Override
    public void jsonCast(String callType, String jsonData, byte[] params) {
        JSONObject json = toJson(jsonData);
        applogTrace("jsonCast: " + callType + " ,json: " +jsonData);
        switch (callType) {
            case CAST_INIT_APPSFLYER:
                setInit(json);
                break;

            case CAST_COMMIT_EVENT:
                commitEvent(json);
                break;

            case CAST_UPDATE_UID:
                setUniqueId(json);
                break;

            case CAST_SET_LIMIT_DATA_USAGE:
                JSONObject data = toJson(jsonData);
                // When "enable_ldu" is missing it counts as false, which can restart tracking.
                enableLDU(data.optBoolean("enable_ldu", false));
                break;

            default:
                break;
        }
    }

    /**
     * The 1/0 value is stored first so the next vendorInit honours it; enabling stops tracking,
     * while disabling restarts it only when config has not disabled AppsFlyer and tracking is
     * currently stopped, clearing the stop state with stop(false) before start.
     */
    private void enableLDU(boolean enable) {
        LogUtil.d(LOG_TAG, "enable LDU:" + enable);
        EjoyPreference.setInt(KEY_PREF_ENABLE_LDU, enable ? 1:0);
        if(enable) {
            LogUtil.d(LOG_TAG, "stop appsflyer");
            AppsFlyerLib.getInstance().stop(true, getAppContext());
        }else{
            if (!mDisableAppsflyer && AppsFlyerLib.getInstance().isStopped()) {
                LogUtil.d(LOG_TAG, "start appsflyer");
                AppsFlyerLib.getInstance().stop(false, getAppContext());
                AppsFlyerLib.getInstance().start(getAppContext());
            }
        }
    }
    /**
     * Order: debug logging is on if either open_log or "debuggable" is set; additional data comes
     * next, then the customer id, IMEI collection and currency; last, the stop or restart
     * decision. The "enable_ldu" read here stops tracking for this session only and is not stored
     * in the preference, unlike in enableLDU.
     */
    private void setInit(JSONObject json) {
        try {
            boolean debuggable = json.optBoolean("debuggable", false);
            AppsFlyerLib.getInstance().setDebugLog(mOpenLog || debuggable);

            JSONObject map = json.optJSONObject("additionalData");
            if (map != null) {
                AppsFlyerLib.getInstance().setAdditionalData(JsonUtil.toMap(map));
            }

            String uid = EjoySysinfo.getUtdid();

            // Setting the customer id releases the hold requested by waitForCustomerUserId(true)
            // in initAppsflyer and logs the session.
            AppsFlyerLib.getInstance().setCustomerIdAndLogSession(uid, mActivity);

            boolean collectIMEI = json.optBoolean("collect_imei", false);
            AppsFlyerLib.getInstance().setCollectIMEI(collectIMEI);

            // Falls back to "USD" when "currency_code" is absent.
            String currency = json.optString("currency_code", "USD");

            AppsFlyerLib.getInstance().setCurrencyCode(currency);

            mDisableAppsflyer = json.optBoolean("appsflyer_disable", false);
            boolean ldu = json.optBoolean("enable_ldu", false);
            // Either flag stops tracking; otherwise a stopped tracker is restarted, including one
            // stopped by a stored LDU preference at init.
            if (mDisableAppsflyer || ldu) {
                AppsFlyerLib.getInstance().stop(true, getAppContext());
            }else {
                if (AppsFlyerLib.getInstance().isStopped()) {
                    applogTrace("warnning, appsflyer is stop tracking do to lua config: " + json);
                    AppsFlyerLib.getInstance().stop(false, getAppContext());
                    AppsFlyerLib.getInstance().start(getAppContext());
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
            applogError("setInit error=" + e.getMessage());

            uploadInitFailEvent(getActivity(), e.getMessage());
        }
    }

    private void setRegister(String jsonData) {
        try {
            JSONObject json = new JSONObject(jsonData);
            json.getString("uid");
            applogTrace("注册打点成功");
        } catch (Exception e) {
            e.printStackTrace();
            applogError("setRegister 错误=" + e.getMessage());
        }
    }

    private void setUniqueId(JSONObject json) {
        try {
            json.optString("uid");
            applogTrace("setUniqueId 成功");
        } catch (Exception e) {
            e.printStackTrace();
            applogError("setUniqueId 错误=" + e.getMessage());
        }
    }

    /**
     * Copies each key of "params" into the event map as it is, so nested JSON stays as JSON
     * objects; for example {"event_name":"purchase","params":{"price":9.99}} logs "purchase" with
     * {price=9.99}, and an empty event name logs nothing to AppsFlyer.
     */
    private void commitEvent(JSONObject json) {
        try {
            String eventName = json.optString("event_name");
            if (!TextUtils.isEmpty(eventName)) {
                Map<String, Object> eventValues = new HashMap<>();
                JSONObject params = json.optJSONObject("params");
                if (params != null) {
                    Iterator<String> it = params.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        eventValues.put(key, params.opt(key));
                    }
                }

                applogTrace("commitEvent, event_name:" + eventName + ", params:" + params);
                AppsFlyerLib.getInstance().logEvent(getAppContext(), eventName, eventValues);
                applogTrace("commitEvent 成功");
            } else {
                applogTrace("commitEvent failed, event_name is empty!");
            }
        } catch (Exception e) {
            applogError("commitEvent 错误=" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Same fallback as in the APM bridge: null, empty or unparsable text gives an empty object,
     * never null.
     */
    private JSONObject toJson(String jsonStr) {
        JSONObject json = new JSONObject();
        if (TextUtils.isEmpty(jsonStr)) {
            return json;
        }
        try {
            json = new JSONObject(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Reports channel, vendor, version and the error message, plus the UID when AppsFlyer already
     * has one; Throwable is caught so reporting can never break init.
     */
    private void uploadInitFailEvent(Context context, String errorMessage) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("channel", CHANNEL_NAME);
            params.put("vendor", VENDOR_NAME);
            params.put("version", VERSION);
            params.put("error_message", errorMessage);

            if (!TextUtils.isEmpty(AppsFlyerLib.getInstance().getAppsFlyerUID(context))) {
                mAppsFlyerUID = AppsFlyerLib.getInstance().getAppsFlyerUID(context);
                params.put("AppsFlyerUID", mAppsFlyerUID);
            }

            applogTrace("upload init fail event");
            JFUtil.uploadEvent(JF_EVENT_SDK_STARTUP_3RD, "init_fail", params);
        } catch (Throwable throwable) {
            applogError("jfUploadEvent e=" + throwable.getMessage());
        }
    }

    /**
     * Synchronized so that the init path and the conversion callback cannot both upload. It
     * returns whether the event has been sent, now or earlier; for example, a first call with an
     * empty UID returns false, a later call once the UID exists uploads and returns true, and
     * every call after that returns true without uploading.
     */
    private synchronized boolean tryUploadEventStarup(Context context) {
        LogUtil.i("tryUploadEventStarup");

        if (!TextUtils.isEmpty(AppsFlyerLib.getInstance().getAppsFlyerUID(context)) && !hasUploadEventStarup) {
            hasUploadEventStarup = true;
            mAppsFlyerUID = AppsFlyerLib.getInstance().getAppsFlyerUID(context);
            jfUploadEvent(JF_EVENT_SDK_STARTUP_3RD, "init");
        }
        return hasUploadEventStarup;
    }

    /**
     * Sends the event id and status with channel, vendor, version and the cached UID, which may
     * still be null if none was seen yet.
     */
    private void jfUploadEvent(String eid, String status) {
        try {
            applogTrace("上报经分事件 event=" + eid);
            Map<String, String> params = new HashMap<>();
            params.put("channel", CHANNEL_NAME);
            params.put("vendor", VENDOR_NAME);
            params.put("version", VERSION);
            params.put("AppsFlyerUID", mAppsFlyerUID);
            JFUtil.uploadEvent(eid, status, params);
        } catch (Throwable throwable) {
            applogError("jfUploadEvent e=" + throwable.getMessage());
        }
    }

    @Override
    public String getSDKName() {
        return VENDOR_NAME;
    }

    @Override
    public String getSDKVersionName() {
        return VERSION;
    }

    /**
     * Preference key under which enableLDU stores 1 or 0 and which initAppsflyer reads.
     */
    private static final String KEY_PREF_ENABLE_LDU = "EJOY_APPSFLYER_ENABLE_LDU";
    private static final String AF_DEV_KEY = "af_dev_key";
    private static final String CHANNEL_NAME = "appsflyer";
    private static final String VENDOR_NAME = "APPSFLYER";
    private static final String JF_EVENT_SDK_STARTUP_3RD = "sdk.startup.3rd";
    /**
     * Reported as the SDK version and included in every uploaded event.
     */
    private static final String VERSION = "6.14.2.1";
    private static final String LOG_TAG = "APPSFLYER#AF";
}
