/*
 * Upload levels 0 to 4, used as column indexes in LogAppenderProvider's upload table.
 */
package com.brivovia.apmsdk.framework.log;

public class LogUploadLevel {
	public final static int NO = 0x0;
	public final static int ERROR = 0x01;
	public final static int STAT = 0x02;
	public final static int ERROR_STAT = 0x03;
	public final static int ALL = 0x04;
}
