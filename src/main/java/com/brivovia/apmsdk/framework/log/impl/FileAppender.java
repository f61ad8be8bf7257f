/*
 * Writes each log event as one encoded JSON line to a named file in the internal log directory,
 * either on a shared executor or on the caller's thread. When space runs low, it first deletes old
 * logs and retries once. If space is still short, it falls back to the network appender. After
 * each write, the upload filter decides whether the file is renamed and passed to the uploader.
 * setFileName, and the filter and uploader setters, must be called before events arrive for
 * writing and upload to happen.
 */
package com.brivovia.apmsdk.framework.log.impl;

import android.text.TextUtils;
import android.util.Log;

import com.brivovia.apmsdk.framework.common.CommonVars;
import com.brivovia.apmsdk.framework.common.utils.NetWorkInfoUtil;
import com.brivovia.apmsdk.framework.log.HistoryLogCtrl;
import com.brivovia.apmsdk.framework.log.LogAppender;
import com.brivovia.apmsdk.framework.log.LogContext;
import com.brivovia.apmsdk.framework.log.LogEvent;
import com.brivovia.apmsdk.framework.log.LogFileUploader;
import com.brivovia.apmsdk.framework.log.info.RuntimeInfo;
import com.brivovia.apmsdk.framework.log.utils.LogUtil;

import java.io.File;
import java.util.Date;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

public class FileAppender extends FormatterAppender {

	private static final String TAG = "FileAppender";

	/**
	 * Defaults to the framework's file executor. The package-private setter below can replace it
	 * for every instance.
	 */
	private static Executor sFileExecutor = LogContext.FILE_EXECUTOR;
	private LogFileUploader mFileUploader;
	private LogAppender mNetworkAppender;
	private UploadFilter mFilter;
	/**
	 * Package-private, and joined to the log directory on every write. If it is unset, the path
	 * ends in "null".
	 */
	String mFileName;

	static void setExecutor(Executor executor) {
		sFileExecutor = executor;
	}

	public void setUploadFilter(UploadFilter filter) {
		this.mFilter = filter;
	}

	public UploadFilter getUploadFilter() {
		return mFilter;
	}

	public void setNetworkAppender(LogAppender networkAppender) {
		this.mNetworkAppender = networkAppender;
	}

	public void setFileUploader(LogFileUploader fileUploader) {
		this.mFileUploader = fileUploader;
	}

	public LogFileUploader getFileUploader() {
		return mFileUploader;
	}

	public void setFileName(String fileName) {
		this.mFileName = fileName;
	}

	public String getFileName() {
		return mFileName;
	}

	@Override
	public void append(final LogContext context, final LogEvent logEvent) {
		sFileExecutor.execute(new Runnable() {

			@Override
			public void run() {
				try {
					doAppende(context, true, logEvent);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void appendSync(final LogContext context, final LogEvent event) {
		try {
			doAppende(context, true, event);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * canDeleteHistory bounds the recursion. The first call may clean up and retry, and the retry
	 * passes false, so there is at most one retry per event.
	 */
	private void doAppende(LogContext context, boolean canDeleteHistory, LogEvent event) {
		String dir = context.getInternalLogPath();
		// The directory counts as unavailable when the remaining internal storage is at or below
		// the configured limit. For example, a limit of 10 with exactly 10 left sends the event
		// down the no-space branch.
		if (null != dir && context.getSystemProxy().getLeftInternalStorage() <= context.getConfig().getInternalStorageLimit()) {
			dir = null;
		}
		if (null == dir) {
			Log.w(TAG, "没有可用存储空间");
			// Deletes logs matched by a history filter built from today's date and 1, then tries
			// again without further cleanup.
			if (canDeleteHistory) {
				Log.d(TAG, "开始旧日志检查删除");
				HistoryLogCtrl.deleteLogs(context, new HistoryLogFileFilter(new Date(), 1));
				doAppende(context, false, event);
			} else {
				// When space is still short after cleanup, the event goes to the network appender.
				// With none set, the event is dropped.
				if (null != mNetworkAppender) {
					mNetworkAppender.append(context, event);
				}
			}
		} else {
			String file = dir + File.separator + mFileName;
			String logstr = writeLog2File(event);
			// An empty result covers a null event, an empty message or a failed encoding. Nothing
			// is written for any of these.
			if(TextUtils.isEmpty(logstr)){
				return;
			}
			LogUtil.writeLog(file, logstr);
			// Upload needs both a filter that accepts the file and an uploader. Without either,
			// the file simply keeps growing.
			if (null != mFilter && mFilter.filter(file)) {
				if (null != mFileUploader) {
					HistoryLogCtrl.checkLogCount(context);// 检查log个数，删除超出的旧日志
					String uploadingFile = LogUtil.generateUploadingLogFileName(file);
					// The file is moved to its uploading name before upload, so later writes go to
					// the original path. A failed rename leaves the file in place and skips the
					// upload.
					if (new File(file).renameTo(new File(uploadingFile))) {
						mFileUploader.upload(uploadingFile);
					} else {
						Log.e(TAG, "重命名文件失败 from:" + file + " to:" + uploadingFile);
					}
				}
			}
		}
	}

	/**
	 * Builds the JSON record with the keys the formatters later read: class, msg, errtime,
	 * network, duration, runtime and gameid. The class is module and tag joined by an underscore.
	 * For example, module JNI with an empty tag gives "JNI_".
	 */
	private String writeLog2File(LogEvent event) {
		JSONObject object = new JSONObject();
		if (null == event || TextUtils.isEmpty(event.getMsg())) {
			return null;
		}
		String classStr = event.getModule() + "_" + event.getTag();

		try {
			object.put("class", classStr);
			object.put("msg", event.getMsg());
			object.put("detail", event.getDetail());
			object.put("code", event.getCode());
			object.put("level", event.getLogLevel());
			object.put("errtime", event.getLogTime());
			object.put("network", NetWorkInfoUtil.getSubTypeName(CommonVars.context));
			object.put("duration", event.getDuration());
			if (1 == CommonVars.INTEGRATION_MODE) {
				if (TextUtils.isEmpty(event.getGameId())) {
					// The default game id is stored back into the event, so later readers of the
					// same event see it as well.
					event.setGameId(CommonVars.GAME_ID);
				}
				object.put("gameid", event.getGameId());
			}
			// Runtime information is gathered only for levels 4, 6 and 7. Other levels carry no
			// runtime key.
			if (4 == event.getLogLevel() || 6 == event.getLogLevel() || 7 == event.getLogLevel()) {
				if (6 != event.getLogLevel()) {
					event.getLogLevel();
				}
				object.put("runtime", new RuntimeInfo().formatRuntimeInfo());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// If a field failed to serialise, the object built so far is still encoded and written. A
		// failed encoding returns an empty string, which the caller skips.
		return nativeEncodeLog(object.toString());
	}
}
