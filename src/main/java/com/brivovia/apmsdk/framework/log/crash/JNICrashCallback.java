/*
 * Receives a native crash dump path and always logs it through Logger.d. It passes the path on to
 * Logger.f with the game id only when the path is non-empty.
 */
package com.brivovia.apmsdk.framework.log.crash;

import android.text.TextUtils;

import com.brivovia.apmsdk.framework.common.CommonVars;
import com.brivovia.apmsdk.framework.log.Logger;

public class JNICrashCallback {

	public static void handleJNICrashCallback(String dumpPath) {
		Logger.d("JNI", "", "dumpPath =" + dumpPath);
		// A null or empty path is skipped, so no entry is recorded that names no file.
		if (!TextUtils.isEmpty(dumpPath)) {
			Logger.f("JNI", "", dumpPath, false, CommonVars.GAME_ID);
		}
	}
}
