package com.brivovia.apmsdk.framework.log;

/**
 * define log type, different export strategy is applied
 * also different upload strategy is applied.
 */
public class LogType {
	/**
	 * LogAppenderProvider uses these values to decide between file and network output and which
	 * upload filter applies.
	 */
	public final static int SYSTEM = 0x01;//system log, which is exported to files and uploaded with a file size policy
	public final static int ACTION = 0x02;// action log, which is exported to files and partly uploaded with some uploading policies
	public final static int MARK = 0x03; // check log, which is not exported to files and uploaded immediately
	public final static int FATAL = 0x04; // fatal log, which is exported to files and uploaded with an item count policy
	public final static int ANR = 0x05; //ANR log, which is exported to files and uploaded with a file size policy
}
