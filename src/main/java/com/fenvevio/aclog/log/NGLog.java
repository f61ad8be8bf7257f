/*
 * Keeps a process-wide map from tag prefixes to level names, which loadConfig fills from a Map or
 * from a text file of tag=LEVEL lines. createNGLog finds a tag's level by exact match first, then
 * by the longest matching prefix, and returns one of seven shared instances, each with a fixed
 * threshold. Each print method compares its own level constant with that threshold, formats the
 * message, and writes it to Android Log under a tag built from the caller's class, method and
 * line. Load the config before calling createNGLog, because a returned instance keeps its
 * threshold and does not follow later map changes.
 */
package com.fenvevio.aclog.log;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Sdk专用日志类
 */
public class NGLog {
	private final static String				TAG				= "NGLog";

	/**
	 * Levels are only compared by order in canPrint, so LOG_LEVEL_NO at 255 is above every message
	 * level (the highest is 32) and blocks all output.
	 */
	private final static int				LOG_LEVEL_ALL	= 0;
	private final static int				LOG_LEVEL_TRACE	= 1;
	private final static int				LOG_LEVEL_DEBUG	= 2;
	private final static int				LOG_LEVEL_INFO	= 4;
	private final static int				LOG_LEVEL_WARN	= 8;
	private final static int				LOG_LEVEL_ERROR	= 16;
	private final static int				LOG_LEVEL_FATAL	= 32;
	private final static int				LOG_LEVEL_NO	= 255;

	private final static String				TAG_TRACE_LOG	= "TRACE";
	private final static String				TAG_DEBUG_LOG	= "DEBUG";
	private final static String				TAG_INFO_LOG	= "INFO";
	private final static String				TAG_WARN_LOG	= "WARN";
	private final static String				TAG_ERROR_LOG	= "ERROR";
	private final static String				TAG_FATAL_LOG	= "FATAL";
	private final static String				TAG_NO_LOG		= "NO_LOG";

	/**
	 * Maps a trimmed tag or tag prefix to a level name as written in the config; every read and
	 * write synchronizes on the map itself.
	 */
	private final static Map<String, String>	sMapModule2LogLevel = new HashMap<>();

	/**
	 * Threshold: a message prints only when its level constant is at least this value.
	 */
	private int								mLogLevel;

	protected NGLog(int level) {
		mLogLevel = level;
		Log.d(TAG, "new NGLog level=" + level);
	}

	/**
	 * Case-sensitive, and returns -1 for any text that is not one of the seven names.
	 */
	private static int StrLogLevel(String strLevel) {
		int level = -1;
		if (TAG_TRACE_LOG.equals(strLevel)) {
			level = LOG_LEVEL_TRACE;
		} else if (TAG_DEBUG_LOG.equals(strLevel)) {
			level = LOG_LEVEL_DEBUG;
		} else if (TAG_INFO_LOG.equals(strLevel)) {
			level = LOG_LEVEL_INFO;
		} else if (TAG_WARN_LOG.equals(strLevel)) {
			level = LOG_LEVEL_WARN;
		} else if (TAG_ERROR_LOG.equals(strLevel)) {
			level = LOG_LEVEL_ERROR;
		} else if (TAG_FATAL_LOG.equals(strLevel)) {
			level = LOG_LEVEL_FATAL;
		} else if (TAG_NO_LOG.equals(strLevel)) {
			level = LOG_LEVEL_NO;
		}
		return level;
	}

	/**
	 * 获取 NGLog
	 * 
	 * @param logTag NGLog 的 TAG值。优先匹配完全符合的TAG值，其次匹配最长前缀完全符合的值，若无任何匹配，则返回无输出的 NGLog<p>
	 *  
	 * @return NGLog对象<p>
	 */
	public static NGLog createNGLog(String logTag) {
		// Example: with TAG.all=DEBUG and TAG.login=ERROR loaded, "TAG.login.ac" has no exact
		// entry, matches the nine-character prefix "TAG.login", gets "ERROR", and receives
		// ERROR_LOG.instance; a tag with no match gets null and stays on NO_LOG.
		String level = getLogLevelOnStrictMode(logTag);
		NGLog log = NO_LOG.instance;
		if (!TextUtils.isEmpty(level)) {
			// Upper-casing lets a config value such as "debug" select DEBUG_LOG here.
			level = level.toUpperCase();
			if (level.equals(TAG_TRACE_LOG)) {
				log = TRACE_LOG.instance;
			} else if (level.equals(TAG_DEBUG_LOG)) {
				log = DEBUG_LOG.instance;
			} else if (level.equals(TAG_INFO_LOG)) {
				log = INFO_LOG.instance;
			} else if (level.equals(TAG_WARN_LOG)) {
				log = WARN_LOG.instance;
			} else if (level.equals(TAG_ERROR_LOG)) {
				log = ERROR_LOG.instance;
			} else if (level.equals(TAG_FATAL_LOG)) {
				log = FATAL_LOG.instance;
			} else {
				// Any unrecognised level text, including NO_LOG, falls through to the silent
				// instance.
				log = NO_LOG.instance;
			}
		}
		return log;
	}

	public static boolean isDebug(String logTag) {
		String level = getLogLevelOnStrictMode(logTag);
		// The stored text is compared as written, without the upper-casing createNGLog applies, so
		// only an exact "DEBUG" or "TRACE" returns true.
		return TAG_DEBUG_LOG.equals(level) || TAG_TRACE_LOG.equals(level);
	}

	/**
	 * 获取log等级
	 * 
	 *  @param logTag NGLog 的TAG值
	 *          如果完全匹配，返回匹配的TAG值对应的Log等级设定值(如：DEBUG)
	 *          如果不完全匹配，返回第一个前缀匹配的TAG值对应的Log等级设定值
	 *          若都未匹配，返回 null
	 * @return log等级
	 */
	private static String getLogLevel(String logTag) {
		synchronized (sMapModule2LogLevel) {
			String logLevel = sMapModule2LogLevel.get(logTag);
			if (!TextUtils.isEmpty(logLevel)) {
				return logLevel;
			}

			Set<Entry<String, String>> set = sMapModule2LogLevel.entrySet();
			// Takes the first prefix found in HashMap iteration order, which is unspecified, so
			// with several matching prefixes the result is not necessarily the longest.
			for (Iterator<Entry<String, String>> iterator = set.iterator(); iterator.hasNext();) {
				Entry<String, String> entry = (Entry<String, String>) iterator.next();
				if (logTag.startsWith(entry.getKey())) {
					logLevel = entry.getValue();
					break;
				}
			}
			return logLevel;
		}
	}

	/**
	 * 获取log等级（最大前缀匹配）
	 * 
	 * @param logTag NGLog 的TAG值
	 *            如果完全匹配，返回匹配的TAG值对应的Log等级设定值(如：DEBUG)。若都未匹配，返回 null
	 *            如果不完全匹配，将返回前缀匹配的最长的TAG值对应的Log等级设定值
	 *                             如：设定TAG.all=DEBUG, TAG.login=ERROR
	 *                                 TAG.login 完全匹配，返回 ERROR
	 *                                 TAG.login.ac 部分匹配，返回 ERROR
	 *                                 ag 不匹配，返回 null
	 *                                 xx.TAG.login.ac 不匹配，返回 null
	 * @return log等级
	 */
	private static String getLogLevelOnStrictMode(String logTag) {
		int matchLen = 0;
		synchronized (sMapModule2LogLevel) {
			String logLevel = sMapModule2LogLevel.get(logTag);
			if (!TextUtils.isEmpty(logLevel)) {
				return logLevel;
			}

			String tag = "";
			Set<Entry<String, String>> set = sMapModule2LogLevel.entrySet();
			for (Iterator<Entry<String, String>> iterator = set.iterator(); iterator.hasNext();) {
				Entry<String, String> entry = (Entry<String, String>) iterator.next();
				tag = entry.getKey();
				// Keys are never empty because loadConfig skips empty tags, so an empty key cannot
				// match every tag.
				if (logTag.startsWith(tag)) {
					// 匹配前缀最长的tag
					if (tag.length() > matchLen) {
						matchLen = tag.length();
						logLevel = entry.getValue();
					}
				}
			}
			return logLevel;
		}
	}

	public static boolean loadConfig(Map<String, String> mapTag2Level) {
		// Returns true for any non-empty map, even when every entry is skipped as blank.
		if (mapTag2Level == null || mapTag2Level.isEmpty()) {
			return false;
		}

		String tag;
		String level;
		for (Entry<String, String> entry : mapTag2Level.entrySet()) {
			tag = entry.getKey().trim();
			level = entry.getValue().trim();
			if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(level)) {
				continue;
			}

			synchronized (sMapModule2LogLevel) {
				// A repeated tag overwrites its earlier level, and the map is never cleared, so
				// successive loads add to each other.
				sMapModule2LogLevel.put(tag, level);
			}
		}
		return true;
	}

	public static boolean loadConfig(String configPath) {
		if (TextUtils.isEmpty(configPath)) {
			return false;
		}

		File file = new File(configPath);
		if (!file.exists() || !file.isFile()) {
			return false;
		}

		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(configPath));
			String tempStr = null;
			String tag = null;
			String level = null;
			while ((tempStr = reader.readLine()) != null) {
				tempStr = tempStr.trim();
				// Blank lines are not skipped here; they are dropped at the next check because
				// they contain no '='.
				if (tempStr.startsWith("#")) {
					continue;
				}

				// The line is split at the first '=', so "TAG.login = ERROR" gives tag "TAG.login"
				// and level "ERROR", and any later '=' stays in the level.
				int index = tempStr.indexOf('=');
				if (index == -1) {
					continue;
				}

				tag = tempStr.substring(0, index).trim();
				level = tempStr.substring(index + 1).trim();
				if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(level)) {
					continue;
				}

				synchronized (sMapModule2LogLevel) {
					sMapModule2LogLevel.put(tag, level);
				}
			}
			// True once the whole file is read, even if no valid line was found; on an exception
			// the result is false, but entries already stored stay in the map.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return false;
	}

	/**
	 * Example: an INFO instance (threshold 4) drops d at level 2 and prints w at level 8.
	 */
	private boolean canPrint(int level) {
		return level >= mLogLevel;
	}

	public void d(String str, Object... args) {
		if (canPrint(LOG_LEVEL_DEBUG)) {
			str = formatMessage(str, args);
			Log.d(getTag(), str);
		}
	}

	public void i(String str, Object... args) {
		if (canPrint(LOG_LEVEL_INFO)) {
			str = formatMessage(str, args);
			Log.i(getTag(), str);
		}
	}

	public void w(String str, Object... args) {
		if (canPrint(LOG_LEVEL_WARN)) {
			str = formatMessage(str, args);
			Log.w(getTag(), str);
		}
	}

	public void w(Throwable t) {
		if (canPrint(LOG_LEVEL_WARN)) {
			Log.w(getTag(), "Throwable:", t);
		}
	}

	public void e(String str, Object... args) {
		if (canPrint(LOG_LEVEL_ERROR)) {
			str = formatMessage(str, args);
			Log.e(getTag(), str);
		}
	}

	public void e(Throwable t) {
		if (canPrint(LOG_LEVEL_ERROR)) {
			Log.e(getTag(), "Throwable:", t);
		}
	}

	public void v(String str, Object... args) {
		if (canPrint(LOG_LEVEL_TRACE)) {
			str = formatMessage(str, args);
			Log.v(getTag(), str);
		}
	}

	/**
	 * Delegates to v, so it uses the TRACE threshold and the verbose channel.
	 */
	public void t(String str, Object... args) {
		v(str, args);
	}

	/**
	 * Filtered at the FATAL threshold but written through Log.e.
	 */
	public void f(String str, Object... args) {
		if (canPrint(LOG_LEVEL_FATAL)) {
			str = formatMessage(str, args);
			Log.e(getTag(), str);
		}
	}

	/**
	 * Null gives an empty string; with no arguments the text is returned as is, so a literal '%'
	 * is kept; if String.format throws, the unformatted text is returned.
	 */
	private String formatMessage(String str, Object... args) {
		if (str == null) {
			return "";
		} else if (args != null && args.length > 0) {
			try {
				str = String.format(str, args);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return str;
	}

	public boolean isDebug() {
		// True only for the TRACE and DEBUG instances.
		return mLogLevel <= LOG_LEVEL_DEBUG;
	}

	private String getTag() {
		// Index 4 assumes exactly one print-method frame between getTag and the user's call; any
		// other call depth names a different frame.
		StackTraceElement st = (Thread.currentThread().getStackTrace())[4];
		String className = st.getClassName();
		int indexOfPoint = className.lastIndexOf('.');
		className = className.substring((indexOfPoint + 1));
		return className + "." + st.getMethodName() + "#" + st.getLineNumber();
	}

	public void trace(String msg) {
		// Gated at the DEBUG threshold, although the output goes to Log.v.
		if (!canPrint(LOG_LEVEL_DEBUG)) {
			return;
		}

		// Taken from the map of all live threads; returns silently if the current thread has no
		// entry.
		StackTraceElement[] stacks = Thread.getAllStackTraces().get(Thread.currentThread());
		if (stacks == null) {
			return;
		}

		StackTraceElement firstStack = stacks[4];
		String tag = firstStack.getClassName();
		StringBuilder sb = new StringBuilder();
		sb.append("#StackTrace of : ");
		sb.append(msg);
		sb.append('\n');
		int index = 0;
		for (StackTraceElement stack : stacks) {
			// Skips the first four frames so the dump starts at the code that called trace.
			if (index++ < 4) {
				continue;
			}

			sb.append("at ");
			sb.append(stack.toString());
			sb.append('\n');
		}

		// The tag is the full class name of the first frame shown, with the package kept, unlike
		// getTag.
		Log.v(tag, sb.toString());
		return;
	}

	/**
	 * Not filtered by any level, and returns an empty string when no stack is available.
	 */
	public String dumpCurrentTrace() {
		String ret = "";
		StackTraceElement[] stacks = Thread.getAllStackTraces().get(Thread.currentThread());
		if (stacks == null) {
			return ret;
		}

		StringBuilder sb = new StringBuilder();
		int index = 0;
		for (StackTraceElement stack : stacks) {
			if (index++ < 4) {
				continue;
			}

			sb.append("at ");
			sb.append(stack.toString());
			sb.append('\n');
		}

		ret = sb.toString();
		return ret;
	}

	/**
	 * LOG_LEVEL_ALL is reported as TRACE, and any other unknown value gives an empty string.
	 */
	private static String LogLevel2Str(int level) {
		String str = "";
		if (level == LOG_LEVEL_ALL) {
			str = TAG_TRACE_LOG;
		} else if (level == LOG_LEVEL_TRACE) {
			str = TAG_TRACE_LOG;
		} else if (level == LOG_LEVEL_DEBUG) {
			str = TAG_DEBUG_LOG;
		} else if (level == LOG_LEVEL_INFO) {
			str = TAG_INFO_LOG;
		} else if (level == LOG_LEVEL_WARN) {
			str = TAG_WARN_LOG;
		} else if (level == LOG_LEVEL_ERROR) {
			str = TAG_ERROR_LOG;
		} else if (level == LOG_LEVEL_FATAL) {
			str = TAG_FATAL_LOG;
		} else if (level == LOG_LEVEL_NO) {
			str = TAG_NO_LOG;
		}
		return str;
	}

	/**
	 * Each holder class is initialised on first access, so each shared instance is created only
	 * once, when its level is first requested.
	 */
	private static class NO_LOG {
		final static NGLog instance = new NGLog(LOG_LEVEL_NO);
	}

	private static class TRACE_LOG {
		final static NGLog instance = new NGLog(LOG_LEVEL_TRACE);
	}

	private static class DEBUG_LOG {
		final static NGLog instance = new NGLog(LOG_LEVEL_DEBUG);
	}

	private static class INFO_LOG {
		final static NGLog instance = new NGLog(LOG_LEVEL_INFO);
	}

	private static class WARN_LOG {
		final static NGLog instance = new NGLog(LOG_LEVEL_WARN);
	}

	private static class ERROR_LOG {
		final static NGLog instance = new NGLog(LOG_LEVEL_ERROR);
	}

	private static class FATAL_LOG {
		final static NGLog instance = new NGLog(LOG_LEVEL_FATAL);
	}
}
