/*
 * Holds process-wide logging state in a lazily built singleton: the system proxy, the LogConfig,
 * the log folder name, a shared encoder and two single-thread executors. setSystemProxy must run
 * before the path getters, which use the proxy's Context to build "<files dir>/<folder>" paths.
 * LogAppenderProvider and HistoryLogCtrl read the config and paths through a LogContext.
 */
package com.brivovia.apmsdk.framework.log;

import android.content.Context;
import android.text.TextUtils;

import com.brivovia.apmsdk.framework.log.impl.M9LogEncoder;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class LogContext {

	private String mLogFolderName = CORE_LOGS_FOLDER_NAME;
	public static final String CORE_LOGS_FOLDER_NAME = "logs";
	public static final String SHELL_LOGS_FOLDER_NAME = "shell_logs";
	public static final LogEncoder M9_LOG_ENCODER = new M9LogEncoder();
	/**
	 * Each executor runs its tasks one at a time, in submission order.
	 */
	public static final Executor NETWORK_EXECUTOR = Executors.newSingleThreadExecutor();
	public static final Executor FILE_EXECUTOR = Executors.newSingleThreadExecutor();
	private SystemProxy mSystemProxy;

	private LogConfig mConfig;

	public static boolean sIsUploadSuccess = false;

	public static final LogContext getInstance() {
		// The holder class is initialised on first call, so the instance is created once, on
		// demand.
		return SingletonHolder.INSTANCE;
	}

	private LogContext() {

	}

	public void setLogFolderName(String logFolderName) {
		// Null or empty names are ignored and the previous folder name stays.
		if (!TextUtils.isEmpty(logFolderName)) {
			this.mLogFolderName = logFolderName;
		}
	}

	public String getExternalLogPath() {
		File file = mSystemProxy.getContext().getExternalFilesDir(null);

		// Null when external storage is unavailable; callers must check.
		if (file == null) {
			return null;
		}

		StringBuilder sb = new StringBuilder();
		sb.append(file.getAbsolutePath());
		sb.append(File.separator);
		sb.append(mLogFolderName);

		return sb.toString();
	}

	public String getInternalLogPath() {

		File file = mSystemProxy.getContext().getFilesDir();

		// Null here is passed on to callers such as HistoryLogCtrl, which then list no files.
		if (file == null) {
			return null;
		}

		StringBuilder sb = new StringBuilder();
		sb.append(file.getAbsolutePath());
		sb.append(File.separator);
		sb.append(mLogFolderName);

		return sb.toString();
	}

	public SystemProxy getSystemProxy() {
		return mSystemProxy;
	}

	public void setSystemProxy(SystemProxy systemProxy) {
		this.mSystemProxy = systemProxy;
	}
	public LogConfig getConfig() {
		return mConfig;
	}

	public void setLogConfig(LogConfig logConfig) {
		this.mConfig = logConfig;
	}

	private static class SingletonHolder {
		private static final LogContext INSTANCE = new LogContext();
	}

	public interface SystemProxy {

		public Context getContext();

		public String getGameId();

		public String getDeviceId();

		public String getBizId();

		public String getUserId();

		public String getModel();

		public String getOSVersion();

		public String getOSName();

		public String getMac();

		public String getUtdid();

		public String getChannelId();

		public String getSimOperator();

		public String getSDKVersion();

		public String getGameSDKVersion();

		public String getICCID();

		public String getAppVersionCode();

		public long getLeftInternalStorage();

		public long getLeftExternalStorage();

		public String getSDKCI();
	}
}
