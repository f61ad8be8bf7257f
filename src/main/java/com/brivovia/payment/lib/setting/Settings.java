/*
 * Keeps one process-wide holder of an app-private SharedPreferences file and reads and writes a
 * single string in it. The holder class creates the instance on the first getInstance call, so
 * GlobalVars.context must already be set by then.
 */
package com.brivovia.payment.lib.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivovia.payment.lib.global.GlobalVars;

public class Settings {
	public final static String YYYY_MM_DD_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	private final static String PREF_BRIVOVIA_SDK_NAME = "com.brivovia.payment.sdk.pref";
	public final static String PREF_BRIVOVIA_SMS_NAME = "SMSSendTime";

	public final static String PREF_KEY_CI = "key_ci";

	public final static String PREF_LAST_SEND_TIME = "lastSendTime";

	private static class SingletonHolder {
		private static final Settings INSTANCE = new Settings();
	}

	public static final Settings getInstance() {
		return SingletonHolder.INSTANCE;
	}

	private SharedPreferences _sdkPref = null;

	/**
	 * set CI
	 * 
	 * @param c
	 */
	public void setCI(String c) {
		SharedPreferences.Editor editor = _sdkPref.edit();
		editor.putString(PREF_KEY_CI, c);
		// commit writes synchronously and its boolean result is ignored.
		editor.commit();
	}

	/**
	 * Get CI
	 * 
	 * @return String
	 */
	public String getCI() {
		// Falls back to an empty string when no value has been stored under the key.
		return _sdkPref.getString(PREF_KEY_CI, "");
	}

	private Settings() {
		init();
	}

	private void init() {
		_sdkPref = GlobalVars.context.getSharedPreferences(PREF_BRIVOVIA_SDK_NAME, Context.MODE_PRIVATE);
	}
}
