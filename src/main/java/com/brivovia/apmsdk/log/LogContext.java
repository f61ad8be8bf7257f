/*
 * Process-wide holder for the log module's configuration, its access to the platform and its
 * shared background workers. The single instance is created lazily through a holder class.
 * setSystemProxy and setLogConfig must be called before the path getters or getConfig are used,
 * because the path getters dereference the proxy directly. Log folders use one folder name under
 * both the app's internal and external files directories.
 */
package com.brivovia.apmsdk.log;

import android.content.Context;
import android.text.TextUtils;

import com.brivovia.apmsdk.log.impl.M9LogEncoder;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class LogContext {

    public static final String CORE_LOGS_FOLDER_NAME = "logs";
    public static final String SHELL_LOGS_FOLDER_NAME = "shell_logs";

    /**
     * One encoder instance is shared by every appender that LogAppenderProvider builds.
     */
    public static final LogEncoder M9_LOG_ENCODER = new M9LogEncoder();

    /**
     * Each executor runs one task at a time in submission order, so network work and file work are
     * each serialized, independently of each other.
     */
    public static final Executor NETWORK_EXECUTOR = Executors.newSingleThreadExecutor();
    public static final Executor FILE_EXECUTOR = Executors.newSingleThreadExecutor();

    private String mLogFolderName = CORE_LOGS_FOLDER_NAME;
    private LogConfig mConfig;
    private SystemProxy mSystemProxy;

    public static boolean sIsUploadSuccess = false;

    public static final LogContext getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private LogContext() {
    }
    
    /**
     * Null or empty names are ignored, and the previous name stays, which is "logs" by default.
     */
    public void setLogFolderName(String logFolderName){
        if(!TextUtils.isEmpty(logFolderName)){
            mLogFolderName = logFolderName;
        }
    }

    public String getExternalLogPath() {
        File pt = mSystemProxy.getContext().getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable. The null path then
        // makes HistoryLogCtrl skip that folder.
        if (pt == null) {
            return null;
        }
        return pt.getAbsolutePath() + File.separator + mLogFolderName;
    }

    public String getInternalLogPath() {
        File pt = mSystemProxy.getContext().getFilesDir();
        if (pt == null) {
            return null;
        }
        return pt.getAbsolutePath() + File.separator + mLogFolderName;
    }

    public SystemProxy getSystemProxy() {
        return mSystemProxy;
    }

    public void setSystemProxy(SystemProxy systemProxy) {
        mSystemProxy = systemProxy;
    }

    public LogConfig getConfig() {
        return mConfig;
    }

    public void setLogConfig(LogConfig config) {
        mConfig = config;
    }

    /**
     * The holder class is loaded on the first getInstance call, and class initialization ensures
     * the instance is created only once, even when threads race.
     */
    private static class SingletonHolder {
        private static final LogContext INSTANCE = new LogContext();
    }

    public interface SystemProxy {
        Context getContext();

        String getUserId();

        String getBizId();

        String getGameId();

        String getChannelId();

        String getGameSDKVersion();

        String getSDKVersion();

        String getSDKCI();

        String getOSName();

        String getOSVersion();

        String getMac();

        String getIMEI();

        String getIMSI();

        String getICCID();

        String getSimOperator();

        String getNetworkType();

        String getPhoneNumber();

        String getModel();

        long getLeftExternalStorage();

        long getLeftInternalStorage();
    }
}
