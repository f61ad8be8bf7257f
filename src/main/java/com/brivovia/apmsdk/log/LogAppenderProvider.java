/*
 * Picks the output chain for one log event. Logcat output is always added. When needUpload accepts
 * the event's level against the configured upload level, types 1, 2, 4 and 5 add a FileAppender
 * that writes a per-type file and passes records on to a NetworkAppender, while type 3 adds a
 * NetworkAppender directly. One appender is returned as it is, and several are wrapped in a
 * CompositeAppender. Every file and network appender uses the encoder that LogContext shares.
 */
package com.brivovia.apmsdk.log;

import com.brivovia.apmsdk.log.impl.BooleanUploadFilter;
import com.brivovia.apmsdk.log.impl.CompositeAppender;
import com.brivovia.apmsdk.log.impl.FileAppender;
import com.brivovia.apmsdk.log.impl.ItemCountLimitFileUploadFilter;
import com.brivovia.apmsdk.log.impl.LogcatAppender;
import com.brivovia.apmsdk.log.impl.NetworkAppender;
import com.brivovia.apmsdk.log.impl.OrUploadFilter;
import com.brivovia.apmsdk.log.impl.SerialLogFileUploader;
import com.brivovia.apmsdk.log.impl.SizeLimitFileUploadFilter;
import com.brivovia.apmsdk.log.impl.UploadFilter;
import com.brivovia.apmsdk.log.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class LogAppenderProvider {

    /**
     * Rows are indexed by log level and columns by upload level, and a cell of 1 allows upload.
     * needUpload only reads rows 1 to 7 and columns 0 to 4.
     */
    private static final int LOG_LEVEL_UPLOADLEVEL_TABLE[][] = { 
                { 0, 0, 0, 0, 0 }, 
                { 0, 0, 0, 0, 0 }, 
                { 0, 0, 0, 0, 0 },
                { 0, 1, 0, 1, 1 }, 
                { 0, 1, 0, 1, 1 }, 
                { 0, 0, 1, 1, 1 },
                { 0, 1, 0, 1, 1 }, 
                { 0, 1, 0, 1, 1 }, 
                { 0, 0, 0, 0, 0 } };

    public LogAppender get(LogContext logContext, LogEvent logEvent) {
        LogConfig config = logContext.getConfig();
        List <LogAppender> appenderList = new ArrayList <LogAppender>();

        // 添加Logcat输出
        appenderList.add(new LogcatAppender());

        // 添加文件上传的输出
        if (needUpload(logEvent.getLogLevel(), config.getUploadLevel())) {
            if (logEvent.getLogType() == 2
                    || logEvent.getLogType() == 1
                    || logEvent.getLogType() == 4
                    || logEvent.getLogType() == 5) {
                // The file name comes from the log type, so each accepted type writes its own
                // file.
                String fileName = LogUtil.generateLogFileName(logEvent.getLogType());
                UploadFilter filter = null;
                if (logEvent.getLogType() == 2
                        || logEvent.getLogType() == 4) {
                    // Types 2 and 4 limit a file by its number of records, taken from
                    // getMaxLogCountOfActionLogFile. Types 1 and 5 limit it by size, taken from
                    // getMaxLogFileSize in KB.
                    filter = new ItemCountLimitFileUploadFilter(
                            config.getMaxLogCountOfActionLogFile());
                } else if (logEvent.getLogType() == 1
                        || logEvent.getLogType() == 5) {
                    filter = new SizeLimitFileUploadFilter(config.getMaxLogFileSize());
                }
                if (filter != null) {
                    // The event's isSendNow flag is wrapped in a BooleanUploadFilter and joined
                    // with the limit filter through OrUploadFilter.
                    filter = new OrUploadFilter()
                                        .of(new BooleanUploadFilter(logEvent.isSendNow()))
                                        .of(filter);
                    // The file appender owns the network appender built below, and a fresh
                    // SerialLogFileUploader is made for each call.
                    FileAppender fileAppender = new FileAppender();
                    fileAppender.setEncoder(LogContext.M9_LOG_ENCODER);
                    fileAppender.setUploadFilter(filter);
                    fileAppender.setFileUploader(new SerialLogFileUploader(true));
                    fileAppender.setFileName(fileName);
                    NetworkAppender netlogAppender = new NetworkAppender();
                    netlogAppender.setEncoder(LogContext.M9_LOG_ENCODER);
                    fileAppender.setNetworkAppender(netlogAppender);
                    appenderList.add(fileAppender);
                }
            } else if(logEvent.getLogType() == 3){
                NetworkAppender netlogAppender = new NetworkAppender();
                netlogAppender.setEncoder(LogContext.M9_LOG_ENCODER);
                appenderList.add(netlogAppender);
            }
        }

        // If only the Logcat appender was added, the event gets it alone. Otherwise all outputs
        // are fanned out through a CompositeAppender.
        if (appenderList.size() == 0) {
            return null;
        } else if (appenderList.size() == 1) {
            return appenderList.get(0);
        } else {
            return new CompositeAppender(appenderList);
        }
    }

    static boolean needUpload(int logLevel, int levelSwitch) {
        // Levels outside 1 to 7 and switches outside 0 to 4 are refused before the lookup, which
        // keeps indexing inside the 9x5 table. For example, level 3 with the default upload level
        // 3 reads row 3, column 3, which holds 1, so it uploads. Level 1 reads a row of zeros and
        // never uploads.
        if (logLevel <= 0 || logLevel >= 8) {
            return false;
        }
        if (levelSwitch < 0 || levelSwitch > 4) {
            return false;
        }
        return LOG_LEVEL_UPLOADLEVEL_TABLE[logLevel][levelSwitch] == 1;
    }
}
