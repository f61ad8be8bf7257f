/*
 * Builds a JSON snapshot of device, SIM, locale, app and SDK facts for log records. formatBaseInfo
 * puts a string version and then calls the five protected builders. Each builder returns its own
 * nested JSONObject, read mostly from the given proxy, android.os.Build, and helpers that are
 * given the shared CommonVars.context. Every builder catches its own exceptions, so a failure
 * leaves a partly filled section rather than aborting the whole snapshot.
 */
package com.brivovia.apmsdk.framework.log.info;

import android.os.Build;
import android.text.TextUtils;

import com.brivovia.apmsdk.framework.common.CommonVars;
import com.brivovia.apmsdk.framework.common.SharePreferenceCustom;
import com.brivovia.apmsdk.framework.common.utils.DeviceInfoUtil;
import com.brivovia.payment.lib.resource.MCCCode;
import com.brivovia.apmsdk.framework.common.utils.PackageUtil;
import com.brivovia.apmsdk.framework.common.utils.StorageUtil;
import com.brivovia.apmsdk.framework.log.LogContext;
import com.brivovia.payment.sdk.NativeApi;

import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * 基础信息, 只需要获取一次，且在程序运行期间不会改变的信息
 *
 */
public class BaseInfo {

    /**
     * Written as the string "1" under "ver". Changing it changes the version tag of every snapshot
     * this class builds.
     */
    public static final int VERSION = 1;

    /**
     * Keys are added in the order ver, device, sim, config, app, sdk. The sub-builders swallow
     * their own exceptions, so the outer catch is reached only if put itself fails, and whatever
     * was added before that is returned.
     */
    public JSONObject formatBaseInfo(LogContext.SystemProxy proxy) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ver", VERSION + "");
            jsonObject.put("device", getDeviceParams(proxy));
            jsonObject.put("sim", getSimParams(proxy));

            jsonObject.put("config", getConfigParams(proxy));
            jsonObject.put("app", getAppParams(proxy));
            jsonObject.put("sdk", getSdkParams(proxy));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 获得设备信息
     *
     * @param proxy
     * @return
     */
    protected JSONObject getDeviceParams(LogContext.SystemProxy proxy) {
        // Fields are added one at a time. If any call throws, every later key is skipped and the
        // object keeps only the keys added before it.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("os", proxy.getOSName());
            jsonObject.put("osver", proxy.getOSVersion());
            // The API level is stored as a string, e.g. 30 becomes "30". dpi and opengl below are
            // turned into strings the same way.
            jsonObject.put("api", "" + Build.VERSION.SDK_INT);
            jsonObject.put("screen", DeviceInfoUtil.getScreenPixels(CommonVars.context));
            jsonObject.put("ram", StorageUtil.getRamSize());
            jsonObject.put("inmem", StorageUtil.formatSize(StorageUtil.getInternalStorageAvaliableSize(CommonVars.context)));
            jsonObject.put("model", Build.MODEL);
            jsonObject.put("manufacturer", Build.MANUFACTURER);
            jsonObject.put("product", Build.PRODUCT);
            jsonObject.put("device", Build.DEVICE);
            jsonObject.put("mac", proxy.getMac());
            jsonObject.put("display", Build.DISPLAY);
            jsonObject.put("brand", Build.BRAND);
            jsonObject.put("abi", Build.CPU_ABI);
            jsonObject.put("abi2", Build.CPU_ABI2);
            jsonObject.put("dpi", DeviceInfoUtil.getScreenDpi(CommonVars.context) + "");
            jsonObject.put("opengl", DeviceInfoUtil.getVersionFromPackageManager(CommonVars.context) + "");
            jsonObject.put("device_id", proxy.getDeviceId());
            jsonObject.put("utdid", proxy.getUtdid());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * sim卡信息
     *
     * @param proxy
     * @return
     */
    protected JSONObject getSimParams(LogContext.SystemProxy proxy) {
        JSONObject jsonObject = new JSONObject();
        try {
            // iccid is stored first, so it survives when the country lookup below throws.
            jsonObject.put("iccid", proxy.getICCID());
            // The first three digits of a SIM operator code are its mobile country code, so an
            // operator "123456" looks up key 123 in MCCCode.array. A null operator throws
            // NullPointerException and a non-numeric prefix throws NumberFormatException. Both are
            // caught below and leave countryiso absent. A key with no entry gives null, and
            // JSONObject.put with a null value stores nothing.
            if (proxy.getSimOperator().length() >= 3) {
                jsonObject.put("countryiso", MCCCode.array.get(Integer.valueOf(proxy.getSimOperator().substring(0, 3))));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
    
    /**
     * 应用信息
     *
     * @param proxy
     * @return
     */
    protected JSONObject getAppParams(LogContext.SystemProxy proxy) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ci", proxy.getSDKCI());
            // biz_id is written only when non-empty. The other keys are written whenever their
            // value is non-null, even if it is an empty string.
            if (!TextUtils.isEmpty(proxy.getBizId())) {
                jsonObject.put("biz_id", proxy.getBizId());
            }
            jsonObject.put("appid", proxy.getGameId());
            jsonObject.put("gamesdkver", proxy.getGameSDKVersion());
            // The package name is looked up once and reused to find the version name.
            String packageName = PackageUtil.getPkgName(proxy.getContext());
            jsonObject.put("pkgname", packageName);
            jsonObject.put("verName", PackageUtil.getPackageVersionName(proxy.getContext(), packageName));
            jsonObject.put("chid", proxy.getChannelId());
            jsonObject.put("app_ver", proxy.getAppVersionCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * sdk信息
     *
     * @param proxy
     * @return
     */
    protected JSONObject getSdkParams(LogContext.SystemProxy proxy) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("shell", CommonVars.SDK_SHELL_VERSION); // SDK shell版本
            jsonObject.put("sdkver", CommonVars.SDK_VERSION); // SDK整体版本
            jsonObject.put("sover", NativeApi.getVersion()); //核心native库版本
            jsonObject.put("first_used_t", SharePreferenceCustom.getUserdata(CommonVars.context, "firstTimeUsed"));//首次使用时间
            jsonObject.put("upgrade_t", SharePreferenceCustom.getUserdata(CommonVars.context, "onlineUpdateTime")); //SDK在线升级完成时间
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * config 信息
     *
     * @param proxy
     * @return
     */
    protected JSONObject getConfigParams(LogContext.SystemProxy proxy) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Values follow the device's default locale at call time. getDisplayLanguage gives the
            // language name in that locale (e.g. "English"), and getCountry gives the region code
            // (e.g. "US", or an empty string if the locale has none).
            jsonObject.put("language", Locale.getDefault().getDisplayLanguage());
            jsonObject.put("country", Locale.getDefault().getCountry());
            // Passing false with TimeZone.SHORT asks for the short standard-time name. A zone that
            // observes daylight time still reports its standard name, e.g. "PST" rather than
            // "PDT".
            jsonObject.put("timezone", TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
