/*
 * Installs a process-wide handler for uncaught Java exceptions. The handler logs the printed stack
 * trace, after StringUtils.formatStackInfo, through Logger.f under the JAVA tag. It then passes
 * the crash to the handler that was default before it, or kills the process when there was none.
 * init must run first so that the earlier default handler is captured before the singleton
 * replaces it.
 */
package com.brivovia.apmsdk.log.crash;

import android.content.Context;

import com.brivovia.apmsdk.common.CommonVars;
import com.brivovia.apmsdk.common.utils.StringUtils;
import com.brivovia.apmsdk.log.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Java崩溃分析
 *
 */
public class JavaCrashHandler implements Thread.UncaughtExceptionHandler {
    private static JavaCrashHandler sInstance = new JavaCrashHandler();
    private Thread.UncaughtExceptionHandler mDefaultCrashHandler;

    private JavaCrashHandler() {}

    public static JavaCrashHandler getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        // This captures the previous default before replacing it. Calling init a second time would
        // capture this singleton itself, which is why uncaughtException compares against
        // sInstance.
        mDefaultCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(sInstance);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        e.printStackTrace();

        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            Logger.f("JAVA", "", StringUtils.formatStackInfo(sw.toString()), false, CommonVars.GAME_ID);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // Delegating only to a different handler prevents the singleton from calling itself
        // forever. With no usable earlier handler, the process is ended directly.
        if (null != mDefaultCrashHandler && mDefaultCrashHandler != sInstance) {
            mDefaultCrashHandler.uncaughtException(t, e);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
