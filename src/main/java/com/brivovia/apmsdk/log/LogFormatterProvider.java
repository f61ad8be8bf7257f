/*
 * Maps a numeric log type to its formatter and returns one of five instances, each made once with
 * the provider and reused for every event of that type. Type 1 gets the system formatter, 2 the
 * action formatter, 3 the mark formatter, 4 the fatal formatter and 5 the ANR formatter.
 */
package com.brivovia.apmsdk.log;

import com.brivovia.apmsdk.log.impl.ANRLogFormatter;
import com.brivovia.apmsdk.log.impl.ActionLogFormatter;
import com.brivovia.apmsdk.log.impl.FatalLogFormatter;
import com.brivovia.apmsdk.log.impl.MarkLogFormatter;
import com.brivovia.apmsdk.log.impl.SystemLogFormatter;

public class LogFormatterProvider {
    LogFormatter mSystemLogFormatter = new SystemLogFormatter();
    LogFormatter mActionLogFormatter = new ActionLogFormatter();
    LogFormatter mCheckLogFormatter = new MarkLogFormatter();
    LogFormatter mFatalLogFormatter = new FatalLogFormatter();
    LogFormatter mANRLogFormatter = new ANRLogFormatter();

    public LogFormatter get(int logType) {
        LogFormatter formatter = null;
        switch (logType) {
            case 2:
                formatter = mActionLogFormatter;
                break;

            case 5:
                formatter = mANRLogFormatter;
                break;

            case 4:
                formatter = mFatalLogFormatter;
                break;

            case 3:
                formatter = mCheckLogFormatter;
                break;

            case 1:
                formatter = mSystemLogFormatter;
                break;

            // Any other type gets null, so callers must check the result before formatting.
            default:
                break;
        }
        return formatter;
    }
}
