/*
 * Fans each log event out to a list of child appenders through append or appendSync, matching the
 * call it received. Any formatter set on it is pushed down to every child as well.
 */
package com.brivovia.apmsdk.log.impl;

import com.brivovia.apmsdk.log.LogAppender;
import com.brivovia.apmsdk.log.LogContext;
import com.brivovia.apmsdk.log.LogEvent;
import com.brivovia.apmsdk.log.LogFormatter;

import java.util.List;

public class CompositeAppender extends FormatterAppender {

    private List<LogAppender> mChildrens;

    public CompositeAppender(List<LogAppender> childrens) {
        mChildrens = childrens;
    }

    @Override
    public void append(LogContext context, LogEvent logEvent) {
        for (LogAppender appender : mChildrens) {
            appender.append(context, logEvent);
        }
    }

    @Override
    public void setFormatter(LogFormatter formatter) {
        super.setFormatter(formatter);
        // Only setFormatter checks for a null child list. append and appendSync iterate it
        // directly, so the list must be non-null before events arrive.
        if (mChildrens != null) {
            for (LogAppender appender : mChildrens) {
                appender.setFormatter(formatter);
            }
        }
    }

    @Override
    public void appendSync(LogContext context, LogEvent logEvent) {
        for (LogAppender appender : mChildrens) {
            appender.appendSync(context, logEvent);
        }
    }

    public List<LogAppender> children() {
        return mChildrens;
    }
}
