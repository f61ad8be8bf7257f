/*
 * Turns a device-info JSON object that uses script-side keys into two objects with the key names
 * used for third-party SDK reporting. getBaseObject picks a device id (IMEI when present,
 * otherwise GAID) and adds the raw ids, OS, brand, model, OS level and screen resolution, along
 * with cloud mode and build sequence. getCompleteExtraObject adds android id, locale, time zone,
 * simulator flag and user agent. Both return null when the helper was built with null, and
 * otherwise build a new object on each call unless the matching cached field is already set.
 */
package com.torbenix.unisdk.devinfo;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoHelper {

    /**
     * Keys read from the input object. Several output constants reuse them, so imei, gaid, oaid,
     * utdid, brand, model, country, language and time_zone keep their names, while android_id,
     * is_simulator, cloud_game_mode and apk_build_seq are renamed on output.
     */
    private interface LuaDevKey {
        String KEY_IMEI = "imei";
        String KEY_GAID = "gaid";
        String KEY_OAID = "oaid";
        String KEY_UTDID = "utdid";
        String KEY_BRAND = "brand";
        String KEY_MODEL = "model";
        String KEY_OS_VERSION = "os_version";
        String KEY_SCREEN_WIDTH = "screen_width";
        String KEY_SCREEN_HEIGHT = "screen_height";
        String KEY_ANDROID_ID = "android_id";
        String KEY_COUNTRY = "country";
        String KEY_LANGUAGE = "language";
        String KEY_TIME_ZONE = "time_zone";
        String KEY_IS_SIMULATOR = "is_simulator";
        String KEY_UA = "ua";
        String KEY_VERSIONS = "versions";
        String KEY_CLOUD_MODE = "cloud_game_mode";
        String KEY_APK_BUILD_SEQ = "apk_build_seq";
    }

    /**
     * Written as the value of the "os" key in every base object.
     */
    public static final String OS = "android";//固定属性，填写Android

    public static final String DEVICE_ID_TYPE_IMEI = "imei";
    public static final String DEVICE_ID_TYPE_GAID = "gaid";

    /*第三方sdk的设备id类型字段 相关*/
    public static final String CONST_DEVICE_ID_TYPE = "deviceIdType";
    public static final String CONST_DEVICE_ID = "deviceId";

    public static final String CONST_UA = "ua";
    public static final String CONST_DEVICE_IMEI = LuaDevKey.KEY_IMEI;
    public static final String CONST_DEVICE_IMSI = "imsi";
    public static final String CONST_DEVICE_GAID = LuaDevKey.KEY_GAID;
    public static final String CONST_DEVICE_OAID = LuaDevKey.KEY_OAID;
    public static final String CONST_DEVICE_UTDID = LuaDevKey.KEY_UTDID;
    public static final String CONST_DEVICE_ICCID = "iccid";
    public static final String CONST_DEVICE_RUNID = "runid";
    /**
     * 设备的运营商信息
     */
    public static final String CONST_DEVICE_OPERATOR = "operator";//device_operator

    /**
     * 设备的IP，若SDK有不支持此字段，忽略该参数即可
     */
    public static final String CONST_DEVICE_IP = "ip";
    /**
     * 设备的MAC地址，若SDK不支持此字段，忽略该参数即可
     */
    public static final String CONST_DEVICE_MAC = "mac";
    public static final String CONST_DEVICE_TIME = "time";
    public static final String CONST_DEVICE_NET = "net";
    public static final String CONST_DEVICE_PHONE = "phone";
    /**
     * device_brand
     */
    public static final String CONST_DEVICE_BRAND = LuaDevKey.KEY_BRAND;
    /**
     * device_model
     */
    public static final String CONST_DEVICE_MODEL = LuaDevKey.KEY_MODEL;
    public static final String CONST_DEVICE_OS = "os";
    public static final String CONST_DEVICE_HARDWARE = "hwf";
    /**
     * device_sys_version
     */
    public static final String CONST_DEVICE_FR = "fr";
    /**
     * device_screen
     */
    public static final String CONST_DEVICE_RES = "res";
    /**
     * device_oglversion
     */
    public static final String CONST_DEVICE_OPENGL_VER = "oglVer";
    public static final String CONST_DEVICE_CPU = "cpu";
    /**
     * 设备CPU的最大频率，该字段为可选字段
     */
    public static final String CONST_DEVICE_CPU_MAX_FREQ = "cpuMaxFreq";
    /**
     * 设备CPU的最小频率，该字段为可选字段
     */
    public static final String CONST_DEVICE_CPU_MIN_FREQ = "cpuMinFreq";

    /**
     * 设备CPU的品牌信息，该字段为可选字段
     */
    public static final String CONST_DEVICE_CPU_HARDWARE = "cpuHardware";

    /**
     * 设备的内存大小，该字段为可选字段
     */
    public static final String CONST_DEVICE_RAM_SIZE = "ramSize";


    // 字段信息来源：三方sdk
    //以下为可选字段

    public static final String CONST_DEVICE_UUID = "uuid";
    /**
     * android独有
     */
    public static final String CONST_DEVICE_ANDROID_ID = "androidID";
    public static final String CONST_DEVICE_COUNTRY = LuaDevKey.KEY_COUNTRY;
    /**
     * device_language
     */
    public static final String CONST_DEVICE_LANGUAGE = LuaDevKey.KEY_LANGUAGE;
    public static final String CONST_DEVICE_TIME_ZONE = LuaDevKey.KEY_TIME_ZONE;
    public static final String CONST_DEVICE_SDCARD_SIZE = "sdcardSize";

    public static final String CONST_DEVICE_TOTAL_SIZE = "totalSize";

    /**
     * 经度
     */
    public static final String CONST_DEVICE_LONGITUDE = "longitude";
    /**
     * 纬度
     */
    public static final String CONST_DEVICE_LATITUDE = "latitude";

    /**
     * 云游戏模式
     */
    public static final String CONST_CLOUD_MODE = "cloud_mode";

    /**
     * apk 的构建序号
     */
    public static final String CONST_APK_BUILD_SEQ = "apkBuildSeq";

    /**
     * 是否模拟器。
     */
    public static final String CONST_IS_SIMULATOR = "isSimulator";

    /**
     * The source of every field; when it is null, both getters return null.
     */
    private JSONObject mEjoyDevObj;

    /**
     * When set, these are returned as they are and no rebuild happens.
     */
    private JSONObject mUpdateBaseObj;
    private JSONObject mUpdateCompleteObj;


    public DeviceInfoHelper(JSONObject deviceObj) {
        // Kept by reference, so changes made later to the passed object show up the next time a
        // result is built.
        mEjoyDevObj = deviceObj;
    }

    /**
     * 获取 Base 信息。
     *
     * @return 返回 FenveVio 中获取到的信息。
     */
    public JSONObject getBaseObject() {
        if (mEjoyDevObj == null) {
            return null;
        }

        if (mUpdateBaseObj != null) {
            return mUpdateBaseObj;
        }

        // The puts below use fixed non-null names and string values, so the JSONException catch
        // only satisfies the checked signature, and any fields already put are kept.
        JSONObject result = new JSONObject();
        try {
            String imei = mEjoyDevObj.optString(LuaDevKey.KEY_IMEI);
            String gaid = mEjoyDevObj.optString(LuaDevKey.KEY_GAID);

            // IMEI wins when non-empty; otherwise GAID is used even if it is also empty. For
            // example, imei "" and gaid "abc" give type "gaid" and id "abc", and with both missing
            // the result is type "gaid" and id "".
            if (!TextUtils.isEmpty(imei)) {
                result.put(CONST_DEVICE_ID_TYPE, DEVICE_ID_TYPE_IMEI);
                result.put(CONST_DEVICE_ID, imei);
            } else {
                result.put(CONST_DEVICE_ID_TYPE, DEVICE_ID_TYPE_GAID);
                result.put(CONST_DEVICE_ID, gaid);
            }

            // Both raw ids are written whatever the choice above, so consumers can still read each
            // one.
            result.put(CONST_DEVICE_IMEI, imei);
            result.put(CONST_DEVICE_GAID, gaid);
            result.put(CONST_DEVICE_OAID, mEjoyDevObj.optString(LuaDevKey.KEY_OAID));
            result.put(CONST_DEVICE_UTDID, mEjoyDevObj.optString(LuaDevKey.KEY_UTDID));
            result.put(CONST_DEVICE_OS, OS);


            result.put(CONST_DEVICE_BRAND, mEjoyDevObj.optString(LuaDevKey.KEY_BRAND));
            result.put(CONST_DEVICE_MODEL, mEjoyDevObj.optString(LuaDevKey.KEY_MODEL));

            // The OS level is nested under "versions", and "fr" is added only when that object
            // exists and the level is non-empty; a level of 30 becomes "API Level-30".
            JSONObject versionObj = mEjoyDevObj.optJSONObject(LuaDevKey.KEY_VERSIONS);
            if (versionObj != null) {
                String osVer = versionObj.optString(LuaDevKey.KEY_OS_VERSION);

                if (!TextUtils.isEmpty(osVer)) {
                    result.put(CONST_DEVICE_FR, "API Level-" + osVer);
                }
            }

            // optInt yields 0 for missing or non-numeric values, so width 1080 and height 2340
            // give "1080*2340", and a missing pair gives "0*0".
            int screenHeight = mEjoyDevObj.optInt(LuaDevKey.KEY_SCREEN_HEIGHT);
            String screenWidth = String.valueOf(mEjoyDevObj.optInt(LuaDevKey.KEY_SCREEN_WIDTH));
            result.put(CONST_DEVICE_RES, screenWidth + "*" + screenHeight);

            result.put(CONST_CLOUD_MODE, mEjoyDevObj.optString(LuaDevKey.KEY_CLOUD_MODE));
            result.put(CONST_APK_BUILD_SEQ, mEjoyDevObj.optString(LuaDevKey.KEY_APK_BUILD_SEQ));
        } catch (JSONException e) {
            // ignore
        }
        return result;
    }

    /**
     * 获取补全信息。
     *
     * @return 返回 FenveVio 中获取到的信息。
     */
    public JSONObject getCompleteExtraObject() {
        if (mEjoyDevObj == null) {
            return null;
        }

        if (mUpdateCompleteObj != null) {
            return mUpdateCompleteObj;
        }

        JSONObject result = new JSONObject();
        try {
            // Each field is written even when empty, so every key is always present in the result.
            result.put(CONST_DEVICE_ANDROID_ID, mEjoyDevObj.optString(LuaDevKey.KEY_ANDROID_ID));
            result.put(CONST_DEVICE_COUNTRY, mEjoyDevObj.optString(LuaDevKey.KEY_COUNTRY));
            result.put(CONST_DEVICE_LANGUAGE, mEjoyDevObj.optString(LuaDevKey.KEY_LANGUAGE));
            result.put(CONST_DEVICE_TIME_ZONE, mEjoyDevObj.optString(LuaDevKey.KEY_TIME_ZONE));
            // optBoolean treats a missing key as false and also accepts the string "true"; the
            // result is stored as the text "true" or "false".
            result.put(CONST_IS_SIMULATOR, String.valueOf(mEjoyDevObj.optBoolean(LuaDevKey.KEY_IS_SIMULATOR)));
            result.put(CONST_UA, mEjoyDevObj.optString(LuaDevKey.KEY_UA));
        } catch (JSONException e) {
            // ignore
        }

        return result;
    }
}
