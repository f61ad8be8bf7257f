/*
 * Writes log events to Android logcat under the event tag plus "_GPS", choosing the priority from
 * the level. Level 1 is debug, 2 info, 3 warning and 4 error, while 5 gives a debug line whose
 * layout depends on the log type. Levels 1, 2 and 5 print only when the config's debug flag is
 * set, warnings and errors print regardless, and any other level prints nothing. appendSync runs
 * append on the calling thread.
 */
package com.brivovia.apmsdk.framework.log.impl;

import android.util.Log;

import com.brivovia.apmsdk.framework.log.LogContext;
import com.brivovia.apmsdk.framework.log.LogEvent;

public class LogcatAppender extends FormatterAppender {
    @Override
    public void append(LogContext context, LogEvent event) {
        boolean isDebug = context.getConfig().isDebug();
        String tag = event.getTag() + "_GPS";
        switch (event.getLogLevel()) {
            case 1:
                if (isDebug) {
                    Log.d(tag, event.getMsg() + ";gameID=" + event.getGameId());
                }
                break;
            case 2:
                if (isDebug) {
                    Log.i(tag, event.getMsg());
                }
                break;
            case 3:
                // A null message is skipped for warnings only; the error branch prints it as the
                // text "null".
                if (event.getMsg() == null) {
                    break;
                } else {
                    Log.w(tag, event.getMsg());
                }
                break;
            case 4:
                Log.e(tag, String.valueOf(event.getMsg()));
                break;
            case 5:
                if (isDebug) {
                    // Type 2 prints action, detail and game id, type 3 prints status, code,
                    // message, duration and game id, and any other type prints nothing.
                    if (2 == event.getLogType()) {
                        Log.d(tag, "action:" + event.getMsg() + ";detail:" + event.getDetail() + ";gameID=" + event
                                .getGameId());
                    } else if (3 == event.getLogType()) {
                        Log.d(tag, "status:" + event.getStatus() + ";code:" + event.getCode() + ";msg:" + event
                                .getMsg() + ";duration:" + event.getDuration() + ";gameID=" + event.getGameId());
                    }
                }
                break;
        }
    }

    @Override
    public void appendSync(LogContext context, LogEvent event) {
        append(context, event);
    }
}
