/*
 * Records log events through one shared instance, which static entry points feed with a level, a
 * type and a code. Each event runs on a single-thread executor and becomes a LogEvent. Until the
 * flush that init schedules has run, events wait in mPendingEvent. After it, each event goes
 * straight to an appender and formatter chosen by logSingleEvent. Error marks with the code "init"
 * are collected and attached to the next end or success mark with that code. init configures the
 * shared LogContext, processes history logs, and queues the flush last.
 */
package com.brivovia.apmsdk.log;

import android.content.Context;
import android.text.TextUtils;

import com.brivovia.apmsdk.common.CommonVars;
import com.brivovia.apmsdk.common.utils.StorageUtil;
import com.brivovia.apmsdk.log.impl.FixLifeTimeFilter;
import com.brivovia.apmsdk.log.impl.HistoryLogFileFilter;
import com.brivovia.apmsdk.log.impl.SerialLogFileUploader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Logging for APM
 */
public class Logger {
	public static final String MARK_ERROR = "error";
	public static final String MARK_SUCCESS = "success";
	public static final String MARK_FAILED = "fail";
	public static final String MARK_END = "end";

	public static final String JAVA_TAG = "JAVA";
	public static final String JNI_TAG = "JNI";

	/**
	 * Tasks run one at a time, in the order they were submitted. The pending flush from doInit is
	 * queued here too, so log calls made before it are buffered first and then flushed.
	 * setLogExecutor affects only calls made after it.
	 */
	private static Executor sLogExecutor = Executors.newSingleThreadExecutor();
	private static final String MARK = "mark";
	private static final int DEFAULT_CODE = -1;

	private final LogContext mContext;
	/**
	 * Created when the class loads. setInstance swaps it for every static entry point, including
	 * later calls to getContext.
	 */
	private static Logger sInstance = new Logger();
	private final LogFormatterProvider mLogFormatterProvider;
	private final LogAppenderProvider mLogAppenderProvider;

	/**
	 * Guarded by its own monitor. It holds events until the flush logs them, clears the list and
	 * sets mInited.
	 */
	private List<LogEvent> mPendingEvent = new ArrayList<LogEvent>();
	/**
	 * Distinct contents of "init" error marks, each followed by "|". The next end or success mark
	 * with that code takes them and resets this to empty.
	 */
	private String mInitError = "";

	public static void setInstance(Logger logger) {
		sInstance = logger;
	}

	public static void setLogExecutor(Executor executor) {
		sLogExecutor = executor;
	}

	/**
	 * Passes level 2 and type 1 with the default code -1. Under type 1, log silently drops empty
	 * or null content.
	 */
	public static void i(String type, String tag, String content) {
		sInstance.log(2, 1, type, tag, "" + DEFAULT_CODE, content, null, false, CommonVars.GAME_ID);
	}

	public static void w(String type, String tag, String content) {
		w(type, tag, DEFAULT_CODE, content);
	}

	public static void w(String type, String tag, int code, String content) {
		sInstance.log(3, 1, type, tag, "" + code, content, null, false, CommonVars.GAME_ID);
	}

	public static void e(String type, String tag, String content, String gameId) {
		e(type, tag, DEFAULT_CODE, content, gameId);
	}

	public static void e(String type, String tag, int code, String content, String gameId) {
		e(type, tag, code, content, false, gameId);
	}

	public static void e(String type, String tag, int code, String content, boolean send, String gameId) {
		sInstance.log(4, 1, type, tag, "" + code, content, null, send, gameId);
	}

	/**
	 * Runs on the caller's thread through logSync with type 4. Once initialised, this reaches
	 * appendSync instead of append.
	 */
	public static void f(String type, String tag, String content, boolean send,String gameId) {
		sInstance.logSync(6, 4, type, tag,
				DEFAULT_CODE + "", content, null, send, "", 0,gameId);
	}

	/**
	 * The tag is empty and timing is passed through as the event's timing value.
	 */
	public static void b(String type, long timing, String content, boolean send,String gameId) {
		sInstance.log(7, 5, type, "",
				DEFAULT_CODE + "", content, null, send, "", timing,gameId);
	}

	public static void a(String type, String action, String param, boolean send,String gameId) {
		sInstance.log(5, 2, type,
				action, DEFAULT_CODE + "", param, null, send,gameId);
	}
	
	public static void a(String type, String action, String param, String ci, boolean send,String gameId) {
		sInstance.log(5, 2, type,
				action, DEFAULT_CODE + "", param, ci, send,gameId);
	}
	
	/**
	 * Replacing null with "null" keeps the type 1 empty-content check in log from dropping the
	 * call.
	 */
	public static void d(String type, String tag, String content) {
		if (content == null) {
			content = "null";
		}
		sInstance.log(1, 1, type, tag, ""
				+ (DEFAULT_CODE), content, null, false,CommonVars.GAME_ID);
	}

	/**
	 * The label goes into the code slot, the result into content and the action into status, with
	 * upload always true. For example, mark("error", "init", "x", 0, id) only appends "x|" to
	 * mInitError and logs nothing.
	 */
	public static void mark(String action, String label, String result,
			long value,String gameId) {
		sInstance.log(5, 3, MARK, "",
				label, result, null, true, action, value,gameId);
	}

	protected Logger() {
		mLogFormatterProvider = new LogFormatterProvider();
		mLogAppenderProvider = new LogAppenderProvider();
		mContext = LogContext.getInstance();
	}

	public static LogContext getContext() {
		return sInstance.mContext;
	}

	/**
	 * Read and written only while holding mPendingEvent's monitor in this class.
	 */
	boolean mInited;

	void log(int logLevel, int logType, String type, String tag,
			String code, String content, String ci, boolean send, String gameId) {
		log(logLevel, logType, type, tag, code, content, ci, send, "", 0,gameId);
	}

	protected void log(final int logLevel, final int logType,
			final String type, final String tag, final String code,
			final String content, final String ci, final boolean upload,
			final String status, final long timing,final String gameId) {

		// Type 1 events with empty content are dropped before any task is queued.
		if (logType == 1 && TextUtils.isEmpty(content)) {
			return;
		}

		sLogExecutor.execute(new Runnable() {
			@Override
			public void run() {
				logSaveAndUpload(logLevel, logType, type, tag, code,
						content, ci, upload, status, timing,gameId);
			}
		});
	}

	protected void logSync(int logLevel, int logType, String type, String tag,
			String code, String content, String ci, boolean upload,
			String status, long timing,String gameId) {
		// Same empty-content drop, here applied to type 4 on the caller's thread.
		if (logType == 4 && TextUtils.isEmpty(content)) {
			return;
		}
		logSaveAndUpload(logLevel, logType, type, tag, code, content, ci,
				upload, status, timing,gameId);
	}

	void logSaveAndUpload(int logLevel, int logType, String type, String tag,
			String code, String content, String ci, boolean upload,
			String status, long timing,String gameId) {
		try {
			// Worked trace: error marks "a" then "b" leave mInitError as "a|b|". A following end
			// mark is logged with content "a|b|" and status "fail". A success mark keeps status
			// "success" but also takes the collected content.
			if ("init".equals(code)) {
				if (MARK_END.equals(status) || MARK_SUCCESS.equals(status)) {
					content = mInitError;
					mInitError = "";
					if (MARK_END.equals(status)) {
						status = MARK_FAILED;
					}
				} else if (MARK_ERROR.equals(status)) {
					// Error contents already present in the buffer are not added again, and no
					// event is created for an error mark.
					if (!mInitError.contains(content)) {
						mInitError += content + "|";
					}
					return;
				}
			}

			LogEvent logEvent = new LogEvent(logLevel, logType, type, tag,
					code, content, ci, upload, status, timing,gameId);
			// Holding the lock means an event is either buffered before the flush or logged
			// directly after mInited is set. It cannot land in the list after the flush has
			// cleared it.
			synchronized (mPendingEvent) {
				if (!mInited) {
					mPendingEvent.add(logEvent);
				} else {
					logSingleEvent(logEvent);
				}
			}
		} catch (Throwable e) {
			// Any failure while building or routing the event is printed and the event is lost.
			e.printStackTrace();
		}
	}

	void logSingleEvent(LogEvent logEvent) {

		// If either provider returns null, the event is discarded without notice.
		LogAppender logAppender = mLogAppenderProvider.get(mContext, logEvent);
		if (logAppender == null) {
			return;
		}

		LogFormatter logFormatter = mLogFormatterProvider.get(logEvent
				.getLogType());
		if (logFormatter == null) {
			return;
		}

		logAppender.setFormatter(logFormatter);

		// type 4 events are appended synchronously
		if (logEvent.getLogType() == 4) {
			logAppender.appendSync(mContext, logEvent);
		} else {
			logAppender.append(mContext, logEvent);
		}
	}

	/**
	 * Maps each log folder path to whether its last init attempt succeeded.
	 */
	private static final Map<String, Boolean> sInitMethodMap = new ConcurrentHashMap<String, Boolean>();

	public static void init(String path) {
		try {
			// If a path succeeded, later calls return at once. If a path failed, its entry is
			// removed and doInit runs again. A throw from doInit stores false; because the flush
			// is queued last, an early throw leaves mInited false and events keep buffering.
			if (sInitMethodMap.containsKey(path)) {
				if (sInitMethodMap.get(path)) {
					return;
				}
				// else: the previous attempt failed, allow another try
				else {
					sInitMethodMap.remove(path);
				}
			}
			sInstance.doInit(path);
			sInitMethodMap.put(path, true);
		} catch (Throwable t) {
			t.printStackTrace();
			sInitMethodMap.put(path, false);
		}
	}

	/**
	 * The config must be set before processHistoryLog, which reads getMaxStorageDays from it. The
	 * flush is queued only after every setup step has completed without throwing.
	 */
	protected void doInit(String path) {
		mInitError = "";
		// Needs CommonVars.context to be set. With a null context, getSdkCI throws, and init
		// records the path as failed.
		CommonVars.GAME_SDK_CI = getSdkCI(CommonVars.context);
		mContext.setSystemProxy(new DefaultSystemProxy());
		mContext.setLogFolderName(path);
		LogConfig logConfig = new LogConfig(CommonVars.context);
		mContext.setLogConfig(logConfig);
		HistoryLogCtrl.setLogFileUploader(new SerialLogFileUploader(true));

		// handle history log file
		Date now = new Date();
		HistoryLogCtrl.processHistoryLog(mContext,
				new FixLifeTimeFilter(now, mContext.getConfig()
						.getMaxStorageDays()), new HistoryLogFileFilter(now, 0));

		// log pending
		sLogExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// The same lock as logSaveAndUpload, so no direct log can interleave with the
					// flush.
					synchronized (mPendingEvent) {
						for (LogEvent logEvent : mPendingEvent) {
							try {
								logSingleEvent(logEvent);
							} catch (Throwable tr) {
								tr.printStackTrace();
							}
						}
						mPendingEvent.clear();
						// A pending event that throws is skipped, so the flush still completes and
						// mInited is set.
						mInited = true;
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Returns the stored preference value, or an empty string when it is absent or empty. It is
	 * synchronized on the Logger class.
	 */
	public synchronized static String getSdkCI(Context context) {

		String strData = context.getSharedPreferences("cn.uc.gamesdk.pref", 0)
				.getString("cn.uc.gamesdk.ci", "");

		if (TextUtils.isEmpty(strData)) {
			return "";
		}
		return strData;
	}

	/**
	 * Each getter reads CommonVars at call time, so later changes to those fields are seen by the
	 * LogContext.
	 */
	static class DefaultSystemProxy implements LogContext.SystemProxy {

		@Override
		public Context getContext() {
			return CommonVars.context;
		}

		@Override
		public long getLeftExternalStorage() {
			return StorageUtil
					.getExternalStorageAvaliableSize(CommonVars.context);
		}

		@Override
		public long getLeftInternalStorage() {
			return StorageUtil
					.getInternalStorageAvaliableSize(CommonVars.context);
		}

		@Override
		public String getIMEI() {
			return CommonVars.EQUIPMENT_IMEI;
		}

		@Override
		public String getIMSI() {
			return CommonVars.PHONE_IMSI;
		}
		
		@Override
		public String getICCID() {
			return CommonVars.SIM_ICCID;
		}

		@Override
		public String getMac() {
			return CommonVars.EQUIPMENT_MAC;
		}

		@Override
		public String getModel() {
			return CommonVars.EQUIPMENT_MODEL;
		}

		@Override
		public String getNetworkType() {
			return CommonVars.NETWORK_TYPE;
		}

		@Override
		public String getOSName() {
			return CommonVars.EQUIPMENT_OS_NAME;
		}

		@Override
		public String getOSVersion() {
			return CommonVars.EQUIPMENT_OS;
		}

		@Override
		public String getPhoneNumber() {
			return CommonVars.PHONE_NUMBER;
		}

		@Override
		public String getSDKVersion() {
			return CommonVars.SDK_VERSION;
		}

		@Override
		public String getUserId() {
			return CommonVars.USER_ID;
		}

		@Override
		public String getChannelId() {
			return CommonVars.CHANNEL_ID;
		}

		@Override
		public String getSimOperator() {
			return CommonVars.SIM_OPERATOR;
		}

		@Override
		public String getGameId() {
			return CommonVars.GAME_ID;
		}

		@Override
		public String getGameSDKVersion() {
			return CommonVars.GAME_SDK_VER;
		}

		@Override
		public String getSDKCI() {
			return CommonVars.GAME_SDK_CI;
		}

		@Override
		public String getBizId() {
			return CommonVars.GAME_BIZ_ID;
		}
	}
}
