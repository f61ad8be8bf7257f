/*
 * Serialises log events as natively encoded JSON into a file under external storage, falling back
 * to internal storage. The file is handed to an uploader once the upload filter approves it.
 * append queues the work on a shared file executor, while appendSync runs it on the caller's
 * thread, and both go through doAppende. When neither storage has space above its limit, it
 * deletes history logs older than a day and retries once. If storage is still short, the event
 * goes to the network appender instead. The base formatter is not used here.
 */
package com.brivovia.apmsdk.log.impl;

import android.text.TextUtils;
import android.util.Log;

import com.brivovia.apmsdk.common.CommonVars;
import com.brivovia.apmsdk.common.utils.NetWorkInfoUtil;
import com.brivovia.apmsdk.common.utils.TraceRecord;
import com.brivovia.apmsdk.log.HistoryLogCtrl;
import com.brivovia.apmsdk.log.LogAppender;
import com.brivovia.apmsdk.log.LogContext;
import com.brivovia.apmsdk.log.LogEvent;
import com.brivovia.apmsdk.log.LogFileUploader;
import com.brivovia.apmsdk.log.info.RuntimeInfo;
import com.brivovia.apmsdk.log.utils.LogUtil;

import java.io.File;
import java.util.Date;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件记录追加
 *
 */
public class FileAppender extends FormatterAppender {

    private static final String TAG = "FileAppender";

    String mFileName;
    private LogFileUploader mFileUploader;
    private UploadFilter mFilter;

    private static Executor sFileExecutor = LogContext.FILE_EXECUTOR;

    /**
     * This is static, so replacing the executor affects every FileAppender instance at once.
     */
    static void setExecutor(Executor executor) {
        sFileExecutor = executor;
    }

    private LogAppender mNetworkAppender;

    public void setUploadFilter(UploadFilter filter) {
        mFilter = filter;
    }

    public UploadFilter getUploadFilter() {
        return mFilter;
    }

    public void setNetworkAppender(LogAppender appender) {
        mNetworkAppender = appender;
    }

    public void setFileUploader(LogFileUploader uploader) {
        mFileUploader = uploader;
    }

    public LogFileUploader getFileUploader() {
        return mFileUploader;
    }

    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    public String getFileName() {
        return mFileName;
    }

    /**
     * 在文件线程中将日志写入文件
     */
    @Override
    public void append(final LogContext context, final LogEvent logEvent) {
        // The task captures the context and event, so the write happens later on the executor
        // thread. Any Throwable is only printed, so the executor thread survives.
        sFileExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    doAppende(context, true, logEvent);
                } catch (Throwable e) { // 保护线程
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void appendSync(final LogContext context, final LogEvent logEvent) {
        try {
            doAppende(context, true, logEvent);
        } catch (Throwable e) { // 保护线程
            e.printStackTrace();
        }
    }

    /**
     * isRetry is true on the first attempt and false on the recursive call, which limits cleanup
     * and retry to one round.
     */
    private void doAppende(LogContext context, boolean isRetry, final LogEvent logEvent) {
        // 获取存储根目录
        String logRoot = context.getExternalLogPath();
        if (logRoot != null) { // 检查外部存储的可用空间
            // Free space equal to the limit counts as full, so a storage is used only while
            // strictly more than the limit remains.
            if (context.getSystemProxy().getLeftExternalStorage() <= context.getConfig().getExternalStorageLimit()) {
                logRoot = null;
            }
        }

        // 外部存储不可用
        if (logRoot == null) {
            String internalLogRoot = context.getInternalLogPath();
            if (internalLogRoot != null) { // 检查内部存储的可用空间
                if (context.getSystemProxy().getLeftInternalStorage() <= context.getConfig().getInternalStorageLimit()) {
                    internalLogRoot = null;
                }
            }
            // If internal storage is missing or also short, logRoot stays null and the no-storage
            // branch below runs.
            logRoot = internalLogRoot;
        }

        if (logRoot == null) { // 内外部存储都不可用
            Log.w(TAG, "没有可用存储空间");
            if (isRetry) { // 第一次失败，先尝试执行日志清理。清理后recall一次
                // 执行日志的清除操作
                Log.d(TAG, "开始旧日志检查删除");
                // This clears logs matched by a filter for files dated more than one day before
                // now. Names without a parsable date are not matched.
                HistoryLogCtrl.deleteLogs(context, new HistoryLogFileFilter(new Date(), 1));
                doAppende(context, false, logEvent);
            } else {
                // 存储仍不可用，改用网络追加
                if (mNetworkAppender != null) {
                    // Without a network appender the event is dropped silently.
                    mNetworkAppender.append(context, logEvent);
                }
            }
            return;
        }

        // mFileName must be set beforehand, or the path ends in the text null.
        String fileName = logRoot + File.separator + mFileName;

        // 格式化日志信息
        String logEventStr = writeLog2File(logEvent);
        // An empty result comes from a null event, an empty message or native encoding that
        // produced nothing. Nothing is written in those cases.
        if (TextUtils.isEmpty(logEventStr)) {
            return;
        }

        LogUtil.writeLog(fileName, logEventStr);

        // Upload happens only when a filter and an uploader are both present and the filter
        // approves the file just written.
        if (mFilter != null && mFilter.filter(fileName) && mFileUploader != null) {
            HistoryLogCtrl.checkLogCount(context);
            // The file is moved to an uploading name before it is handed over. The next write then
            // targets the original path instead of the file being uploaded.
            String renameFileName = LogUtil.generateUploadingLogFileName(fileName);
            File logfile = new File(fileName);
            if (logfile.renameTo(new File(renameFileName))) {
                mFileUploader.upload(renameFileName);
            } else {
                // If the rename fails, nothing is uploaded and the file stays under its original
                // name.
                Log.e(TAG, "重命名文件失败 from:" + fileName + " to:" + renameFileName);
            }
        }
    }

    /**
     * 将日志事件格式化为编码后的JSON字符串，事件或消息为空时返回null
     */
    private String writeLog2File(LogEvent logEvent) {
        JSONObject jsonLog = new JSONObject();
        if (logEvent == null || TextUtils.isEmpty(logEvent.getMsg())) {
            return null;
        }
        // The class key joins module and tag with an underscore. For example, module net with tag
        // http gives net_http.
        String clazz = logEvent.getModule() + "_" + logEvent.getTag();
        try {
            jsonLog.put("class", clazz);
            jsonLog.put("msg", logEvent.getMsg());
            jsonLog.put("detail", logEvent.getDetail());
            jsonLog.put("code", logEvent.getCode());
            jsonLog.put("level", logEvent.getLogLevel());
            jsonLog.put("errtime", logEvent.getLogTime());
            jsonLog.put("network", NetWorkInfoUtil.getSubTypeName(CommonVars.context));
            jsonLog.put("duration", logEvent.getDuration());
            if (1 == CommonVars.INTEGRATION_MODE) {
                if (TextUtils.isEmpty(logEvent.getGameId())) {
                    logEvent.setGameId(CommonVars.GAME_ID);
                }
                jsonLog.put("gameid", logEvent.getGameId());
            }
            // Levels 4, 6 and 7 get a runtime snapshot attached, and levels 6 and 7 also set
            // TraceRecord.SEND.
            if (4 == logEvent.getLogLevel() || 6 == logEvent.getLogLevel() || 7 == logEvent.getLogLevel()) {
                if (6 == logEvent.getLogLevel() || 7 == logEvent.getLogLevel()) {
                    TraceRecord.SEND = true;
                }
                RuntimeInfo runtimeInfo = new RuntimeInfo();
                jsonLog.put("runtime", runtimeInfo.formatRuntimeInfo(CommonVars.context));
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return nativeEncodeLog(jsonLog.toString());
    }
}
