/* Stand-in for a crash-reporting SDK (com.uc.crashsdk.export): the settings the app hands it. */
package com.uc.crashsdk.export;

public class CustomInfo {
    public String mAppId;
    public boolean mCallJavaDefaultHandler;
    public boolean mCallNativeDefaultHandler;
    public boolean mIsInternational;
    public String mCrashLogUploadHost;
    public String mCrashRateUploadHost;
    public String mCrashSDKAuthHost;
    public boolean mZipLog;
    public int mUnexpDelayMillSeconds;
    public int mMaxBuiltinLogFilesCount;
    public int mMaxUploadBuiltinLogCountPerDay;
    public int mMaxUploadBytesPerDay;
    public boolean mEnableStatReport;
    public int mMaxUploadCustomLogCountPerDay;
    public boolean mDebug;
    public boolean mPrintStackInfos;
    public String mLogsBackupPathName;
    public boolean mBackupLogs;
}
