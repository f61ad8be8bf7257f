/*
 * Contract for log outputs: asynchronous and synchronous append of an event, plus a settable
 * formatter.
 */
package com.brivovia.apmsdk.framework.log;

public interface LogAppender {

	void append(LogContext context, LogEvent event);

	/**
	 * Log同步写
	 */
	void appendSync(LogContext context, LogEvent event);

	void setFormatter(LogFormatter formatter);
}
