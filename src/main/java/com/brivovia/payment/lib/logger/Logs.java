/*
 * Wraps the framework Logger and OpInfo so that SDK code logs under the MOUDULE name with the
 * current GlobalVars.APP_ID. Each log method drops null or empty messages before calling Logger.
 * trace records the calling class and method, taken from the stack, with a timestamp, filed under
 * the current thread's name.
 */
package com.brivovia.payment.lib.logger;

import android.text.TextUtils;

import com.brivovia.apmsdk.framework.common.utils.OpInfo;
import com.brivovia.apmsdk.framework.log.Logger;
import com.brivovia.payment.lib.global.GlobalVars;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;

public class Logs {

	public static String TAG = "IPS";
	
	public static String MOUDULE = "IPS";
	

	/**
	 * APP_ID is read on each call, so a log sent before it is set carries whatever value it held
	 * then; the empty string and false go to Logger.a as they stand.
	 */
	public static void appendRemoteLog(String tag,String message){
		if (!TextUtils.isEmpty(message)) {
			Logger.a(tag, "", message,false, GlobalVars.APP_ID);
		}
	}
	
	public static void appendRemoteLogWithExtra(String tag,String message,String extra){
		if (!TextUtils.isEmpty(message)) {
			Logger.a(tag, "", message, extra, false, GlobalVars.APP_ID);
		}
	}
	


	/** The short forms the SDK's callers use: a remote stat log with its extra, a debug and an error log. */
	public static void a(String tag, String message, String extra) {
		appendRemoteLogWithExtra(tag, message, extra);
	}

	public static void logDebug(String tag, String msg) {
		d(tag, msg);
	}

	public static void logError(String tag, String message, int detailCode) {
		e(tag, message, detailCode);
	}

	public static void e(String tag,String message,int detailCode) {
		if (!TextUtils.isEmpty(message)) {
			Logger.e(tag, MOUDULE, detailCode, message, GlobalVars.APP_ID);
		}
	}


	public static void d(String tag,String msg) {
		if (!TextUtils.isEmpty(msg)) {
			Logger.d(tag, MOUDULE, msg);
		}
	}


	public static void i(String tag,String msg) {
		if (!TextUtils.isEmpty(msg)) {
			Logger.i(tag, MOUDULE, msg);
		}
	}


	public static void w(String tag,String msg) {
		if (!TextUtils.isEmpty(msg)) {
			Logger.w(tag, MOUDULE, msg);
		}
	}


	
	
	/**
	 * Class and method come from stack frame 3, so the number of calls between the logged code and
	 * this method decides which frame is recorded.
	 */
	public static final synchronized void trace(String remark) {
		
		trace(
				Thread.currentThread().getName(),
				Thread.currentThread().getStackTrace()[3].getClassName(),
				Thread.currentThread().getStackTrace()[3].getMethodName(),
				remark);
	}
	
	private static final synchronized void trace(String threadName, String clzName, String methodName, String remark) {
		OpInfo info = new OpInfo();
		try {
			info.setClz(clzName);
			info.setFunc(methodName);
			info.setRemark(remark);
			info.setTime(formatDate(new Date()) );
			// If any setter or add throws JSONException, the stack trace is printed and the record
			// is lost; the caller sees no error.
			OpInfo.add(threadName, info);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private final static String formatDate(Date date){
		// A new formatter is built for each call; the pattern gives second precision in the
		// default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(date);
	}

}
