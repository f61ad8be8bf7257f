/*
 * Maps a LogType value to one of five formatter instances. The instances are created with the
 * provider and reused on every call. Any other type returns null, so callers must check the
 * result. MARK maps to the MarkLogFormatter held in mCheckLogFormatter.
 */
package com.brivovia.apmsdk.framework.log;

import com.brivovia.apmsdk.framework.log.impl.ANRLogFormatter;
import com.brivovia.apmsdk.framework.log.impl.ActionLogFormatter;
import com.brivovia.apmsdk.framework.log.impl.FatalLogFormatter;
import com.brivovia.apmsdk.framework.log.impl.MarkLogFormatter;
import com.brivovia.apmsdk.framework.log.impl.SystemLogFormatter;

public class LogFormatterProvider {
    LogFormatter mSystemLogFormatter = new SystemLogFormatter();
    LogFormatter mActionLogFormatter = new ActionLogFormatter();
    LogFormatter mCheckLogFormatter = new MarkLogFormatter();
    LogFormatter mFatalLogFormatter = new FatalLogFormatter();
    LogFormatter mANRLogFormatter = new ANRLogFormatter();

    public LogFormatter get(int logType) {

        switch (logType) {
            case LogType.SYSTEM:
                return mSystemLogFormatter;
            case LogType.ACTION:
                return mActionLogFormatter;
            case LogType.MARK:
                return mCheckLogFormatter;
            case LogType.FATAL:
                return mFatalLogFormatter;
            case LogType.ANR:
                return mANRLogFormatter;
            default:
                return null;
        }
    }
}
