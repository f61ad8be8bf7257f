/*
 * Builds the static part of a log report as one JSONObject: a version string plus device, sim,
 * config, app and sdk sections, each filled by its own protected method from the
 * LogContext.SystemProxy, android.os.Build, CommonVars.context and helper utilities. Each section
 * method catches its own exceptions and returns the keys it had put before the failure, so one bad
 * lookup cuts short only its own section.
 */
package com.brivovia.apmsdk.log.info;

import android.os.Build;
import android.text.TextUtils;

import com.brivovia.apmsdk.common.CommonVars;
import com.brivovia.apmsdk.common.SharePreferenceCustom;
import com.brivovia.apmsdk.common.utils.DeviceInfoUtil;
import com.brivovia.apmsdk.common.utils.MCCCode;
import com.brivovia.apmsdk.common.utils.PackageUtil;
import com.brivovia.apmsdk.common.utils.StorageUtil;
import com.brivovia.apmsdk.log.LogContext;
import com.brivovia.payment.sdk.NativeApi;

import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

public class BaseInfo {

    public static final int VERSION = 1;

    /**
     * Sections are put in the order device, sim, config, app, sdk, and the object is returned even
     * when a section came back partly filled or empty.
     */
    public JSONObject formatBaseInfo(LogContext.SystemProxy systemProxy) {

        JSONObject baseObJ = new JSONObject();

        try {
            baseObJ.put("ver", VERSION + "");
            baseObJ.put("device", getDeviceParams(systemProxy));
            baseObJ.put("sim", getSimParams(systemProxy));
            baseObJ.put("config", getConfigParams(systemProxy));
            baseObJ.put("app", getAppParams(systemProxy));
            baseObJ.put("sdk", getSdkParams(systemProxy));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseObJ;

    }

    protected JSONObject getDeviceParams(LogContext.SystemProxy systemProxy) {

        JSONObject deviceObj = new JSONObject();

        try {
            deviceObj.put("os", systemProxy.getOSName());
            deviceObj.put("osver", systemProxy.getOSVersion());
            // The API level, dpi and OpenGL values are turned into strings by appending an empty
            // string.
            deviceObj.put("api", Build.VERSION.SDK_INT + "");
            // Screen, storage and OpenGL lookups use the shared CommonVars.context, while
            // identifiers such as IMEI and MAC come from the proxy.
            deviceObj.put("screen", DeviceInfoUtil.getScreenPixels(CommonVars.context));
            deviceObj.put("ram", StorageUtil.getRamSize());
            deviceObj.put("inmem", StorageUtil.formatSize(StorageUtil.getInternalStorageAvaliableSize(CommonVars.context)));
            deviceObj.put("exmem", StorageUtil.formatSize(StorageUtil.getExternalStorageAvaliableSize(CommonVars.context)));
            deviceObj.put("model", Build.MODEL);
            deviceObj.put("manufacturer", Build.MANUFACTURER);
            deviceObj.put("product", Build.PRODUCT);
            deviceObj.put("device", Build.DEVICE);
            deviceObj.put("imei", systemProxy.getIMEI());
            deviceObj.put("mac", systemProxy.getMac());
            deviceObj.put("display", Build.DISPLAY);
            deviceObj.put("brand", Build.BRAND);
            deviceObj.put("abi", Build.CPU_ABI);
            deviceObj.put("abi2", Build.CPU_ABI2);
            deviceObj.put("dpi", DeviceInfoUtil.getScreenDpi(CommonVars.context) + "");
            deviceObj.put("opengl", DeviceInfoUtil.getVersionFromPackageManager(CommonVars.context) + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceObj;
    }

    protected JSONObject getSimParams(LogContext.SystemProxy systemProxy) {

        JSONObject simObj = new JSONObject();

        try {
            simObj.put("phone", systemProxy.getPhoneNumber());
            simObj.put("imsi", systemProxy.getIMSI());
            simObj.put("iccid", systemProxy.getICCID());
            simObj.put("simoper", systemProxy.getSimOperator());
            // The first three characters of the operator code are parsed as an integer key into
            // MCCCode.array, so an operator code "12345" gives the key 123. A non-numeric prefix
            // makes Integer.valueOf throw, and the catch swallows it, so countryiso is absent
            // while the four keys above remain.
            if (systemProxy.getSimOperator().length() >= 3) {
                simObj.put("countryiso", MCCCode.array.get(Integer.valueOf(systemProxy.getSimOperator().substring(0, 3))));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return simObj;
    }

    protected JSONObject getAppParams(LogContext.SystemProxy systemProxy) {

        JSONObject appObj = new JSONObject();

        try {
            appObj.put("ci", systemProxy.getSDKCI());
            // biz_id is written only when the proxy returns a non-empty value, so the key can be
            // missing from the app section.
            if (!TextUtils.isEmpty(systemProxy.getBizId())) {
                appObj.put("biz_id", systemProxy.getBizId());
            }
            appObj.put("appid", systemProxy.getGameId());
            appObj.put("gamesdkver", systemProxy.getGameSDKVersion());
            // The package name and its version name are both looked up with the proxy's context
            // rather than CommonVars.context.
            String pkgName = PackageUtil.getPkgName(systemProxy.getContext());
            appObj.put("pkgname", pkgName);
            appObj.put("verName", PackageUtil.getPackageVersionName(systemProxy.getContext(), pkgName));
            appObj.put("chid", systemProxy.getChannelId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appObj;
    }

    protected JSONObject getSdkParams(LogContext.SystemProxy systemProxy) {

        JSONObject sdkObj = new JSONObject();

        try {
            // The shell value is a fixed literal in this class, while sdkver comes from CommonVars
            // and sover from the native library.
            sdkObj.put("shell", "3.5.3.1");
            sdkObj.put("sdkver", CommonVars.SDK_VERSION);
            sdkObj.put("sover", NativeApi.getVersion());
            // Both timestamps are read from the SDK's custom preferences under the keys
            // firstTimeUsed and onlineUpdateTime.
            sdkObj.put("first_used_t", SharePreferenceCustom.getUserdata(CommonVars.context, "firstTimeUsed"));
            sdkObj.put("upgrade_t", SharePreferenceCustom.getUserdata(CommonVars.context, "onlineUpdateTime"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sdkObj;
    }

    protected JSONObject getConfigParams(LogContext.SystemProxy systemProxy) {

        JSONObject configObj = new JSONObject();

        try {
            configObj.put("language", Locale.getDefault().getDisplayLanguage());
            configObj.put("country", Locale.getDefault().getCountry());
            // Passing false with TimeZone.SHORT yields the standard-time abbreviation even while
            // daylight saving time is in effect.
            configObj.put("timezone", TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return configObj;
    }
}
