/*
 * Answers Lua's questions about the device and the app as plain values or small JSON objects, and
 * runs the system actions Lua asks for. Most methods reach the system through ctx(), which uses
 * the application context from init or, failing that, the hub's. Methods that take an Activity use
 * it instead. The callback variants answer a Lua callback id through LuaCall rather than returning
 * a value. A JSON error is printed and leaves whatever was already put.
 */
package com.torbenix.fenvevio;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.torbenix.fenvevio.cutout.CutoutGetter;
import com.torbenix.fenvevio.cutout.CutoutInfo;
import com.torbenix.fenvevio.utils.NetworkUtil;

import cn.melbenex.sdk.ta.utdid2.device.UTDevice;
import cn.melbenex.sdk.xdata.deviceid.AdvertisingIdProvider;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.UUID;

/**
 * Device and app facts for Lua, and the system actions it asks for (open an app or a URL, set
 * the brightness). Ids: utdid (per install), uuid (per install, the bridge's own), Android id;
 * the Google advertising id comes from Play Services (empty without them); the OAID comes from
 * vendor services this build does not carry, so it is empty.
 */
public class EjoySysinfo {

    /**
     * The application context shared by every method. It is set by init, or lazily by ctx() from
     * the hub.
     */
    private static Context sContext;

    /** The battery as read at one moment. */
    public static class BatteryInfo {
        /**
         * Counts up to scale. Both are -1 when no battery broadcast was available.
         */
        public final int level;
        public final int scale;
        public final int status;
        public final int plugged;
        /**
         * The raw extra, in tenths of a degree Celsius as Android reports it. convertJsonObj
         * divides it by 10.
         */
        public final int temperature;

        BatteryInfo(int level, int scale, int status, int plugged, int temperature) {
            this.level = level;
            this.scale = scale;
            this.status = status;
            this.plugged = plugged;
            this.temperature = temperature;
        }

        public JSONObject convertJsonObj() {
            JSONObject json = new JSONObject();
            try {
                json.put("level", level);
                json.put("scale", scale);
                // Integer division: level 57 of scale 100 gives 57, and level 1 of scale 3 gives
                // 33. A scale of 0 or -1 gives -1.
                json.put("percent", scale > 0 ? level * 100 / scale : -1);
                json.put("status", status);
                // A full battery counts as charging, so it reads true while it stays at full.
                json.put("charging", status == BatteryManager.BATTERY_STATUS_CHARGING
                        || status == BatteryManager.BATTERY_STATUS_FULL);
                json.put("plugged", plugged);
                // A raw value of 312 becomes 31.2.
                json.put("temperature", temperature / 10.0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }
    }

    public static void init(Activity activity) {
        sContext = activity.getApplicationContext();
    }

    /**
     * Prefers the context from init. Otherwise it takes the hub's application context and keeps it
     * for later calls. Before either init or the hub's onCreate it returns null, so both must come
     * first.
     */
    private static Context ctx() {
        if (sContext == null && FenveVio.getInstance().getAppCtx() != null) {
            sContext = FenveVio.getInstance().getAppCtx();
        }
        return sContext;
    }

    /**
     * Wraps a single result as {"value": v}. With org.json, putting a null v removes the key, so
     * the object stays empty.
     */
    private static JSONObject value(Object v) {
        JSONObject json = new JSONObject();
        try {
            json.put("value", v);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    // ---- ids ----

    public static String getUtdid() {
        return UTDevice.getUtdid(ctx());
    }

    /**
     * Makes a random UUID on the first call and stores it in the bridge's sysinfo preferences.
     * Later calls read the stored value, so it lasts until the app's data is cleared. Being
     * synchronized keeps two first calls in this process from storing two different ids.
     */
    public static synchronized String getUuid() {
        SharedPreferences prefs = ctx().getSharedPreferences("fenvevio_sysinfo", Context.MODE_PRIVATE);
        String uuid = prefs.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    public static String getOAID() {
        return "";
    }

    /**
     * Only an IOException becomes "". Any other exception from the provider reaches the caller.
     */
    public static String getGoogleAdvertisingId() {
        try {
            return AdvertisingIdProvider.getAdvertisingIdInfo(ctx()).getId();
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Starts a new thread for every call and answers cbid from that thread. The answer is
     * {"value", "succ": true} on success, or {"succ": false, "msg"} when the lookup throws an
     * IOException.
     */
    public static void getGoogleAdvertisingIdAysnc(final int cbid) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject result = new JSONObject();
                try {
                    // The inner try turns a failed lookup into a reply. The outer catch only
                    // handles JSON put errors, after which the partly filled object is still sent.
                    try {
                        result.put("value", AdvertisingIdProvider.getAdvertisingIdInfo(ctx()).getId());
                        result.put("succ", true);
                    } catch (IOException e) {
                        result.put("succ", false);
                        result.put("msg", e.getMessage());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LuaCall.onAsyncCallResponse(cbid, result, null);
            }
        }).start();
    }

    public static JSONObject getDeviceWithAndroidId(JSONObject params, byte[] chunk) {
        String androidId = Settings.Secure.getString(ctx().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings returns null when no Android id exists, and then the bridge's own uuid stands
        // in its place.
        return value(androidId == null ? getUuid() : androidId);
    }

    public static JSONObject deviceId() {
        return value(getUtdid());
    }

    // ---- battery ----

    public static BatteryInfo readBattery(Context context) {
        // Registering a null receiver for the sticky battery broadcast returns the last one sent
        // without subscribing, so there is nothing to unregister.
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent == null) {
            // Without a sticky intent, level and scale are -1, so percent becomes -1 and charging
            // is false.
            return new BatteryInfo(-1, -1, BatteryManager.BATTERY_STATUS_UNKNOWN, 0, 0);
        }
        return new BatteryInfo(intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1),
                intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1),
                intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN),
                intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0),
                intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0));
    }

    public static JSONObject getBattery() {
        return readBattery(ctx()).convertJsonObj();
    }

    public static void getBatteryV2(int cbid) {
        // Reads the battery and answers at once on the calling thread.
        LuaCall.onAsyncCallResponse(cbid, getBattery(), null);
    }

    /**
     * The battery with the extra facts asked for ("fields": "voltage", "health", "technology").
     */
    public static void getBatteryExt(int cbid, JSONObject params) {
        JSONObject result = getBattery();
        // Reads the sticky broadcast a second time for the extra values. If it is missing, the
        // result has only the plain battery facts.
        Intent intent = ctx().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        try {
            if (intent != null) {
                result.put("voltage", intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0));
                result.put("health", intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0));
                // A null technology string removes the key rather than storing null.
                result.put("technology", intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LuaCall.onAsyncCallResponse(cbid, result, null);
    }

    // ---- network ----

    /** The code of NetworkUtil's type: -2 Wi-Fi, a mobile sub type, 0 unknown or none. */
    public static int getNetworkType() {
        return NetworkUtil.getNetworkType(ctx()).getCode();
    }

    public static String getNetworkTypeName() {
        return NetworkUtil.getNetworkType(ctx()).getName();
    }

    /**
     * A missing Wi-Fi service or connection info gives 0 for rssi and link_speed. Any exception is
     * printed and returns the keys put so far.
     */
    public static JSONObject getWifiInfo() {
        JSONObject json = new JSONObject();
        try {
            WifiManager wm = (WifiManager) ctx().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            json.put("connected", NetworkUtil.isWifiNetwork(ctx()));
            json.put("rssi", info == null ? 0 : info.getRssi());
            json.put("link_speed", info == null ? 0 : info.getLinkSpeed());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Without a telephony service both operator fields are empty strings. The connected flag comes
     * from NetworkUtil either way.
     */
    public static JSONObject getMobileInfo() {
        JSONObject json = new JSONObject();
        try {
            TelephonyManager tm = (TelephonyManager) ctx().getSystemService(Context.TELEPHONY_SERVICE);
            json.put("operator", tm == null ? "" : tm.getSimOperator());
            json.put("operator_name", tm == null ? "" : tm.getSimOperatorName());
            json.put("connected", NetworkUtil.isMobileNetwork(ctx()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * True only when the active network carries the VPN transport. It is false with no
     * connectivity service, no active network or no capabilities.
     */
    public static boolean isVPNConnected() {
        ConnectivityManager cm = (ConnectivityManager) ctx().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null || cm.getActiveNetwork() == null) {
            return false;
        }
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }

    // ---- device ----

    public static JSONObject getScreen(JSONObject params, byte[] chunk) {
        JSONObject json = new JSONObject();
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) ctx().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(dm);
        try {
            json.put("width", dm.widthPixels);
            json.put("height", dm.heightPixels);
            json.put("density", dm.density);
            json.put("dpi", dm.densityDpi);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Sizes are in bytes as ActivityManager reports them. low and threshold are its own low-memory
     * flag and limit.
     */
    public static JSONObject getMemory(Activity activity) {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        JSONObject json = new JSONObject();
        try {
            json.put("total", info.totalMem);
            json.put("avail", info.availMem);
            json.put("low", info.lowMemory);
            json.put("threshold", info.threshold);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Gives total and available bytes of the file system that holds dir. StatFs throws for a path
     * it cannot stat, which getStorage turns into an empty object.
     */
    private static JSONObject space(java.io.File dir) throws JSONException {
        JSONObject json = new JSONObject();
        StatFs stat = new StatFs(dir.getPath());
        json.put("total", stat.getTotalBytes());
        json.put("avail", stat.getAvailableBytes());
        return json;
    }

    /** The space of the app's internal storage. */
    public static JSONObject getStorage(Activity activity) {
        try {
            return space(activity.getFilesDir());
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /** The space of internal and, when mounted, external storage. */
    public static JSONObject getStorageInfo(Activity activity) {
        JSONObject json = new JSONObject();
        try {
            json.put("internal", space(activity.getFilesDir()));
            java.io.File ext = activity.getExternalFilesDir(null);
            // "external" appears only when the app's external dir exists and shared storage is
            // mounted. An exception there still keeps "internal" in the result.
            if (ext != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                json.put("external", space(ext));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    public static JSONObject getOpenGLInfo(JSONObject params, byte[] chunk) {
        ActivityManager am = (ActivityManager) ctx().getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = am.getDeviceConfigurationInfo();
        JSONObject json = new JSONObject();
        try {
            // getGlEsVersion formats the packed int below: 0x00030002 has major 3 in the upper 16
            // bits and minor 2 in the lower, and reads "3.2".
            json.put("version", info.getGlEsVersion());
            json.put("req_gles_version", info.reqGlEsVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static String getAppName() {
        ApplicationInfo info = ctx().getApplicationInfo();
        return String.valueOf(ctx().getPackageManager().getApplicationLabel(info));
    }

    /**
     * Null when the package manager does not know this package. The version getters then report 0
     * or "".
     */
    private static PackageInfo packageInfo() {
        try {
            return ctx().getPackageManager().getPackageInfo(ctx().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getAppVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getPackageName() {
        return ctx().getPackageName();
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static JSONObject getDeviceStaticInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("brand", getBrand());
            json.put("model", getModel());
            json.put("os_version", getOSVersion());
            json.put("sdk_int", Build.VERSION.SDK_INT);
            // The first supported ABI is the preferred one. A device listing none gives "".
            json.put("abi", Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "");
            json.put("package", getPackageName());
            json.put("app_version_name", getAppVersionName());
            json.put("app_version_code", getAppVersionCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /** The system properties named in "keys", each with its value ("" when unset). */
    public static JSONObject getSystemProperties(JSONObject params) {
        JSONObject json = new JSONObject();
        try {
            // Reached through reflection, since this class is not in the public SDK. Any failure
            // stops the loop and returns the keys gathered so far.
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            org.json.JSONArray keys = params.optJSONArray("keys");
            // With no "keys" array the result is an empty object.
            for (int i = 0; keys != null && i < keys.length(); i++) {
                json.put(keys.getString(i), get.invoke(null, keys.getString(i), ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    // ---- cutout ----

    public static String getCutoutInfo() {
        // Uses the hub's current activity rather than ctx(). A null info gives "".
        CutoutInfo info = CutoutGetter.getInstance().getCutoutInfo(FenveVio.getInstance().getCtx());
        return info == null ? "" : info.toJson().toString();
    }

    public static void setManualCutoutInfo(JSONObject params) {
        CutoutGetter.getInstance().setManualCutoutInfo(params);
    }

    // ---- apps and URLs ----

    public static boolean hasPkgInstalled(Activity activity, String pkgName) {
        try {
            activity.getPackageManager().getPackageInfo(pkgName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean openApp(Activity activity, String pkgName) {
        // When the privacy manager returns null, the result is false without trying to start
        // anything.
        Intent intent = FenveVioPrivacyManager.getLaunchIntentForPackage(activity.getPackageManager(), pkgName);
        if (intent == null) {
            return false;
        }
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /** Whether some activity handles {"action", "uri", "package"}. */
    public static boolean canResolveActivity(Activity activity, JSONObject params) {
        // The action defaults to VIEW. An empty uri or package is left unset rather than set to
        // "".
        Intent intent = new Intent(params.optString("action", Intent.ACTION_VIEW));
        String uri = params.optString("uri");
        if (!uri.isEmpty()) {
            intent.setData(Uri.parse(uri));
        }
        String pkg = params.optString("package");
        if (!pkg.isEmpty()) {
            intent.setPackage(pkg);
        }
        return intent.resolveActivity(activity.getPackageManager()) != null;
    }

    public static boolean canOpenUrl(JSONObject params) {
        // Resolves against the app's own package manager. True when any activity handles VIEW for
        // the parsed url.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(params.optString("url")));
        return intent.resolveActivity(ctx().getPackageManager()) != null;
    }

    public static void openUrl(JSONObject params, byte[] chunk) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(params.optString("url")));
        // Required because the activity is started from the application context, which has no task
        // of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            ctx().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app handles the url, nothing opens and Lua is not told.
            e.printStackTrace();
        }
    }

    // ---- brightness (of the game's window) ----

    /** 0-255, or -1 when the window follows the system setting. */
    public static int getAppBrightness(Activity activity) {
        float b = activity.getWindow().getAttributes().screenBrightness;
        // The window's value runs 0..1, or is negative to follow the system. For example 0.5 gives
        // round(127.5) = 128.
        return b < 0 ? -1 : Math.round(b * 255);
    }

    public static void setAppBrightness(Activity activity, JSONObject params) {
        // Clamped to 0..255: 300 becomes 255 and -5 becomes 0. A missing value means full
        // brightness, and 128 becomes about 0.502.
        int value = Math.max(0, Math.min(255, params.optInt("brightness", 255)));
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = value / 255f;
        activity.getWindow().setAttributes(lp);
    }

    public static void resetBrightness(Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Hands the window back to the system setting, so getAppBrightness then reports -1.
        lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        activity.getWindow().setAttributes(lp);
    }
}
