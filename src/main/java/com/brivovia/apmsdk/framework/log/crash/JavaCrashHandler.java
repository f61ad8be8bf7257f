/*
 * Captures uncaught Java exceptions process-wide, records their stack trace through Logger.f, then
 * hands off to the handler that was installed before. init must run before any of this takes
 * effect. The single shared instance holds the previous handler between installation and crash
 * time.
 */
package com.brivovia.apmsdk.framework.log.crash;

import android.content.Context;
import android.os.Process;

import com.brivovia.apmsdk.framework.common.CommonVars;
import com.brivovia.apmsdk.framework.common.utils.StringUtils;
import com.brivovia.apmsdk.framework.log.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;

public class JavaCrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Created eagerly at class load, so getInstance never returns null.
     */
    private static JavaCrashHandler sInstance = new JavaCrashHandler();

    private Thread.UncaughtExceptionHandler mDefaultCrashHandler;

    private JavaCrashHandler() {
    }

    public static JavaCrashHandler getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        // The current default is saved before it is replaced, so the crash can still be forwarded
        // to it afterwards.
        mDefaultCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(sInstance);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        ex.printStackTrace();
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            ex.printStackTrace(pw);
            Logger.f("JAVA", "", StringUtils.formatStackInfo(sw.toString()), false, CommonVars.GAME_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If init ran twice, the saved handler would be this instance itself, and calling it would
        // recurse forever. In that case, or when no handler existed, the process is killed
        // instead.
        if (mDefaultCrashHandler != null && mDefaultCrashHandler != sInstance) {
            mDefaultCrashHandler.uncaughtException(thread, ex);
        } else {
            Process.killProcess(Process.myPid());
        }
    }
}
