/*
 * Provides a static logging facade: d, i, w, e, a, b, f and mark each give fixed numeric level and
 * type codes to the shared instance. Most calls hand the event to a single-thread executor, while
 * f runs on the caller's thread. Both paths reach logSaveAndUpload. Until the flush queued by init
 * has run, events are held in mPendingEvent. After that, logSingleEvent sends each event to an
 * appender chosen by LogAppenderProvider, formatted by the formatter for its log type. Mark events
 * whose code is "init" are merged into a single init result.
 */
package com.brivovia.apmsdk.framework.log;

import android.content.Context;
import android.text.TextUtils;

import com.brivovia.apmsdk.framework.common.CommonVars;
import com.brivovia.apmsdk.framework.common.utils.StorageUtil;
import com.brivovia.apmsdk.framework.log.impl.FixLifeTimeFilter;
import com.brivovia.apmsdk.framework.log.impl.HistoryLogFileFilter;
import com.brivovia.apmsdk.framework.log.impl.SerialLogFileUploader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 基础日志
 */
public class Logger {

    public static final String JNI_TAG = "JNI";
    public static final String JAVA_TAG = "JAVA";
    private static final String MARK = "mark";
    public static final String MARK_SUCCESS = "success";
    public static final String MARK_FAILED = "fail";
    public static final String MARK_END = "end";
    /**
     * 过程出错，如果不好判断时是结束还是过程中，默认给error
     */
    public static final String MARK_ERROR = "error";


    /**
     * All static entry points read this field at call time, so setInstance redirects every later
     * call to the new instance.
     */
    private static Logger sInstance = new Logger();

    /**
     * Maps a folder name to whether doInit succeeded for it. A true entry makes later init calls
     * for that folder return early. A false entry lets the next call retry.
     */
    private final static Map<String, Boolean> sInitMethodMap = new ConcurrentHashMap<String, Boolean>();

    private final static int DEFAULT_CODE = -1;

    /**
     * Being single-threaded keeps queued events in submission order, and doInit's flush runs after
     * every event submitted before it.
     */
    private static Executor sLogExecutor = Executors.newSingleThreadExecutor();

    /**
     * Holds events created before mInited is set. Both adding to it and flushing it lock this
     * list.
     */
    private List<LogEvent> mPendingEvent = new ArrayList<LogEvent>();

    /**
     * Set only inside the flush queued by doInit, under the mPendingEvent lock, and never cleared
     * again.
     */
    boolean mInited;
    /**
     * 初始化过程中的失败信息集合
     */
    private String mInitError = "";

    private final LogContext mContext;
    private final LogFormatterProvider mLogFormatterProvider;
    private final LogAppenderProvider mLogAppenderProvider;

    /**
     * Only log calls made after this swap use the new instance. Events already queued by the old
     * instance stay with it.
     */
    public static void setInstance(Logger instance) {
        sInstance = instance;
    }

    /**
     * Only later submissions use the new executor. Work already queued stays on the old one.
     */
    public static void setLogExecutor(Executor logExecutor) {
        sLogExecutor = logExecutor;
    }

    protected Logger() {
        this.mContext = LogContext.getInstance();
        this.mLogFormatterProvider = new LogFormatterProvider();
        this.mLogAppenderProvider = new LogAppenderProvider();
    }

    public static LogContext getContext() {
        return sInstance.mContext;
    }

    /**
     * 将输入的日志信息输出至指定的输出设备
     *
     * @param tag     功能简称
     * @param module  功能名称
     * @param message 输入消息
     */
    public static void d(String tag, String module, String message) {
        // Turning null into "null" keeps the message from being dropped by the empty-message check
        // for type 1. An empty string is still dropped.
        if (message == null) {
            message = "null";
        }

        sInstance.log(1, 1, tag, module, "" + DEFAULT_CODE, message, null, false, CommonVars.GAME_ID);
    }

    /**
     * 将输入的日志信息输出至指定的输出设备
     *
     * @param tag     功能简称
     * @param module  功能名称
     * @param message 输入消息
     */
    public static void i(String tag, String module, String message) {
        // A null or empty message is dropped silently here, because type 1 events with empty
        // messages return early in log.
        sInstance.log(2, 1, tag, module, "" + DEFAULT_CODE, message, null, false, CommonVars.GAME_ID);
    }

    public static void w(String tag, String module, String message) {
        w(tag, module, DEFAULT_CODE, message);
    }

    /**
     * 将输入的日志信息输出至指定的输出设备
     *
     * @param tag       功能简称
     * @param module    功能名称
     * @param errorCode 错误码
     * @param message   输入消息
     */
    public static void w(String tag, String module, int errorCode, String message) {
        sInstance.log(3, 1, tag, module, "" + errorCode, message, null, false, CommonVars.GAME_ID);
    }

    /**
     * 将输入的日志信息输出至指定的输出设备
     *
     * @param tag     功能简称
     * @param module  功能名称
     * @param message 输入消息
     * @param gameId  游戏id
     */
    public static void e(String tag, String module, String message, String gameId) {
        e(tag, module, DEFAULT_CODE, message, false, gameId);
    }

    /**
     * 将输入的日志信息输出至指定的输出设备
     *
     * @param tag       功能简称
     * @param module    功能名称
     * @param errorCode 错误码
     * @param message   输入消息
     * @param gameId    游戏id
     */
    public static void e(String tag, String module, int errorCode, String message, String gameId) {
        e(tag, module, errorCode, message, false, gameId);
    }

    /**
     * @param tag       功能简称
     * @param module    功能名称
     * @param errorCode 错误码
     * @param message   输入消息
     * @param sendNow   是否立即发送
     * @param gameId    游戏id
     */
    public static void e(String tag, String module, int errorCode, String message, boolean sendNow, String gameId) {
        // Level codes are 1 for d, 2 for i, 3 for w, 4 for e, 5 for a and mark, 6 for f and 7 for
        // b. Type codes are 1 for d, i, w and e, 2 for a, 3 for mark, 4 for f and 5 for b. The
        // error code is always passed on as a string, for example -1 becomes "-1".
        sInstance.log(4, 1, tag, module, "" + errorCode, message, null, sendNow, gameId);
    }

    /**
     * 在当前线程同步记录日志
     *
     * @param tag     功能简称
     * @param module  功能名称
     * @param message 输入消息
     * @param sendNow 是否立即发送
     * @param gameId  游戏id
     */
    public static void f(String tag, String module, String message, boolean sendNow, String gameId) {
        // Type 4 both skips the executor here and makes logSingleEvent call appendSync. Before
        // init completes, the event is still only queued.
        sInstance.logSync(6, 4, tag, module, "" + DEFAULT_CODE, message, null, sendNow, "", 0, gameId);
    }

    /**
     * 耗时日志上传
     */
    public static void b(String tag, long duration, String message, boolean sendNow, String gameId) {
        // Only this entry point passes a duration through a non-mark event. Its module and status
        // are both empty.
        sInstance.log(7, 5, tag, "", "" + DEFAULT_CODE, message, null, sendNow, "", duration, gameId);
    }

    /**
     * @param tag         功能简称
     * @param module      功能名称
     * @param message     输入消息
     * @param errorDetail 详细信息
     * @param sendNow     是否立即发送
     * @param gameId      游戏id
     */
    public static void a(String tag, String module, String message, String errorDetail, boolean sendNow, String gameId) {
        sInstance.log(5, 2, tag, module, "" + DEFAULT_CODE, message, errorDetail, sendNow, gameId);
    }

    public static void a(String tag, String module, String message, boolean sendNow, String gameId) {
        sInstance.log(5, 2, tag, module, "" + DEFAULT_CODE, message, null, sendNow, gameId);
    }

    /**
     * 记录一个阶段标记，状态为 end/success/error 等
     */
    public static void mark(String mark, String desc, String detail, long duration, String gameId) {
        // The arguments move position here: desc becomes the error code, detail becomes the
        // message and mark becomes the status. So mark("error", "init", "x", 0, id) reaches
        // logSaveAndUpload with code "init", message "x" and status "error".
        sInstance.log(5, 3, MARK, "", desc, detail, null, true, mark, duration, gameId);
    }

    void log(int logLevel, int logType, String tag, String module, String errorCode, String message, String errorDetail, boolean sendNow, String gameId) {
        log(logLevel, logType, tag, module, errorCode, message, errorDetail, sendNow, "", 0, gameId);
    }

    protected void log(final int logLevel, final int logType, final String tag, final String module, final String code, final String msg, final String detail, final boolean sendNow, final String status, final long duration, final String gameID) {
        // Only type 1 (d, i, w, e) drops empty messages here. Types 2, 3 and 5 are queued even
        // when the message is empty.
        if (logType == 1 && TextUtils.isEmpty(msg)) {
            return;
        }
        // The event is built and stored later on the executor thread, so the caller never blocks
        // on appenders or on the pending-list lock.
        sLogExecutor.execute(new Runnable() {
            @Override
            public void run() {
                logSaveAndUpload(logLevel, logType, tag, module, code, msg, detail, sendNow, status, duration, gameID);
            }
        });
    }

    protected void logSync(final int logLevel, final int logType, final String tag, final String module, final String errorCode, final String message, final String errorDetail, final boolean sendNow, final String appendix, final long duration, final String gameId) {
        // Mirrors the empty-message check in log, but for type 4, the only type logSync is called
        // with.
        if (logType == 4 && TextUtils.isEmpty(message)) {
            return;
        }
        logSaveAndUpload(logLevel, logType, tag, module, errorCode, message, errorDetail, sendNow, appendix, duration, gameId);
    }

    void logSaveAndUpload(int logLevel, int logType, String tag, String module, String errorCode, String message, String errorDetail, boolean sendNow, String appendix, long duration, String gameId) {
        String realMessage = message;
        String realAppend = appendix;
        try {
            // Init marks are combined. Each "error" mark adds its message once and logs nothing.
            // An "end" or "success" mark logs the collected text and resets it, and "end" is
            // reported as "fail". For example, errors "a" then "b" followed by end produce message
            // "a|b|" with status "fail".
            if ("init".equals(errorCode)) {
                if (MARK_END.equals(appendix) || MARK_SUCCESS.equals(appendix)) {
                    realMessage = mInitError;
                    mInitError = "";
                    //将结束标识改为失败
                    if (MARK_END.equals(appendix)) {
                        realAppend = MARK_FAILED;
                    }
                } else if (MARK_ERROR.equals(appendix)) {
                    // Skips a message that is already contained in the collected text. Note this
                    // is a substring test, so "a" is skipped once "ab|" has been collected.
                    if (!mInitError.contains(message)) {
                        mInitError += message + "|";
                    }
                    return;
                }
            }
            LogEvent logEvent = new LogEvent(logLevel, logType, tag, module, errorCode, realMessage, errorDetail, sendNow, realAppend, duration, gameId);
            // Checking mInited and adding to the list happen under the lock the flush uses. An
            // event is therefore either flushed or logged directly, never lost and never logged
            // twice.
            synchronized (mPendingEvent) {
                if (!mInited) {
                    mPendingEvent.add(logEvent);
                    return;
                }

                logSingleEvent(logEvent);
            }
        } catch (Throwable tr) {
            // Every failure is swallowed here, so a bad event neither kills the executor thread
            // nor throws into the caller of f.
            tr.printStackTrace();
        }
    }

    void logSingleEvent(LogEvent logEvent) {
        // If no appender or no formatter matches, the event is dropped without notice.
        LogAppender target = mLogAppenderProvider.get(mContext, logEvent);
        if (target == null) {
            return;
        }

        LogFormatter formatter = mLogFormatterProvider.get(logEvent.getLogType());
        if (formatter == null) {
            return;
        }

        // The formatter for this event's type is set on the appender right before appending, so
        // the append uses it.
        target.setFormatter(formatter);
        if (logEvent.getLogType() == 4) {
            target.appendSync(mContext, logEvent);
        } else {
            target.append(mContext, logEvent);
        }
    }

    public static void init(String folderName) {
        try {
            // Getting a false value means an earlier doInit threw. Removing the entry lets this
            // call run doInit again.
            if (sInitMethodMap.containsKey(folderName)) {
                if (sInitMethodMap.get(folderName)) {
                    return;
                } else {
                    sInitMethodMap.remove(folderName);
                }
            }
            sInstance.doInit(folderName);
            // Success is recorded once doInit returns, before its pending-event flush has run on
            // the executor.
            sInitMethodMap.put(folderName, true);
        } catch (Throwable t) {
            t.printStackTrace();
            sInitMethodMap.put(folderName, false);
        }
    }

    protected void doInit(String folderName) {
        // Discards init errors collected by earlier marks before this initialization starts.
        mInitError = "";
        CommonVars.GAME_SDK_CI = getSdkCI(CommonVars.context);
        mContext.setSystemProxy(new DefaultSystemProxy());
        mContext.setLogFolderName(folderName);
        LogConfig config = new LogConfig(CommonVars.context);
        mContext.setLogConfig(config);

        HistoryLogCtrl.setLogFileUploader(new SerialLogFileUploader(true));
        Date d = new Date();
        // Both filters are built from the same Date so they judge history files against one
        // instant. The first uses the configured maximum storage days, so the config must be set
        // before this line.
        HistoryLogCtrl.processHistoryLog(mContext, new FixLifeTimeFilter(d, mContext.getConfig().getMaxStorageDays()), new HistoryLogFileFilter(d, 0));

        // Queued behind any events already submitted, so those are buffered first and then flushed
        // here in arrival order.
        sLogExecutor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    synchronized (mPendingEvent) {
                        for (LogEvent evt : mPendingEvent) {
                            try {
                                logSingleEvent(evt);
                            } catch (Throwable tr) {
                                tr.printStackTrace();
                            }
                        }
                        mPendingEvent.clear();
                        // A pending event that throws is skipped, so the flush still completes and
                        // mInited is set.
                        mInited = true;
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns an empty string when no value is stored under the preference key.
     */
    public synchronized static String getSdkCI(Context context) {
        String ci = context.getSharedPreferences("cn.uc.gamesdk.pref", Context.MODE_PRIVATE)
                .getString("cn.uc.gamesdk.ci", "");

        if (TextUtils.isEmpty(ci)) {
            return "";
        }

        return ci;
    }

    /**
     * Each getter reads the CommonVars field when it is called, so later changes to those fields
     * show up in newly logged events.
     */
    static class DefaultSystemProxy implements LogContext.SystemProxy {

        @Override
        public String getChannelId() {
            return CommonVars.CHANNEL_ID;
        }

        @Override
        public String getAppVersionCode() {
            return CommonVars.APP_VERSION_CODE;
        }

        @Override
        public String getOSName() {
            return CommonVars.EQUIPMENT_OS_NAME;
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
        public String getModel() {
            return CommonVars.EQUIPMENT_MODEL;
        }

        @Override
        public String getSDKVersion() {
            return CommonVars.SDK_VERSION;
        }

        @Override
        public String getOSVersion() {
            return CommonVars.EQUIPMENT_OS;
        }

        @Override
        public Context getContext() {
            return CommonVars.context;
        }

        @Override
        public String getSDKCI() {
            return CommonVars.GAME_SDK_CI;
        }

        @Override
        public long getLeftInternalStorage() {
            // Asks StorageUtil for the available internal storage each time this is called.
            long leftStorage = StorageUtil.getInternalStorageAvaliableSize(CommonVars.context);

            return leftStorage;
        }

        @Override
        public long getLeftExternalStorage() {
            // Always reports 0, whatever external storage exists.
            return 0;
        }

        @Override
        public String getDeviceId() {
            // Returns CommonVars.CI, which is a separate field from the GAME_SDK_CI value returned
            // by getSDKCI.
            return CommonVars.CI;
        }

        @Override
        public String getUserId() {
            return CommonVars.USER_ID;
        }

        @Override
        public String getMac() {
            return CommonVars.EQUIPMENT_MAC;
        }

        @Override
        public String getICCID() {
            return CommonVars.SIM_ICCID;
        }

        @Override
        public String getSimOperator() {
            return CommonVars.SIM_OPERATOR;
        }

        @Override
        public String getBizId() {
            return CommonVars.GAME_BIZ_ID;
        }

        @Override
        public String getUtdid() {
            return CommonVars.UTDID;
        }
    }
}
