/* Stand-in for a crash-reporting SDK (com.uc.crashsdk.export): what the SDK tells the app. */
package com.uc.crashsdk.export;

import java.io.File;

public interface ICrashClient {

    void onLogGenerated(File file, String logType);

    void onClientProcessLogGenerated(String processName, File file, String logType);

    File onBeforeUploadLog(File file);

    void onCrashRestarting(boolean isJava);

    void onAddCrashStats(String processName, int statsKey, int statsCount);

    String onGetCallbackInfo(String type, boolean bOverall);
}
