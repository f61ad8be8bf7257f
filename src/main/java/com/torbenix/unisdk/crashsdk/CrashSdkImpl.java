/*
 * Wraps the CrashApi crash-reporting library in a lazily created singleton that records Java,
 * native, unexpected and ANR crash logs and attaches game, device and channel details to them.
 * init configures the library, loads its native library, fills in stat and header info, sets the
 * foreground state and posts an upload of any pending logs. The ICrashClient callback sorts each
 * Java crash by the first matching stack frame. It saves the crash origin in preferences so the
 * next init can report it, then hands the exception to the handlers that ensureCrashHandler
 * displaced. The custom-log methods build a text body from a trace, named blocks and
 * /proc/self/status, and generate the log on a file-task thread. Callers must run init first; only
 * the createCustomLogFile overloads return false before it.
 */
package com.torbenix.unisdk.crashsdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.torbenix.fenvevio.EjoyPreference;
import com.torbenix.fenvevio.FenveVio;
import com.torbenix.fenvevio.EjoySysinfo;
import com.torbenix.fenvevio.utils.LogUtil;
import com.torbenix.fenvevio.utils.tasks.TaskPool;
import com.uc.crashsdk.export.CrashApi;
import com.uc.crashsdk.export.CustomInfo;
import com.uc.crashsdk.export.CustomLogInfo;
import com.uc.crashsdk.export.ICrashClient;
import com.uc.crashsdk.export.VersionInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashSdkImpl implements ICrashHandler, ForeBackgroundState.IStateChanage {

	/** 饥饿线程延迟时间 */
	private final static int sUnexpDelayMillSeconds = 60 * 1000;

	/**
	 * One value caps three limits in getCustomInfo: the count of built-in log files kept, and the
	 * daily upload counts for built-in logs.
	 */
	private static final int MAX_CRASH_LOG_COUNT = 100;
	/**
	 * 10 * 1024 * 1024 = 10,485,760 bytes, set as CustomInfo.mMaxUploadBytesPerDay.
	 */
	private static final int MAX_CRASH_LOG_UPLOAD_SIZE = 10 * 1024 * 1024; // 日上传10M
	/**
	 * Joined with mGameId to form the app id when the config gives no app_id, so game id "1234"
	 * yields "hya1234".
	 */
	private final static String CRASH_LOG_ANDROID_PREFIX = "hya";
	/**
	 * Preference key holding the package lastUpdateTime seen at the previous start.
	 */
	private static final String SP_KEY_CRASH_LAST_UPDATE_TIME = "sp_key_crash_last_update_time";
	public static final int URL_CONFIG_DEFAULT = 0;
	private static final String PREFIX_STR = "wk_";
	private static final String PREFIX_NUM = "wl_";
	/**
	 * Keys for header and callback info; the ones with the wl_ prefix (version code, screen width,
	 * height) carry numeric strings, as PREFIX_NUM suggests.
	 */
	private static final String GAME_ID = "wk_game_id";
	private static final String GAME_NAME = "wk_game_name";
	private static final String VERSION_CODE = "wl_version_code";
	private static final String CHANNEL_ID = "wk_channel_id";
	private static final String BRAND = "brand";
	private static final String UTDID = "wk_utdid";
	private static final String PKG_NAME = "wk_pkg_name";
	private static final String OS = "wk_os";
	private static final String RESX = "wl_dsw";
	private static final String RESY = "wl_dsh";
	private static final String FR = "wk_fr";
	private static final String USER_ID = "wk_user_id";
	private static final String NET = "wk_net";
	private static final String ORIENT = "wk_orient";
	private static final String NET_TYPE = "wk_net_type";
	private static final String RAM = "wk_ram";
	private static final String FREE_MEM = "wk_free_mem";
	private static final String SDCARD = "wk_sdcard";
	private static final String FREE_SDCARD = "wk_free_sdcard";
	private static final String CTIME = "wk_ctime";
	private static final String LOG_LEVEL = "wk_log_level";
	private static final String STACK_HASH = "stackHash";
	private static final String ACCOUNT_ID = "wk_accountId";
	/**
	 * Preference key set when a Java crash is traced to a com.torbenix frame; initStatInfo reads
	 * it once and clears it.
	 */
	private static final String CRASH_ORIGIN_KEY = "crashOrigin";
	private static final String CRASH_ORIGIN_EJOY = "com.torbenix";
	
	private static final int URL_CONFIG_TW_SGZ = 3;
	private static final int URL_CONFIG_TW_2017 = 4;
	/**
	 * Category registered with registerInfoCallback in init; onGetCallbackInfo is the client
	 * method that receives a type and returns the text.
	 */
	private static final String TYPE_CUSTOM_JAVA = "custom_java";

	/**
	 * Handler the crashing thread had before ensureCrashHandler replaced it; receives the
	 * exception after the crash is recorded.
	 */
	private Thread.UncaughtExceptionHandler mUncaughtHandler;
	/**
	 * Previous process-wide default handler that ensureCrashHandler displaced; called after
	 * mUncaughtHandler.
	 */
	private Thread.UncaughtExceptionHandler mDefaultUncaughtHandler;
	/**
	 * Default handler captured in init just after CrashApi is created; ensureCrashHandler puts
	 * this one back whenever another has taken its place.
	 */
	private Thread.UncaughtExceptionHandler mExcetionHandler;


	/**
	 * 用户集自定义数据块map
	 */
	private Map<String, String> mBlockDataMap = new ConcurrentHashMap<String, String>();

	private final static String TAG = CrashSdkImpl.class.getSimpleName();

	/**
	 * Cached-info category created at the end of init with room for
	 * CACHE_INFO_CATEGORY4GAME_MAX_COUNT (100) entries; addCacheInfo fills it.
	 */
	private static final String CACHE_INFO_CATEGORY4GAME = "user_action:";
	private static final int CACHE_INFO_CATEGORY4GAME_MAX_COUNT = 100;
	/**
	 * Set only when the whole init try-block completes, so a failed init leaves it false and a
	 * later init call tries again.
	 */
	private boolean hasInited = false;
	private Context mAppContext;
	private String mCrashSDKAuthHost;
	private String mCrashLogUploadHost;
	private String mCrashRateUploadHost;
	private String mBuildId;
	private String mGameId;
	private String mAppId;
	private String mGameVersionName;
	private String mGameVersionCode;
	private String mChannelId;
	private String mChannelVer;
	private String mUserId;


	private CrashApi mCrashApi;

	/**
	 * Callback CrashApi calls for each generated log, upload, restart and stats event; all of its
	 * methods read the fields that init sets.
	 */
	private ICrashClient client = new ICrashClient() {

		@Override
		public void onLogGenerated(File file, String logType) {
			LogUtil.i(TAG, String.format("onLogGenerated file=%s logType=%s", file != null ? file.getName() : "null", logType));
			CrashAcLog.statCrashFileLog(logType, file.getName());

			// Only Java logs are classified and forwarded here; other log types are only counted
			// by statCrashFileLog above.
			if ("java".equals(logType) && mCrashApi != null) {
				Throwable t = mCrashApi.getUncaughtException();
				if (t == null) {
					return;
				}

				try {
					boolean fenveVioCrash = false;
					boolean gameSdkCrash = false;

					StackTraceElement[] stackTrace = t.getStackTrace();
					String packageName = DeviceUtil.getPackageName(mAppContext);

					// Walks frames from the top and stops at the first frame that matches one of
					// three tests. A frame in the app package stops the walk with both flags
					// false, so the crash counts as "game". Example: frames [java.lang.String,
					// com.torbenix.X, app.Main] gives fenvevio.
					for (int i = 0; i < stackTrace.length; i++) {
						LogUtil.i(TAG, stackTrace[i].toString());
						String stack = stackTrace[i].toString();
						if (stack.contains("com.torbenix")) {
							fenveVioCrash = true;
							break;
						} else if (stack.contains("cn.uc.gamesdk")) {
							gameSdkCrash = true;
							break;
						} else if (stack.contains(packageName)) {
							break;
						}
					}

					if (fenveVioCrash) {
						CrashAcLog.statCrashType("fenvevio", 1);
						LogUtil.i(TAG, "ejoysdk崩溃");
						// Persisted so the next process's initStatInfo can add an "origin" stat
						// for the crash that killed this one.
						EjoyPreference.setString(CRASH_ORIGIN_KEY, CRASH_ORIGIN_EJOY);
					} else if (gameSdkCrash) {
						CrashAcLog.statCrashType("gameSdk", 1);
						LogUtil.i(TAG, "gameSdk崩溃");
					} else {
						CrashAcLog.statCrashType("game", 1);
					}
				} catch (Throwable e) {
				} finally {
					// Runs even when classification throws, because the catch above swallows
					// everything and the forward below must still happen.
					CrashAcLog.exit();
				}

				try {
					Thread.sleep(2000);
				} catch (Throwable th) {
				}

				// Thread handler first, then the old default; each is null unless
				// ensureCrashHandler displaced one, in which case nothing is forwarded for that
				// slot.
				if (mUncaughtHandler != null) {
					mUncaughtHandler.uncaughtException(Thread.currentThread(), t);
				}

				if (mDefaultUncaughtHandler != null) {
					mDefaultUncaughtHandler.uncaughtException(Thread.currentThread(), t);
				}
			}
		}

		@Override
		public void onClientProcessLogGenerated(String processName, File file, String logType) {
			LogUtil.i(TAG, String.format("onClientProcessLogGenerated processName=%s, file=%s, logType=%s", processName, file != null ? file.getName() : "null", logType));
		}

		@Override
		public File onBeforeUploadLog(File file) {
			LogUtil.d(TAG, "onBeforeUploadLog file=" + (file != null ? file.getName() : "null"));

			return file;
		}

		@Override
		public void onCrashRestarting(boolean isJava) {
			LogUtil.d(TAG, "onCrashRestarting isJava=" + isJava);
		}

		@Override
		public void onAddCrashStats(String processName, int statsKey, int statsCount) {
			LogUtil.i(TAG, String.format("onAddCrashStats processName=%s, key=%d, key=%d", processName, statsKey, statsCount));

			// Zero or negative counts are dropped before handleCrashStats.
			if (statsCount <= 0) {
				return;
			}

			handleCrashStats(processName, statsKey, statsCount);
		}

		@Override
		public String onGetCallbackInfo(String type, boolean bOverall) {
			LogUtil.d(TAG, "onGetCallbackInfo crashType=" + type + " isForClientProcess=" + bOverall);

			// Returns CRLF-separated "key: value" lines read at crash time; wk_user_id shows
			// "null" until updateUserData has been called.
			return USER_ID + ": " + mUserId + "\r\n" + NET + ": " + DeviceUtil.getNetworkType(mAppContext).getName() + "\r\n" + ORIENT + ": " + (DeviceUtil.isScreenL(mAppContext) ? "L" : "P") + "\r\n" + NET_TYPE + ": " + DeviceUtil.getNetworkType(mAppContext).getCode() + "\r\n" + RAM + ": " + DeviceUtil.getTotalMem(mAppContext) + "\r\n" + FREE_MEM
					+ ": " + DeviceUtil.getFreeMem(mAppContext) + "\r\n" + SDCARD + ": " + DeviceUtil.getSdTotalSize() + "\r\n" + FREE_SDCARD + ": " + DeviceUtil.getSdAvailableSize() + "\r\n" + CTIME + ": " + System.currentTimeMillis() + "\r\n";
		}
	};

	private CrashSdkImpl() {
	}

	/**
	 * Holder-class idiom: INSTANCE is built on the first getInstance call, and class loading makes
	 * that thread-safe.
	 */
	public static final CrashSdkImpl getInstance() {
		return SingletonHolder.INSTANCE;
	}

	private static class SingletonHolder {
		private static final CrashSdkImpl INSTANCE = new CrashSdkImpl();
	}

	/**
	 * Reads is_international and debuggable from the init config. The host fields and the id
	 * fields must already be set, because they are copied here and getCrashLogAndroidAppId derives
	 * the app id from them.
	 */
	private CustomInfo getCustomInfo(JSONObject params) {
		boolean isInternational = false;
		isInternational = params.optBoolean("is_international", false);

		CustomInfo customInfo = new CustomInfo();
		customInfo.mCallJavaDefaultHandler = true;
		customInfo.mCallNativeDefaultHandler = true;
		customInfo.mIsInternational = isInternational;
		customInfo.mCrashLogUploadHost = mCrashLogUploadHost;
		customInfo.mCrashRateUploadHost = mCrashRateUploadHost;
		customInfo.mCrashSDKAuthHost = mCrashSDKAuthHost;
		customInfo.mAppId = getCrashLogAndroidAppId();
		customInfo.mZipLog = true;
		customInfo.mUnexpDelayMillSeconds = sUnexpDelayMillSeconds;
		customInfo.mMaxBuiltinLogFilesCount = MAX_CRASH_LOG_COUNT;
		customInfo.mMaxUploadBuiltinLogCountPerDay = MAX_CRASH_LOG_COUNT;
		customInfo.mMaxUploadBytesPerDay = MAX_CRASH_LOG_UPLOAD_SIZE;
		customInfo.mEnableStatReport = true;  // 允许上报统计数据
		customInfo.mMaxUploadCustomLogCountPerDay = 1000; // 上报自定义的文件上限调整为1000
		customInfo.mDebug = true;
		customInfo.mPrintStackInfos = true; // 允许打印日志

		boolean isDebuggable = false;
		isDebuggable = params.optBoolean("debuggable", false);
		// With debuggable true, logs are also backed up, with an empty backup path name.
		if (isDebuggable) {
			customInfo.mLogsBackupPathName = "";
			customInfo.mBackupLogs = true;
		}

		return customInfo;
	}

	private String getCrashLogAndroidAppId() {
		// Cached: the first empty check writes the derived id into mAppId, so later calls return
		// it unchanged.
		if (TextUtils.isEmpty(mAppId)) {
			mAppId = CRASH_LOG_ANDROID_PREFIX + mGameId;
		}
		return mAppId;
	}

	/**
	 * Version name comes from the package, the sub-version is always "release", and the build id
	 * is the one init resolved.
	 */
	private VersionInfo getVersionInfo(Context context) {
		VersionInfo info = new VersionInfo();
		info.mVersion = DeviceUtil.getVersionName(context);
		info.mSubVersion = "release";
		info.mBuildId = mBuildId;
		return info;
	}

	/**
	 * Returns null when the key is absent, the package has no meta-data, or any exception occurs;
	 * the value keeps the type stored in the Bundle.
	 */
	public static Object getMetaValue(Context context, String metaKey) {
		Bundle metaData = null;
		Object value = null;
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (null != ai) {
				metaData = ai.metaData;
			}
			if (null != metaData) {
				value = metaData.get(metaKey);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	@Override
	synchronized public void init(Context context, JSONObject config) {
		// synchronized together with this flag makes repeat calls no-ops once an init has
		// succeeded.
		if (hasInited) {
			LogUtil.i(TAG, "crash已经初始化了");
			return;
		}

		mAppContext = context.getApplicationContext();

		// A non-empty manifest meta-data value wins over the config's build_time; with neither,
		// the build id is the empty string.
		Object buildIdMeta = getMetaValue(context, "cn.gosdk.BuildIdForCrashSDK");
		String BuildIdForCrashSDK = buildIdMeta != null ? String.valueOf(buildIdMeta) : "";
		if (!TextUtils.isEmpty(BuildIdForCrashSDK)) {
			mBuildId = BuildIdForCrashSDK;
		} else {
			mBuildId = config.optString("build_time", "");
		}
		LogUtil.i(TAG, "mBuildId=" + mBuildId);
		mGameId = DeviceUtil.getGameId(mAppContext);
		// Must come before getCustomInfo, which falls back to "hya" + mGameId when this is empty.
		mAppId = config.optString("app_id", "");

		try {
			CrashAcLog.statCrashSDKInit();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			Bundle crashBundleExtraInfo = new Bundle();
			// Each host falls back to a built-in default when the config lacks its key; the same
			// values go both into the bundle and into CustomInfo.
			mCrashLogUploadHost = config.optString("CrashLogUploadHost", "px.effirst.com");
			mCrashRateUploadHost = config.optString("CrashRateUploadHost", "applog-perf.uc.cn");
			mCrashSDKAuthHost = config.optString("CrashSDKAuthHost", "woodpecker.uc.cn");
			LogUtil.i(TAG, "mCrashLogUploadHost=" + mCrashLogUploadHost + " mCrashRateUploadHost=" + mCrashRateUploadHost + " mCrashSDKAuthHost=" + mCrashSDKAuthHost);
			crashBundleExtraInfo.putString("mCrashLogUploadHost", mCrashLogUploadHost);
			crashBundleExtraInfo.putString("mCrashRateUploadHost", mCrashRateUploadHost);
			crashBundleExtraInfo.putString("mCrashSDKAuthHost", mCrashSDKAuthHost);

			CustomInfo customInfo = getCustomInfo(config);
			VersionInfo versionInfo = getVersionInfo(context);

			crashBundleExtraInfo.putBoolean("enableJavaLog", true);
			crashBundleExtraInfo.putBoolean("enableNativeLog", true);
			crashBundleExtraInfo.putBoolean("enableUnexpLog", true);
			crashBundleExtraInfo.putBoolean("enableANRLog", true);

			mCrashApi = CrashApi.createInstanceEx(context, customInfo.mAppId, true, crashBundleExtraInfo, client);
			mCrashApi.updateCustomInfo(customInfo);
			mCrashApi.updateVersionInfo(versionInfo);

			// 注册Java崩溃回调，并指定自定义信息名称
			mCrashApi.registerInfoCallback(TYPE_CUSTOM_JAVA, 16);
			// Loaded after mCrashApi exists so loadCrashSdkSo can report success through
			// crashSoLoaded.
			loadCrashSdkSo(context);

			// initStatInfo sets mGameVersionCode, which initHeader then sends, so this order
			// matters.
			initStatInfo();
			initAttribute();
			initHeader();

			// A stopped app is reported as state 2 (background), otherwise 0 (foreground).
			int foreground = FenveVio.getInstance().isStopped() ? 2 : 0;
			update(foreground);

			notifyUpload();

			mExcetionHandler = Thread.getDefaultUncaughtExceptionHandler();

			CrashAcLog.statCrashSDKInitResult("success");
			hasInited = true;
			// Any exception above skips to the catch, leaving hasInited false and this category
			// uncreated.
			mCrashApi.createCachedInfo(CACHE_INFO_CATEGORY4GAME, CACHE_INFO_CATEGORY4GAME_MAX_COUNT, 1048593);
			LogUtil.i(TAG, "crash sdk init success!");
		} catch (Exception e1) {
			LogUtil.e(TAG, e1.getMessage());
			CrashAcLog.statCrashSDKInitResult("failed");
			return;
		}
	}

	@Override
	public void update(int state) {
		boolean isAtFore = true;
		switch (state) {
		case 0:
			isAtFore = true;
			break;
		case 1:
			isAtFore = false;
			break;
		// 在后台暂停
		case 2:
			isAtFore = false;
			break;
		// 在后台停止
		default:
			isAtFore = true;
			break;
		}

		if (mCrashApi != null) {
			LogUtil.i(TAG, "发生前后台切换 : " + isAtFore);
			mCrashApi.setForeground(isAtFore);
		}
	}

	private void initAttribute() {
		if (mCrashApi == null) {
			return;
		}

		// True on the first start after a fresh install or an update, detected by a change in the
		// package lastUpdateTime.
		if(isFirstStartNewOrOverrideInstall()){
			mCrashApi.setNewInstall();
			LogUtil.i(TAG, "覆盖安装");
		}
		LogUtil.w(TAG, "getLastExitType=" + mCrashApi.getLastExitType() + " getLastExitTypeEx=" + mCrashApi.getLastExitTypeEx());
		// Reports how the previous run ended, as returned by getLastExitTypeEx.
		CrashAcLog.statLastExit(mCrashApi.getLastExitTypeEx());
	}

	private void initHeader() {
		if (mCrashApi == null) {
			return;
		}

		try {
			// refreshData runs this again, so new channel values replace the ones sent here;
			// mChannelId is null until refreshData has set it.
			mCrashApi.addHeaderInfo(GAME_ID, String.valueOf(mGameId));
			mCrashApi.addHeaderInfo(GAME_NAME, DeviceUtil.getApplicationName(mAppContext));
			mCrashApi.addHeaderInfo(VERSION_CODE, mGameVersionCode);
			mCrashApi.addHeaderInfo(CHANNEL_ID, mChannelId);
			mCrashApi.addHeaderInfo(PKG_NAME, DeviceUtil.getPackageName(mAppContext));
			mCrashApi.addHeaderInfo(BRAND, Build.BRAND);
			mCrashApi.addHeaderInfo(RESX, String.valueOf(DeviceUtil.getDeviceWidth(mAppContext)));
			mCrashApi.addHeaderInfo(RESY, String.valueOf(DeviceUtil.getDeviceHeight(mAppContext)));
			mCrashApi.addHeaderInfo(OS, "android");
			// Example value: "API Level-30 - <manufacturer> <model>-11"; any exception skips the
			// remaining headers.
			mCrashApi.addHeaderInfo(FR, "API Level-" + Build.VERSION.SDK + " - " + Build.MANUFACTURER + " " + Build.MODEL + "-" + Build.VERSION.RELEASE);
			mCrashApi.addHeaderInfo(UTDID, EjoySysinfo.getUtdid());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 创建自定义log文件
	 */
	public boolean createCustomLogFile(String data, String fileName) {
		// No cached-info key and no options, so the log uploads with the default timing.
		return createCustomLogFile(data, fileName, null, null, null);
	}

	/**
	 * 创建自定义log文件
	 * 
	 * @param key
	 *            保存缓存信息的key，null 或者空时不添加到日志中
	 * @param value
	 *            缓存信息，与key同时为null或者空时不添加到日志中
	 * @param options
	 *            配置参数，目前支持 uploadNow:true-生成后立即异步上传，false-尽快上传(默认)
	 * @return 是否创建成功
	 */
	public boolean createCustomLogFile(String data, String fileName, String key, String value, String options) {
		// Returns false before init. The six-argument overload makes the same check before it uses
		// mCrashApi.
		if (!hasInited) {
			return false;
		}

		final CustomLogInfo logInfo = new CustomLogInfo(new StringBuffer(data), fileName);
		logInfo.mAddHeader = true;
		logInfo.mAddLogcat = true;
		logInfo.mAddFooter = true;
		JSONObject optionsJson = null;
		try {
			// Malformed options JSON is ignored and mUploadNow keeps its default.
			if (!TextUtils.isEmpty(options)) {
				optionsJson = new JSONObject(options);
			}
		} catch (JSONException e) {
		}
		if (optionsJson != null) {
			logInfo.mUploadNow = optionsJson.optBoolean("uploadNow");
		}
		// A key makes a one-entry category; only when a value is also given is it filled and
		// listed in mCachedInfos for this log.
		if (!TextUtils.isEmpty(key)) {
			mCrashApi.createCachedInfo(key, 1, 16);
			if (!TextUtils.isEmpty(value)) {
				mCrashApi.addCachedInfo(key, value);
				ArrayList<String> categorys = new ArrayList<String>();
				categorys.add(key);
				logInfo.mCachedInfos = categorys;
			}
		}

		// Generation runs on the file-task pool, so true means the work was posted, not that the
		// file was written.
		TaskPool.postFileTask(new Runnable() {
			@Override
			public void run() {
				mCrashApi.generateCustomLog(logInfo);
			}
		});

		return true;
	}

	/**
	 * 定制生成log文件的方法，会接入stacktrace、自定义数据块
	 * 
	 * @param stacktrace
	 *            堆栈信息
	 * @param msg
	 *            错误信息
	 * @param logLevel
	 *            日志等级
	 * @param stackHash
	 *            堆栈hash值
	 * @param fileName
	 *            文件名
	 * @param extraInfo
	 *            额外信息，同时作为配置参数，目前支持 uploadNow:true-生成后立即异步上传，false-尽快上传(默认)
	 * @return 是否创建成功
	 */
	public boolean createCustomLogFile(final String stacktrace, String msg, String logLevel, String stackHash, String fileName, String extraInfo) {
		if (!hasInited) {
			return false;
		}

		// Null or empty hash or level becomes ""; the level is lower-cased, so "ERROR" becomes
		// "error".
		mCrashApi.addHeaderInfo(STACK_HASH, TextUtils.isEmpty(stackHash) ? "" : stackHash);
		mCrashApi.addHeaderInfo(LOG_LEVEL, TextUtils.isEmpty(logLevel) ? "" : logLevel.toLowerCase());

		// Body order: trace block, "msg" block, "extra_info" block, every registered block, then
		// process status.
		StringBuffer stackInfo = new StringBuffer();
		appendCrashStackTrace(stackInfo, stacktrace);// stacktrace
		appendCrashStackBlockData(stackInfo, "msg", msg);
		appendCrashStackBlockData(stackInfo, "extra_info", extraInfo);
		// Blocks come from addCrashStackBlock; the ConcurrentHashMap gives no fixed order, so
		// their order in the log can vary.
		Set<String> keySet = mBlockDataMap.keySet();
		if (keySet != null && keySet.size() > 0) {
			for (String key : keySet) {
				appendCrashStackBlockData(stackInfo, key, mBlockDataMap.get(key));
			}
		}
		appendProcessStatus(stackInfo);// process status

		// extraInfo is also passed as options; it affects upload timing only if it parses as JSON
		// with an uploadNow field.
		return createCustomLogFile(stackInfo.toString(), fileName, null, null, extraInfo);
	}

	/**添加header信息
	 */
	public void addHeaderInfo(String key, String value) {
		// Needs mCrashApi, so init must have run first.
		mCrashApi.addHeaderInfo(key, value);
	}

	/**添加缓存信息
	 */
	public void addCacheInfo(String key, String value) {
		// Stored in the user_action: category as "key-value", e.g. ("level", "3") gives "level-3".
		mCrashApi.addCachedInfo(CACHE_INFO_CATEGORY4GAME, key + "-" + value);
	}

	/**
	 * 添加堆栈块数据
	 * 
	 * @param blockName
	 *            数据块名
	 * @param blockData
	 *            数据块信息
	 */
	public void addCrashStackBlock(String blockName, String blockData) {
		// Empty or null names are ignored; a repeated name replaces the earlier data.
		if (!TextUtils.isEmpty(blockName)) {
			mBlockDataMap.put(blockName, blockData);
		}
	}

	/**
	 * 接入堆栈信息
	 * 
	 * @param src
	 *            原数据buf
	 * @param tarce
	 *            要接入buf
	 * @return 新的数据buf
	 */
	public StringBuffer appendCrashStackTrace(StringBuffer src, String tarce) {
		// A null buffer is replaced by a new one, so callers must use the return value.
		if (src == null) {
			src = new StringBuffer();
		}

		String line = System.getProperty("line.separator");

		src.append("Back traces starts.").append(line);
		// StringBuffer.append turns a null trace into the text "null".
		src.append(tarce).append(line);
		src.append("Back traces ends.").append(line);

		return src;
	}

	/**
	 * 接入堆栈块信息
	 * 
	 * @param src
	 *            原数据buf
	 * @param blockName
	 *            数据块名
	 * @param msg
	 *            数据
	 * @return 新的数据buf
	 */
	public StringBuffer appendCrashStackBlockData(StringBuffer src, String blockName, String msg) {
		if (src == null) {
			src = new StringBuffer();
		}

		String line = System.getProperty("line.separator");

		String tapLine = "--- --- --- --- --- --- --- --- --- --- --- --- --- --- --- ---";

		src.append(tapLine).append(line);
		src.append(blockName + ":").append(line);
		// A null or empty msg leaves an empty line under the block name.
		src.append(TextUtils.isEmpty(msg) ? "" : msg).append(line);

		return src;
	}

	/**
	 * 接入进程状态块信息
	 */
	public StringBuffer appendProcessStatus(StringBuffer src) {
		if (src == null) {
			src = new StringBuffer();
		}

		String line = System.getProperty("line.separator");

		String tapLine = "--- --- --- --- --- --- --- --- --- --- --- --- --- --- --- ---";

		src.append(tapLine).append(line);
		src.append("status" + ":").append(line);

		RandomAccessFile reader = null;
		try {
			// Reads this process's status file from procfs line by line.
			reader = new RandomAccessFile("/proc/self/status", "r");
			String tmp = "";
			// Stops at end of file or at the first empty line.
			while ((tmp = reader.readLine()) != null && !TextUtils.isEmpty(tmp)) {
				src.append(tmp);
				src.append(line);
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return src;
	}

	/**
	 * 初始化统计数据
	 */
	private void initStatInfo() {
		// Version name and code are read again on each call, including from refreshData.
		mGameVersionName = DeviceUtil.getVersionName(mAppContext);
		mGameVersionCode = String.valueOf(DeviceUtil.getVersionCode(mAppContext));
		LogUtil.i(TAG, "initStatInfo, app version_name:" + mGameVersionName +
		", app version_code:" + mGameVersionCode +
		", appId:" + getCrashLogAndroidAppId() +
		", game_id:" + mGameId);

		if (mCrashApi == null) {
			return;
		}

		mCrashApi.addStatInfo("gn", DeviceUtil.getApplicationName(mAppContext));
		mCrashApi.addStatInfo("gid", String.valueOf(mGameId));
		mCrashApi.addStatInfo("gvn", mGameVersionName);
		// Channel values are null until refreshData supplies them.
		mCrashApi.addStatInfo("chnlid", mChannelId);
		mCrashApi.addStatInfo("chnlve", mChannelVer);

		// Read-then-clear makes the origin reported once, on the first initStatInfo after the
		// crash; a later call (from refreshData) finds it empty.
		String lastCrashOrigin = EjoyPreference.getString(CRASH_ORIGIN_KEY, "");
		EjoyPreference.setString(CRASH_ORIGIN_KEY, "");
		LogUtil.i(TAG, "上次崩溃源头：" + (TextUtils.isEmpty(lastCrashOrigin) ? "无" : lastCrashOrigin));
		if (CRASH_ORIGIN_EJOY.equals(lastCrashOrigin)) {
			mCrashApi.addStatInfo("origin", CRASH_ORIGIN_EJOY);
		}
	}

	/**
	 * Sends the collected crash stats, resets them, then marks the app as foreground; mCrashApi
	 * must exist.
	 */
	private void reportCrashStats() {
		mCrashApi.reportCrashStats(true);
		mCrashApi.resetCrashStats(true);
		mCrashApi.setForeground(true);
	}

	/** 刷新渠道数据 */
	public void refreshData(String newChannelId, String newChannelVer) {
		mChannelId = newChannelId;
		mChannelVer = newChannelVer;

		initStatInfo();
		initHeader();
		reportCrashStats();
	}

	/** 更新用户数据 */
	public void updateUserData(String newUserId) {
		// Read only when onGetCallbackInfo builds the crash-time text.
		mUserId = newUserId;
	}

	/** 退出接口 */
	@Override
	public void exit() {
		if (mCrashApi != null) {
			mCrashApi.onExit();
			LogUtil.i(TAG, "退出成功");
		}
	}

	/** 发送通知上传日志 */
	private void notifyUpload() {
		// Uploads pending crash logs on the file-task pool; it does nothing if mCrashApi is still
		// null.
		TaskPool.postFileTask(new Runnable() {
			@Override
			public void run() {
				if (mCrashApi != null) {
					mCrashApi.uploadCrashLogs();
				}
			}
		});
	}

	/** 拦截Java或native崩溃数统计 */
	private void handleCrashStats(String processsName, int statsKey, int statsCount) {
		// 只统计自己app的统计数据
		if (!TextUtils.isEmpty(processsName)) {
			// Only stats from the process named like the package (the main process) are forwarded;
			// other or unnamed processes are dropped.
			if (processsName.equals(DeviceUtil.getPackageName(mAppContext))) {
				CrashAcLog.statCrashStats(statsKey, statsCount);
			}
		}
	}

	/** 加载crash so */
	private void loadCrashSdkSo(Context context) {
		boolean isLoaded = false;
		try {
			// Prefers a readable lib/libcrashsdk.so under the app's data directory and otherwise
			// falls back to the normal library lookup.
			String crashLibPath = context.getFilesDir().getParent() + File.separator + "lib" + File.separator + "libcrashsdk.so";
			File soFile = new File(crashLibPath);
			if (soFile.exists() && soFile.canRead()) {
				System.load(crashLibPath);
			} else {
				System.loadLibrary("crashsdk");
			}
			// Reached only if neither load threw, so crashSoLoaded is called only after a
			// successful load.
			isLoaded = true;
		} catch (Throwable e) {
			LogUtil.e(TAG, e.getMessage());
		}
		if (isLoaded && mCrashApi != null) {
			mCrashApi.crashSoLoaded();
		}
	}

	@Override
	public void ensureCrashHandler(Thread thread) {
		if (mExcetionHandler == null) {
			return;
		}
		
		Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		if (defaultHandler != null) {
			if (!defaultHandler.equals(mExcetionHandler)) {
				mDefaultUncaughtHandler = defaultHandler;
				
				Thread.setDefaultUncaughtExceptionHandler(mExcetionHandler);
			}
		}
		
		if (thread == null) {
			return;
		}
		
		Thread.UncaughtExceptionHandler uncaughtHandler = thread.getUncaughtExceptionHandler();
		if (uncaughtHandler != null) {
			if (!uncaughtHandler.equals(mExcetionHandler)) {
				mUncaughtHandler = uncaughtHandler;
				
				thread.setUncaughtExceptionHandler(mExcetionHandler);
			}
		}
	}
	
	private boolean isFirstStartNewOrOverrideInstall() {
		// Example: stored T1 and the package reports T2, so T2 is stored and true returned; the
		// next start sees equal values and returns false.
		long lastPackageUpdateTime = getPackageLastUpdateTime(mAppContext);
		long spLastTime = EjoyPreference.getLong(SP_KEY_CRASH_LAST_UPDATE_TIME);
		boolean overrideAppInstall = false;
		if (spLastTime != lastPackageUpdateTime) {
			EjoyPreference.setLong(SP_KEY_CRASH_LAST_UPDATE_TIME, lastPackageUpdateTime);
			overrideAppInstall = true;
		}
		return overrideAppInstall;
	}
	
	private static long getPackageLastUpdateTime(Context context) {
        // Returns 0 when the package info lookup throws.
        context = context.getApplicationContext();
        long updateTime = 0;

        String playName = context.getPackageName();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    playName, 0);
            updateTime = packageInfo.lastUpdateTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return updateTime;
    }
}
