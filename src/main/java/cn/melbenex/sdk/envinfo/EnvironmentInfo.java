/*
 * Gathers device, system, network and app-mode values on Android and assembles them into JSON
 * objects for reporting. prepare() must run first: it clears the static fields, records the modes
 * and any caller-supplied device info, starts the OAID and advertising-ID lookups, and fills the
 * values that need a Context. Most getters read a field and check a server-side field whitelist
 * before reading hardware or system data, often caching the result in that same static field.
 * getBaseObject() builds the smaller object; getCompleteObject() nests it and then adds hardware,
 * storage, network and locale fields, so both share one static state.
 */
package cn.melbenex.sdk.envinfo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.melbenex.library.thread.TaskExecutor;
import cn.melbenex.library.thread.task.NGRunnable;
import cn.melbenex.library.thread.task.NGRunnableEnum;
import cn.melbenex.library.thread.task.NGRunnablePriority;
import cn.melbenex.sdk.xdata.XDataSdkImpl;
import cn.melbenex.sdk.xdata.deviceid.AdvertisingIdProvider;
import cn.melbenex.sdk.xdata.deviceid.OaidProvider;
import cn.melbenex.sdk.export.InitParam;
import cn.melbenex.sdk.ta.utdid2.device.UTDevice;
import cn.melbenex.sdk.utils.AppContext;
import cn.melbenex.sdk.utils.DeviceInfoUtil2;
import cn.melbenex.sdk.utils.SimulatorUtil;

import com.fenvevio.aclog.log.NGLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provide all kinds of environment info indicator
 */
@SuppressWarnings({"WeakerAccess"})
public final class EnvironmentInfo {
	// JSON key names used by getBaseObject and getCompleteObject; several also name the whitelist
	// entries checked before a value is read.
	public static final String KEY_ICCID = "iccid";
	public static final String KEY_OPERATOR = "operator";
	public static final String KEY_PHONE = "phone";
	public static final String KEY_HWF = "hwf";
	public static final String KEY_IP = "ip";

	public static final String KEY_NET = "net";
	public static final String KEY_MAC = "mac";

	public static final String KEY_COUNTRY = "country";
	public static final String KEY_LANGUAGE = "language";
	public static final String KEY_LONGITUDE = "longitude";
	public static final String KEY_LATITUDE = "latitude";
	public static final String KEY_TIME_ZONE = "timeZone";
	public static final String KEY_IS_SIMULATOR = "isSimulator";
	public static final String KEY_UA = "ua";

	public static final String KEY_CLOUD_MODE = "cloudMode";
	public static final String KEY_INSTANT_MODE = "instantMode";
	public static final String KEY_INSTALL_REFERRER = "installReferrer";

	public static final String KEY_MOBILE_RUN_MODE = "mobileRunMode";

	public static final String KEY_IMEI = "imei";
	public static final String KEY_GAID = "gaid";

	public static final String KEY_DEVICE_ID = "deviceId";
	public static final String KEY_DEVICE_ID_TYPE = "deviceIdType";

	public static final String KEY_UTDID = "utdid";

	public static final String KEY_UUID = "uuid";
	public static final String KEY_RUNID = "runid";
	public static final String KEY_TIME = "time";

	public static final String KEY_BRAND = "brand";
	public static final String KEY_MODEL = "model";
	public static final String KEY_OS = "os";
	public static final String KEY_OS_EXT = "osExt";
	public static final String KEY_FR = "fr";
	public static final String KEY_RES = "res";
	public static final String KEY_CPU = "cpu";
	public static final String KEY_CPU_HARDWARE = "cpuHardware";
	public static final String KEY_CPU_MAX_FREQ = "cpuMaxFreq";
	public static final String KEY_CPU_MIN_FREQ = "cpuMinFreq";
	public static final String KEY_RAM_SIZE = "ramSize";
	public static final String KEY_TOTAL_SIZE = "totalSize";
	public static final String KEY_SDCARD_SIZE = "sdcardSize";
	public static final String KEY_OGL_VER = "oglVer";

	public static final String KEY_IMSI = "imsi";
	// Holds the same string as KEY_IMEI, so both constants write to one JSON key.
	public static final String KEY_IMEI_ALT = "imei";
	public static final String KEY_GAID_ALT = "gaid";
	public static final String KEY_ANDROID_ID = "androidID";
	public static final String KEY_OAID = "oaid";

	private static final String LOG_TAG = "xdata#EnvironmentInfo";
	private static NGLog LOG = NGLog.createNGLog(EnvironmentInfo.class.getName());

	public static String PLATFORM = "android";

	// Null means IMEI not yet read; an empty string means it was read and is empty or unavailable.
	private static String imeiCache = null;
	private static String deviceIdValue = "";
	private static String gaidValue = "";
	// Starts as "gaid" and is rewritten by getDeviceIdPair and by the advertising-ID task.
	private static String deviceIdType = "gaid";

	// The four mode values are set only by prepare() from InitParam and are not cleared by
	// reset(), so an empty parameter keeps the earlier value.
	private static String cloudGameModeValue = "";
	private static String cloudRunModeValue = "";
	private static String instantModeValue = "normal";
	private static String installReferrerValue = "none";

	// 外部传入的目标设备信息
	private static JSONObject targetBaseDeviceInfo = null;
	// Holds the "extra" object from the caller's device info; only getCompleteObject merges it, on
	// top of the "base" keys.
	private static JSONObject targetExtraDeviceInfo = null;

	// OAID
	private static String oaidValue = null;
	// Like imeiCache, null means not loaded; reset() does not clear it, so the first value lasts
	// for the process.
	private static String androidIdCache = null;


	public static String getGaid() {
		return gaidValue;
	}

	// Returns whatever prepareOaid stored; it stays null if the lookup was skipped or has not
	// finished.
	public static String getOaid(Context context) {
		return oaidValue;
	}

	@SuppressLint("HardwareIds")
	public static String getAndroidId(Context context) {
		// After the first call the value is cached; null from Settings and any exception both
		// become an empty string, which also counts as cached.
		if (androidIdCache != null) {
			return androidIdCache;
		}
		try {
			androidIdCache = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			if (androidIdCache == null) {
				androidIdCache = "";
			}
		} catch (Exception e) {
			LOG.e("xdata#EnvironmentInfo" + "getAndroidId failed:" + e.getMessage());
			androidIdCache = "";
		}
		return androidIdCache;
	}

	/**
	 * @param context Android Context
	 * @return IMEI
	 */
	@SuppressLint("HardwareIds")
	public static String getImei(Context context) {
		// A cached value is returned even if the whitelist has changed since it was read.
		if (imeiCache != null) {
			return imeiCache;
		}
		// 白名单匹配
		if (!XDataSdkImpl.getInstance().getConfig().isFieldInWhiteList(KEY_IMEI)) {
			return "";
		}
		boolean isPermitted = context.getPackageManager().checkPermission(Manifest.permission.READ_PHONE_STATE,
				context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
		// Without READ_PHONE_STATE imeiCache stays null and the read is retried on each call.
		if (isPermitted) {
			try {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				imeiCache = tm.getDeviceId();
				if (imeiCache == null) {
					imeiCache = "";
				}
			} catch (Exception e) {
				LOG.e("xdata#EnvironmentInfo" + "getIMEI failed:" + e.getMessage());
				imeiCache = "";
			}
		}
		return imeiCache == null ? "" : imeiCache;
	}

	// Picks the device ID freshly on every call: a non-empty IMEI wins, otherwise the current GAID
	// (possibly still empty if the advertising-ID task has not finished). The choice is also
	// written back into the shared static fields.
	public static Pair<String, String> getDeviceIdPair() {
		String imei = EnvironmentInfo.getImei(AppContext.getContext());
		// 顺序：IMEI > GAID
		if (!TextUtils.isEmpty(imei)) {
			deviceIdType = "imei";
			deviceIdValue = imei;
		} else {
			deviceIdType = "gaid";
			deviceIdValue = gaidValue;
		}
		return new Pair<>(deviceIdType, deviceIdValue);
	}

	private static String imsiValue = "";

	public static String getImsi() {
		return imsiValue;
	}

	private static String apiLevel = "";

	// When whitelisted the value is re-read on every call; otherwise the last stored value is
	// returned, which is empty after reset().
	public static String getApiLevel() {
		// 白名单匹配
		if (XDataSdkImpl.getInstance().getConfig().isFieldInWhiteList(KEY_FR)) {
			apiLevel = "API Level-" + Build.VERSION.SDK;
		}
		return apiLevel;
	}

	private static String brandValue = "";

	public static String getBrand() {
		// 白名单匹配
		if (XDataSdkImpl.getInstance().getConfig().isFieldInWhiteList(KEY_BRAND)) {
			brandValue = Build.BRAND;
		}
		return brandValue;
	}

	private static String modelValue = "";

	public static String getModel() {
		// 白名单匹配
		if (XDataSdkImpl.getInstance().getConfig().isFieldInWhiteList(KEY_MODEL)) {
			modelValue = Build.MODEL;
		}
		return modelValue;
	}

	private static String hardwareValue = "";
	public static String getHardware() {
		// 白名单匹配
		if (XDataSdkImpl.getInstance().getConfig().isFieldInWhiteList(KEY_HWF)) {
			hardwareValue = Build.HARDWARE;
		}
		return hardwareValue;
	}

	private static String phoneValue = "";
	public static String getPhone() {
		return phoneValue;
	}

	private static String ipValue = "0:0:0:0";
	// Unlike most getters, this queries the address on every call and overwrites ipValue.
	public static String getIp() {
		ipValue = DeviceInfoUtil2.getIpAddress();
		return ipValue;
	}

	private static String countryValue = "";
	// Reads the locale country once; an empty result is read again on the next call.
	public static String getCountry2() {
		// 白名单匹配
		if (XDataSdkImpl.getInstance().getConfig().isFieldInWhiteList(KEY_COUNTRY) && TextUtils.isEmpty(countryValue)) {
			countryValue = Locale.getDefault().getCountry();
		}
		return countryValue;
	}

	// Initialized at class load, then replaced by prepare() with the language from the app's
	// resource configuration.
	private static String languageValue = Locale.getDefault().getLanguage();
	public static String getLanguage2() {
		return languageValue;
	}

	private static String timeZoneValue = "";
	public static String getTimeZone() {
		return timeZoneValue;
	}

	private static String longitudeValue = "0.0";
	public static String getLongitude(Context context) {
		return longitudeValue;
	}

	private static String latitudeValue = "0.0";
	public static String getLatitude(Context context) {
		return latitudeValue;
	}

	private static String extraValue = "";
	public static String getExtraValue() {
		return extraValue;
	}

	private static String operatorValue = null;
	// reset() sets operatorValue to an empty string, which is non-null, so after prepare() this
	// returns that empty value and does not call loadOperator.
	public static String getOperator() {
		// read-through cache
		if (operatorValue != null) {
			return operatorValue;
		}
		// 白名单匹配
		if (XDataSdkImpl.getInstance().getConfig().isFieldInWhiteList(KEY_OPERATOR)) {
			loadOperator(AppContext.getContext());
		}
		return operatorValue == null ? "" : operatorValue;

	}

	// Leaves operatorValue null when the service is missing or throws, so getOperator returns an
	// empty string and tries again next time.
	private static void loadOperator(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				operatorValue = tm.getSimOperator();
				if (operatorValue == null) {
					operatorValue = "";
				}
			}
		} catch (Exception e) {
		}
	}

	private static String macValue = "";
	// An empty MAC is fetched again on each call, but getMacAddress2 keeps its own cache, so the
	// same value is returned.
	public static String getMac() {
		// 白名单匹配
		if (XDataSdkImpl.getInstance().getConfig().isFieldInWhiteList(KEY_MAC) && TextUtils.isEmpty(macValue)) {
			macValue = getMacAddress2(AppContext.getContext());
		}
		return macValue;
	}

	private static String userAgentValue = "";
	public static String getUserAgent() {
		return userAgentValue;
	}

	// Not cleared by reset(); once set, even to an empty string, the MAC is never read again in
	// this process.
	private static String macCache = null;

	/**
	 * get mac address; on Android M or plus it is read from the network interfaces.
	 */
	public static String getMacAddress2(Context context) {
		// read-through cache
		if (macCache != null) {
			return macCache;
		}
		// On API 23+ the address comes from the network interfaces; older versions ask
		// WifiManager.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			macCache = getMacFromNetwork(context);
			if (macCache == null) {
				macCache = "";
			}
			return macCache;
		} else {

			try {
				WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				WifiInfo info = wifi.getConnectionInfo();
				macCache = info.getMacAddress();
				if (macCache == null) {
					macCache = "";
				}
				return macCache;
			} catch (Exception e) {
				LOG.e("xdata#EnvironmentInfo" + "getMACAddress failed:" + e.getMessage());
				macCache = "";
				return "";
			}
		}
	}

	@TargetApi(23)
	private static String getMacFromNetwork(Context context) {
		// Get mac address from wlan0 first
		String mac = getMacByInterface("wlan0");
		if (TextUtils.isEmpty(mac)) {
			// Get mac address from eth0
			mac = getMacByInterface("eth0");
		}
		return mac;
	}

	// Returns the colon-separated lowercase hex hardware address of the first interface whose name
	// matches, ignoring case. An empty or null name matches the first interface listed. A matching
	// interface without a hardware address yields an empty string and stops the search.
	public static String getMacByInterface(String interfaceName) {
		try {
			List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface nif : interfaces) {
				if (TextUtils.isEmpty(interfaceName) || nif.getName().equalsIgnoreCase(interfaceName)) {
					byte[] macBytes = nif.getHardwareAddress();
					if (macBytes == null) {
						return "";
					}
					StringBuilder res1 = new StringBuilder();
					for (byte b : macBytes) {
						int val = b & 0xFF;
						// Pads single-digit bytes: 0x0A gives val 10, 10/16 is 0, so "0" then "a"
						// are appended, making "0a:".
						if (val / 0x10 == 0) {
							res1.append(0);
						}
						res1.append(Integer.toHexString(val)).append(":");
					}

					// Drops the trailing colon left by the loop, e.g. "0a:1b:" becomes "0a:1b".
					int ln = res1.length();
					if (ln > 0) {
						res1.deleteCharAt(ln - 1);
					}
					return res1.toString();
				}
			}
		} catch (Exception e) {
			LOG.e("xdata#EnvironmentInfo" + "getMACAddress failed:" + e.getMessage());
		}
		return "";
	}

	public static String getNet() {
		if (AppContext.getContext() != null) {
			return DeviceInfoUtil2.getNetworkType(AppContext.getContext()).getName();
		} else {
			return "";
		}
	}

	private static String cpuAbi = "";
	/**
	 * CPU type(arm or x86)
	 *
	 * @return CPU type
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static String getCpuAbi() {
		// 白名单匹配
		if (XDataSdkImpl.getInstance().getConfig().isFieldInWhiteList(KEY_CPU) && TextUtils.isEmpty(cpuAbi)) {
			cpuAbi = Build.CPU_ABI;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				String[] supportedAbis = Build.SUPPORTED_ABIS;
				if (supportedAbis != null && supportedAbis.length > 0) {
					cpuAbi = supportedAbis[0];
				}
			}

		}
		return cpuAbi;
	}

	// Returns every line of the file, or the lines read before an error; a missing or unreadable
	// file gives an empty list, never null.
	private static List<String> readLines(String filePath) {
		List<String> list = new ArrayList<>();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(filePath));
			String data;
			while ((data = reader.readLine()) != null) {
				list.add(data);
			}
		} catch (Throwable t) {
			LOG.e(t);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					LOG.e(e);
				}
			}
		}
		return list;
	}
	private static String cpuHardwareValue = "";
	public static String getCpuHardware() {
		// 白名单匹配
		if (XDataSdkImpl.getInstance().getConfig().isFieldInWhiteList(KEY_CPU) && TextUtils.isEmpty(cpuHardwareValue)) {
			List<String> cpuInfo = readLines("/proc/cpuinfo");
			// A "Hardware" line ends the scan; "model name" lines are kept only as a fallback,
			// with the last one seen winning. The stored value is the text after the first colon,
			// including its leading space.
			for (String item : cpuInfo) {
				if (item.contains("Hardware")) {
					String[] split = item.split(":");
					cpuHardwareValue = split[1];
					break;
				} else if (item.contains("model name")) {
					String[] split = item.split(":");
					cpuHardwareValue = split[1];
				}
			}
		}
		return cpuHardwareValue;
	}

	private static String cpuMaxFreqValue = "";
	public static String getCpuMaxFreq() {
		// 白名单匹配
		if (XDataSdkImpl.getInstance().getConfig().isFieldInWhiteList(KEY_CPU) && TextUtils.isEmpty(cpuMaxFreqValue)) {
			// Only the first line of the sysfs file for cpu0 is kept, as the raw text written
			// there.
			List<String> cpuMaxFreq = readLines("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
			if (cpuMaxFreq != null && !cpuMaxFreq.isEmpty()) {
				cpuMaxFreqValue = cpuMaxFreq.get(0);
			}
		}
		return cpuMaxFreqValue;
	}

	private static String cpuMinFreqValue = "";
	public static String getCpuMinFreq() {
		// 白名单匹配
		if (XDataSdkImpl.getInstance().getConfig().isFieldInWhiteList(KEY_CPU) && TextUtils.isEmpty(cpuMinFreqValue)) {
			List<String> cpuMinFreq = readLines("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq");
			if (cpuMinFreq != null && !cpuMinFreq.isEmpty()) {
				cpuMinFreqValue = cpuMinFreq.get(0);
			}
		}
		return cpuMinFreqValue;
	}

	private static String ramSizeValue = "0";
	public static String getRamSize() {
		// 白名单匹配
		if (XDataSdkImpl.getInstance().getConfig().isFieldInWhiteList(KEY_RAM_SIZE) && "0".equals(ramSizeValue)) {
			ramSizeValue = readMemTotal(AppContext.getContext());
		}
		return ramSizeValue;
	}

	private static String totalSizeValue = "0";
	private static void loadTotalSize() {
		try {
			File dataDir = Environment.getDataDirectory();
			StatFs statFs = new StatFs(dataDir.getPath());
			long blockSize = statFs.getBlockSize();
			long blockCount = statFs.getBlockCount();
			// Converts bytes to MB by shifting right 20 bits: 4096-byte blocks × 262144 blocks =
			// 1073741824 bytes, which becomes 1024.
			totalSizeValue = Long.toString(blockSize * blockCount >> 20);
		} catch (Exception e) {
			LOG.e(e);
		}
	}

	private static String sdcardSizeValue = "0";
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	private static void loadSdcardSize() {
		try {
			// Reset first so any failure below leaves "0", which lets getSdcardSize try again
			// later.
			sdcardSizeValue = "0";
			File storagePathDir = Environment.getExternalStorageDirectory();
			if (storagePathDir != null) {
				StatFs statFs = new StatFs(storagePathDir.getPath());
				long blockSize;
				long blockCount;
				//noinspection ConstantConditions
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
					blockSize = statFs.getBlockSizeLong();
					blockCount = statFs.getBlockCountLong();
				} else {
					blockSize = statFs.getBlockSize();
					blockCount = statFs.getBlockCount();
				}
				sdcardSizeValue = Long.toString(blockSize * blockCount >> 20);
			}
		} catch (Exception e) {
			LOG.e(e);
		}
	}

	// Takes the second whitespace-separated token of the first /proc/meminfo line and converts kB
	// to MB, rounding up: "MemTotal: 3809284 kB" gives 3809284 / 1024 ≈ 3719.99, so "3720". Any
	// failure returns "0".
	private static String readMemTotal(Context context) {
		String memTotalKb = null;
		try {
			FileReader fileReader = new FileReader("/proc/meminfo");
			BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
			String firstLine = bufferedReader.readLine();
			if (!TextUtils.isEmpty(firstLine)) {
				memTotalKb = firstLine.split("\\s+")[1];
			}
			bufferedReader.close();
		} catch (Exception e) {
			//处理异常错误
			LOG.e(e);
		}
		return String.valueOf(memTotalKb != null
				? (int) Math.ceil(new Float(Float.valueOf(memTotalKb) / 1024.0F).doubleValue()) : 0);
	}

	public static String getTotalSize() {
		// 白名单匹配
		if (XDataSdkImpl.getInstance().getConfig().isFieldInWhiteList("availRamSize") && "0".equals(totalSizeValue)) {
			loadTotalSize();
		}
		return totalSizeValue;
	}

	public static String getSdcardSize() {
		// 白名单匹配
		if (XDataSdkImpl.getInstance().getConfig().isFieldInWhiteList(KEY_SDCARD_SIZE) && "0".equals(sdcardSizeValue)) {
			loadSdcardSize();
		}
		return sdcardSizeValue;
	}

	private static String oglVerValue = "";
	public static String getOglVer() {
		return oglVerValue;
	}

	// Scans system features for the entry with a null name, which carries the OpenGL ES
	// requirement. It returns that entry's major version, or 1 if the version is undefined, no
	// such entry exists, or the lookup throws.
	private static int getOglVersion(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			FeatureInfo[] fis = pm.getSystemAvailableFeatures();
			if (fis != null && fis.length > 0) {
				for (FeatureInfo fi : fis) {
					if (fi.name == null) {
						if (fi.reqGlEsVersion != FeatureInfo.GL_ES_VERSION_UNDEFINED) {
							return getGlEsMajorVersion(fi.reqGlEsVersion);
						} else {
							return 1;
						}
					}
				}
			}
			return 1;
		} catch (Throwable t) {
			LOG.w(t);
			return 1;
		}
	}

	private static int getGlEsMajorVersion(int reqGlEsVersion) {
		// The major version sits in the upper 16 bits: 0x00030002 gives 3.
		return (reqGlEsVersion & 0xffff0000) >> 16;
	}

	private static final String osName = PLATFORM;

	public static String getOs() {
		return osName;
	}

	private static String cachedOsExt = "";
	// Any non-empty cached string is returned, and "{}" counts as non-empty. So the reflection
	// below runs once even when every lookup fails.
	public static String getOsExt() {
		if (!TextUtils.isEmpty(cachedOsExt)) {
			return cachedOsExt;
		}

		JSONObject osExtJson = new JSONObject();

		try {
			// Reflectively queries two vendor system classes; the first missing class or method
			// stops the sequence, keeping only the keys already put.
			Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
			Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
			osExtJson.put("OsBrand", osBrand.toString());

			Class<?> deviceInfoClass = Class.forName("ohos.system.version.SystemVersion");

			Method getApiVersionMethod = deviceInfoClass.getMethod("getApiVersion");
			Object apiVersion = getApiVersionMethod.invoke(deviceInfoClass);
			osExtJson.put("ApiVersion", apiVersion.toString());

			Method getBuildVersionMethod = deviceInfoClass.getMethod("getBuildVersion");
			Object buildVersion = getBuildVersionMethod.invoke(deviceInfoClass);
			osExtJson.put("BuildVersion", buildVersion.toString());

			Method getVersionMethod = deviceInfoClass.getMethod("getVersion");
			Object version = getVersionMethod.invoke(deviceInfoClass);
			osExtJson.put("Version", version.toString());

			Method getReleaseTypeMethod = deviceInfoClass.getMethod("getReleaseType");
			Object releaseType = getReleaseTypeMethod.invoke(deviceInfoClass);
			osExtJson.put("ReleaseType", releaseType.toString());



		} catch (Throwable t) {
			LOG.w(LOG_TAG, "getOSExt throwable=" + t.getMessage());
		}

		cachedOsExt = osExtJson.toString();

		LOG.w(LOG_TAG, "getOSExt=" + cachedOsExt);
		return cachedOsExt;
	}

	private static String screenWidth = "0";

	public static String getScreenWidth() {
		return screenWidth;
	}

	private static String screenHeight = "0";

	public static String getScreenHeight() {
		return screenHeight;
	}

	private static String resolutionValue = "";
	public static String getResolution() {
		return resolutionValue;
	}


	private static String utdidValue = "";
	public static String getUtdid() {
		return utdidValue;
	}

	// Created once per process; prepare() does not regenerate it.
	private static String uuidValue = UUID.randomUUID().toString();
	public static String getUuid() {
		if (TextUtils.isEmpty(uuidValue)) {
			uuidValue = UUID.randomUUID().toString();
		}
		return uuidValue;
	}

	// Runs the advertising-ID lookup on a background task, so callers return before gaidValue is
	// set. On success the task also makes GAID the current device ID; on failure the previous
	// values stay.
	public static void prepareAdvertisingId() {
		TaskExecutor.executeTask(new NGRunnable(NGRunnableEnum.NETWORK, NGRunnablePriority.HIGHER) {
			@Override
			public void run() {
				try {
					gaidValue = AdvertisingIdProvider.getAdvertisingIdInfo(AppContext.getContext()).getId();
					deviceIdValue = gaidValue;
					deviceIdType = "gaid";
				} catch (Exception e) {
					LOG.e("xdata#EnvironmentInfo" + "prepareAdvertisingId failed:" + e.getMessage());
				}
			}
		});
	}

	// Blocks the caller for up to two seconds while a background task fetches the OAID. It is
	// skipped below API 26, when the "imei" whitelist entry is absent, or when an OAID is already
	// known. On timeout oaidValue may still be null, and the task can fill it later.
	private static void prepareOaid(final Context context) {
		if (Build.VERSION.SDK_INT < 26) {
			return;
		}
		// 白名单匹配
		if (!XDataSdkImpl.getInstance().getConfig().isFieldInWhiteList(KEY_IMEI)) {
			return;
		}
		long start = System.currentTimeMillis();
		final CountDownLatch latch = new CountDownLatch(1);
		if (oaidValue == null) {
			TaskExecutor.executeTask(new NGRunnable(NGRunnableEnum.NETWORK, NGRunnablePriority.HIGHER) {
				@Override
				public void run() {
					oaidValue = OaidProvider.getOaid(context);
					latch.countDown();
				}
			});

			try {
				latch.await(2000, TimeUnit.MILLISECONDS);
				LOG.d("prepareOAID cost=%d, oaid=%s ", (System.currentTimeMillis() - start), oaidValue);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// Clears the per-prepare values to their defaults. OAID, Android ID, MAC cache, OS extension,
	// UUID, modes and caller-supplied device info are left as they are.
	private static void reset() {
		utdidValue
				= timeZoneValue = deviceIdValue = deviceIdType = gaidValue = imsiValue
				= apiLevel = brandValue = macValue = modelValue = hardwareValue = cpuAbi
				= extraValue = oglVerValue = operatorValue = resolutionValue = phoneValue
				= languageValue = countryValue = userAgentValue
				= "";

		imeiCache = null;
		sdcardSizeValue = ramSizeValue = totalSizeValue = "0";
		latitudeValue = longitudeValue = "0.0";
		ipValue = "0:0:0:0";
	}

	// Null arguments are reported and abort before any state changes. Otherwise reset() runs
	// first, so fields filled afterwards are not wiped. The OAID step may block for up to two
	// seconds before the remaining values are gathered.
	public static void prepare(Context context, InitParam param) {
		// 空指针判断
		if (context == null) {
			ErrorReporter.reportError("EnvironmentInfo", "context is null");
			return;
		}
		if (param == null) {
			ErrorReporter.reportError("EnvironmentInfo", "InitParam is null");
			return;
		}
		reset();
		//如果外部传了设备信息，那么需要用外部传过来的
		if (param.targetDeviceInfo != null) {
			targetBaseDeviceInfo = param.targetDeviceInfo.optJSONObject("base");
			targetExtraDeviceInfo = param.targetDeviceInfo.optJSONObject("extra");
			LOG.d("xdata#EnvironmentInfo" + "prepare outside targetDeviceInfo is NOT null, now update the device info");
		}

		if (!TextUtils.isEmpty(param.cloudGameMode)) {
			cloudGameModeValue = param.cloudGameMode;
		}

		if (!TextUtils.isEmpty(param.cloudRunMode)) {
			cloudRunModeValue = param.cloudRunMode;
		}

		if (!TextUtils.isEmpty(param.instantMode)) {
			instantModeValue = param.instantMode;
		}

		if (!TextUtils.isEmpty(param.installReferrer)) {
			installReferrerValue = param.installReferrer;
		}

		Log.d("xdata#EnvironmentInfo", "prepare mode:" + cloudGameModeValue + ", runMode:" + cloudRunModeValue);

		prepareOaid(context);
		prepareAdvertisingId();
		utdidValue = UTDevice.getUtdid(AppContext.getApplicationContext());
		timeZoneValue = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
		if (!TextUtils.isEmpty(timeZoneValue)) {
			// Replaces a localized GMT label with "GMT" so the short zone name keeps one form
			// across locales.
			timeZoneValue = timeZoneValue.replace("格林尼治标准时间", "GMT");
		}
		userAgentValue = loadUserAgent(AppContext.getContext());

		oglVerValue = Integer.toString(getOglVersion(context));

		languageValue = AppContext.getContext()
				.getResources().getConfiguration().locale.getLanguage();

		{
			int width = context.getResources().getDisplayMetrics().widthPixels;
			int height = context.getResources().getDisplayMetrics().heightPixels;
			// always use landscape format
			if (width < height) {
				screenWidth = String.valueOf(height);
				screenHeight = String.valueOf(width);
			} else {
				screenWidth = String.valueOf(width);
				screenHeight = String.valueOf(height);
			}
		}

		resolutionValue = screenWidth + "*" + screenHeight;
	}

	private static String loadUserAgent(Context context) {
		String ua = "";
		// get user agent default
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			WebView webview = new WebView(context);
			webview.removeJavascriptInterface("searchBoxJavaBridge_");
			webview.removeJavascriptInterface("accessibility");
			webview.removeJavascriptInterface("accessibilityTraversal");
			ua = webview.getSettings().getUserAgentString();
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			ua = WebSettings.getDefaultUserAgent(context);
		}
		return ua;
	}

	// Shallow-copies every key of srcObject into destObj. It returns false when either object is
	// null or the source is empty, which tells callers that no caller-supplied device info exists.
	// A key that fails to copy is logged and skipped, and the result is still true.
	private boolean fillTargetDeviceInfo(JSONObject destObj, JSONObject srcObject) {
		if (destObj == null) {
			return false;
		}

		if (srcObject == null || srcObject.length() <= 0) {
			return false;
		}
		LOG.d("xdata#EnvironmentInfo" + "fillTargetDeviceInfo target base dev obj NOT null start set");
		Iterator<String> it = srcObject.keys();
		while (it.hasNext()) {
			String key = it.next();
			try {
				destObj.put(key, srcObject.opt(key));
			} catch (Exception e) {
				LOG.e("xdata#EnvironmentInfo" + "fillTargetDeviceInfo put key failed, key:" + key);
			}
		}
		return true;
	}

	// With caller-supplied base info, the result is that copy with the collected device values
	// nested under "ext_dev_info". Without it, the collected values and the mode keys share one
	// flat object. The mode keys always go on the outer object.
	public JSONObject getBaseObject() {
		JSONObject base = new JSONObject();
		boolean fillFlag = fillTargetDeviceInfo(base, targetBaseDeviceInfo);
		JSONObject ext = new JSONObject();
		if (fillFlag) {
			try {
				base.put("ext_dev_info", ext);
			} catch (Exception e) {
				LOG.e("xdata#EnvironmentInfo" + "getBaseObject add ext_dev_info failed");
			}
		} else {
			base = ext;
		}

		try {
			Pair<String, String> pair = getDeviceIdPair();
			ext.put(KEY_DEVICE_ID_TYPE, pair.first);
			ext.put(KEY_DEVICE_ID, pair.second);
			ext.put(KEY_IMEI, getImei(AppContext.getContext()));
			ext.put(KEY_GAID, getGaid());
			ext.put(KEY_OAID, getOaid(AppContext.getContext()));
			ext.put(KEY_UTDID, getUtdid());
			ext.put(KEY_UUID, AccountInfo.getSessionId());
			ext.put(KEY_OS, getOs());
			ext.put(KEY_OS_EXT, getOsExt());

			ext.put(KEY_BRAND, getBrand());
			ext.put(KEY_MODEL, getModel());
			ext.put(KEY_FR, getApiLevel());
			ext.put(KEY_RES, getResolution());
			ext.put(KEY_CPU, getCpuAbi());

			base.put(KEY_CLOUD_MODE, cloudGameModeValue);
			base.put(KEY_MOBILE_RUN_MODE, cloudRunModeValue);
			base.put(KEY_INSTANT_MODE, instantModeValue);
			base.put(KEY_INSTALL_REFERRER, installReferrerValue);


			Log.d("xdata#EnvironmentInfo", "baseObj mode:" + cloudGameModeValue + ", runMode:" + cloudRunModeValue + ", instantMode: " + instantModeValue);
		} catch (JSONException e) {
			// never happen
		}
		return base;
	}

	// Merges caller-supplied base then extra info, so extra wins on duplicate keys, and nests
	// getBaseObject()'s result under "ext_dev_info" if either was present. The hardware, network
	// and locale fields below are added to that nested base result, so they sit beside the base
	// fields rather than inside its own "ext_dev_info".
	public JSONObject getCompleteObject() {
		JSONObject complete = new JSONObject();
		boolean baseFillFlag = fillTargetDeviceInfo(complete, targetBaseDeviceInfo);
		boolean extraFillFlag = fillTargetDeviceInfo(complete, targetExtraDeviceInfo);
		JSONObject base = getBaseObject();
		if (baseFillFlag || extraFillFlag) {
			try {
				complete.put("ext_dev_info", base);
			} catch (Exception e) {
				LOG.e("xdata#EnvironmentInfo" + "getCompleteObject add ext_dev_info failed");
			}
		} else {
			complete = base;
		}

		try {

			// These getters cache on first non-default read, so the values stay fixed across calls
			// until reset() or their own retry conditions apply.
			base.put(KEY_CPU_HARDWARE, getCpuHardware());
			base.put(KEY_CPU_MAX_FREQ, getCpuMaxFreq());
			base.put(KEY_CPU_MIN_FREQ, getCpuMinFreq());
			base.put(KEY_RAM_SIZE, getRamSize());
			base.put(KEY_TOTAL_SIZE, getTotalSize());
			base.put(KEY_SDCARD_SIZE, getSdcardSize());
			base.put(KEY_OGL_VER, getOglVer());

			base.put(KEY_NET, getNet());
			base.put(KEY_MAC, getMac());

			base.put(KEY_IMSI, getImsi());
			base.put(KEY_IMEI_ALT, getImei(AppContext.getContext()));
			base.put(KEY_ANDROID_ID, getAndroidId(AppContext.getContext()));

			base.put(KEY_PHONE, getPhone());
			base.put(KEY_HWF, getHardware());

			base.put(KEY_IP, getIp());
			base.put(KEY_COUNTRY, getCountry2());
			base.put(KEY_LANGUAGE, getLanguage2());
			base.put(KEY_LONGITUDE, getLongitude(AppContext.getContext()));
			base.put(KEY_LATITUDE, getLatitude(AppContext.getContext()));
			base.put(KEY_TIME_ZONE, getTimeZone());

			base.put(KEY_IS_SIMULATOR, String.valueOf(SimulatorUtil.isSimulator()));
			base.put(KEY_UA, getUserAgent());

			complete.put(KEY_CLOUD_MODE, cloudGameModeValue);
			complete.put(KEY_MOBILE_RUN_MODE, cloudRunModeValue);
			complete.put(KEY_INSTANT_MODE, instantModeValue);
			complete.put(KEY_INSTALL_REFERRER, installReferrerValue);

			Log.d("xdata#EnvironmentInfo", "completeObj mode:" + cloudGameModeValue + ", runMode:" + cloudRunModeValue + ", instantMode: " + instantModeValue);
			Log.d("xdata#EnvironmentInfo", "completeObj mode:instantMode: " + instantModeValue + ", installReferrer: " + installReferrerValue);

		} catch (JSONException e) {
			// never happen
		}
		return complete;
	}
}
