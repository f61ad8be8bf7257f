/*
 * Log levels 0 to 8. Each value is also a row index in LogAppenderProvider's upload table, so
 * renumbering changes upload decisions.
 */
package com.brivovia.apmsdk.framework.log;

public class LogLevel {

	public final static int NO = 0x0;
	public final static int DEBUG = 0x01;
	public final static int INFO = 0x02;
	public final static int WARN = 0x03;
	public final static int ERROR = 0x04;
	public final static int STAT = 0x05;
	public final static int FATAL = 0x06;
	public final static int ANR = 0x07;
	public final static int ALL = 0x08;
}
