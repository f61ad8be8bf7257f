/*
 * Builds the appender chain for one log event. A logcat appender is always included. A file or
 * network appender is added when the event's level passes the upload table for the configured
 * upload level. File appenders get an upload filter chosen by log type, the shared encoder, a
 * serial uploader and their own network appender, while MARK events go straight to a network
 * appender. New appender objects are built on every call.
 */
package com.brivovia.apmsdk.framework.log;

import com.brivovia.apmsdk.framework.log.impl.BooleanUploadFilter;
import com.brivovia.apmsdk.framework.log.impl.CompositeAppender;
import com.brivovia.apmsdk.framework.log.impl.CompositeUploadFilter;
import com.brivovia.apmsdk.framework.log.impl.FileAppender;
import com.brivovia.apmsdk.framework.log.impl.ItemCountLimitFileUploadFilter;
import com.brivovia.apmsdk.framework.log.impl.LogcatAppender;
import com.brivovia.apmsdk.framework.log.impl.NetworkAppender;
import com.brivovia.apmsdk.framework.log.impl.OrUploadFilter;
import com.brivovia.apmsdk.framework.log.impl.SerialLogFileUploader;
import com.brivovia.apmsdk.framework.log.impl.SizeLimitFileUploadFilter;
import com.brivovia.apmsdk.framework.log.impl.UploadFilter;
import com.brivovia.apmsdk.framework.log.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 主要提供决策作用，根据Log的内容将Log映射到不同的Appender中去
 */
public class LogAppenderProvider {

	/**
	 * 元素的取值表示是否需要上报. 0: 不上报, 1:需要上报
	 */
	private static final int[][] LOG_LEVEL_UPLOADLEVEL_TABLE = new int[][] {
			// uploadLevel<------>no error stat error&stat all
			//logLevel

			/* no */			 new int[] { 0, 0, 0, 0, 0 },
			/* debug */			 new int[] { 0, 0, 0, 0, 0 },
			/* info */			 new int[] { 0, 0, 0, 0, 0 },
			/* warn */			 new int[] { 0, 1, 0, 1, 1 },
			/* error */			 new int[] { 0, 1, 0, 1, 1 },
			/* stat */			 new int[] { 0, 0, 1, 1, 1 },
			/* fatal */			 new int[] { 0, 1, 0, 1, 1 },
			/* anr */			 new int[] { 0, 1, 0, 1, 1 },
			/* all */			 new int[] { 0, 0, 0, 0, 0 },
	};

	/**
	 * 根据上下文和事件返回适合针对该事件的Appender
	 */
	public LogAppender get(LogContext context, LogEvent event) {
		LogConfig logConfig = context.getConfig();

		List<LogAppender> appenderList = new ArrayList<LogAppender>();
		appenderList.add(new LogcatAppender());

		// needUpload decides with the table whether anything beyond logcat is added; the event
		// type then picks the route.
		if (needUpload(event.getLogLevel(), logConfig.getUploadLevel())) {
			NetworkAppender networkAppender = null;
			if (event.getLogType() == LogType.ACTION
					|| event.getLogType() == LogType.SYSTEM
					|| event.getLogType() == LogType.FATAL
					|| event.getLogType() == LogType.ANR) {

				String fileName = LogUtil.generateLogFileName(event.getLogType());
				UploadFilter uploadFilter = null;
				// ACTION and FATAL are limited by item count, SYSTEM and ANR by file size. Both
				// limits are read from LogConfig on each call.
				if (event.getLogType() == LogType.ACTION
						|| event.getLogType() == LogType.FATAL) {
					uploadFilter = new ItemCountLimitFileUploadFilter(
							logConfig.getMaxLogCountOfActionLogFile());
				} else if (event.getLogType() == LogType.SYSTEM
						  || event.getLogType() == LogType.ANR) {
					uploadFilter = new SizeLimitFileUploadFilter(logConfig.getMaxLogFileSize());
				}

				if (uploadFilter != null) {

					// The event's send-now flag and the type-based limit are joined in an
					// OrUploadFilter.
					CompositeUploadFilter compositeUploadFilter = new OrUploadFilter()
							.of(new BooleanUploadFilter(event.isSendNow()))
							.of(uploadFilter);

					FileAppender fileAppender = new FileAppender();
                    fileAppender.setEncoder(LogContext.M9_LOG_ENCODER);
					fileAppender.setUploadFilter(compositeUploadFilter);
					fileAppender.setFileUploader(new SerialLogFileUploader(true));
					fileAppender.setFileName(fileName);

					networkAppender = new NetworkAppender();
					networkAppender.setEncoder(LogContext.M9_LOG_ENCODER);
					fileAppender.setNetworkAppender(networkAppender);

					appenderList.add(fileAppender);
				}
			} else if (event.getLogType() == LogType.MARK) {
				networkAppender = new NetworkAppender();
				networkAppender.setEncoder(LogContext.M9_LOG_ENCODER);
				appenderList.add(networkAppender);
			}
		}

		if (appenderList.size() == 0) return null;
		// One entry means only the logcat appender was added, so it is returned without wrapping.
		if (appenderList.size() == 1) return appenderList.get(0);
		else return new CompositeAppender(appenderList);
	}

	static boolean needUpload(int logLevel, int uploadLevel) {
		// Log levels outside 1..7 and upload levels outside 0..4 return false before indexing,
		// which keeps the table lookup in bounds.
		if (logLevel <= LogLevel.NO || logLevel >= LogLevel.ALL
				|| uploadLevel < LogUploadLevel.NO
				|| uploadLevel > LogUploadLevel.ALL)
			return false;

		// Rows are log levels and columns are upload levels. For example, WARN (3) with the
		// default ERROR_STAT (3) reads 1 and uploads, while STAT (5) with ERROR (1) reads 0.
		int ret = LOG_LEVEL_UPLOADLEVEL_TABLE[logLevel][uploadLevel];
		return ret == 1;
	}
}
