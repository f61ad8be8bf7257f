/*
 * Sends each formatted log event to Prefs.LOG_SERVER. append queues the work on a shared executor,
 * and appendSync formats and posts on the calling thread. With no formatter, or when formatting
 * yields an empty string, nothing is sent. Upload exceptions are printed and dropped.
 */
package com.brivovia.apmsdk.framework.log.impl;

import android.text.TextUtils;

import com.brivovia.apmsdk.framework.common.Prefs;
import com.brivovia.apmsdk.framework.common.utils.LogUploadUtil;
import com.brivovia.apmsdk.framework.log.LogContext;
import com.brivovia.apmsdk.framework.log.LogEvent;

import java.util.concurrent.Executor;

public class NetworkAppender extends FormatterAppender {
    /**
     * Static and replaceable through package-private setExecutor, so a change affects every
     * instance; it starts as LogContext.NETWORK_EXECUTOR.
     */
    static Executor sNetworkExecutor = LogContext.NETWORK_EXECUTOR;

    static void setExecutor(Executor executor) {
        sNetworkExecutor = executor;
    }

    @Override
    protected String formatLog(LogContext context, LogEvent event) {
        if (mFormatter == null) {
            return "";
        }
        return mFormatter.format(context, event);
    }

    @Override
    public void append(final LogContext context, final LogEvent logEvent) {
        sNetworkExecutor.execute(new Runnable() {
            @Override
            public void run() {
                appendSync(context, logEvent);
            }
        });
    }

    @Override
    public void appendSync(LogContext context, LogEvent event) {
        String body = formatLog(context, event);
        if (TextUtils.isEmpty(body)) {
            return;
        }
        try {
            LogUploadUtil.postLogToRemoteServerByBatch(Prefs.LOG_SERVER, body);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
