/*
 * Stores per-game MD5 strings for two dex parts in one private SharedPreferences file, which is
 * opened lazily from the application context. Each accessor calls init while the handle is null.
 * Keys are the constant plus "." plus the game id. Writes are committed synchronously, and
 * clearData removes every key in the file.
 */
package com.brivovia.upgrade.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivovia.apmsdk.framework.common.CommonVars;

public class SdkPreference {

	private static final String CLASS_NAME = "SdkPreference";

	// 存储的偏好名称
	private static final String PREF_UCGAME_SDK_NAME = "cn.uc.gamesdk.pref";

    private static final String PREF_ODEX_SUFFIX_MD5 = "cn.uc.paysdk.dex.suffix.md5";
    private static final String PREF_ODEX_PERFIX_MD5 = "cn.uc.paysdk.dex.perfix.md5";

	private static SharedPreferences _sdkPref;

	/**
	 * Synchronized so that only one thread opens the file; if the application context is null, the
	 * handle stays null.
	 */
	private synchronized static void init() {
		if (_sdkPref == null && CommonVars.context.getApplicationContext() != null) {
			_sdkPref = CommonVars.context.getApplicationContext().getSharedPreferences(PREF_UCGAME_SDK_NAME,
					Context.MODE_PRIVATE);
		}
	}

	public static String getODexSuffixMd5(String gameId) {
		if (_sdkPref == null) {
			init();
		}
		// A missing key yields the empty string; for example, game id 42 reads the key
		// PREF_ODEX_SUFFIX_MD5 + ".42".
		return _sdkPref.getString(PREF_ODEX_SUFFIX_MD5 + "." + gameId, "");
	}

	public synchronized static void setODexSuffixMd5(String gameId,String md5) {
		if (_sdkPref == null) {
			init();
		}
		SharedPreferences.Editor editor = _sdkPref.edit();
		editor.putString(PREF_ODEX_SUFFIX_MD5 + "." + gameId, md5);
		editor.commit();
	}  
	
	
	
	public static String getODexPerfixMd5(String gameId) {
		if (_sdkPref == null) {
			init();
		}
		return _sdkPref.getString(PREF_ODEX_PERFIX_MD5+"."+gameId, "");
	}

	public synchronized static void setODexPerfixMd5(String gameId,String md5) {
		if (_sdkPref == null) {
			init();
		}
		SharedPreferences.Editor editor = _sdkPref.edit();
		editor.putString(PREF_ODEX_PERFIX_MD5+"."+gameId, md5);
		editor.commit();
	}

	/**
	 * 清除所有SDK的偏好数据
	 */
	public synchronized static void clearData() {
		if (_sdkPref == null) {
			init();
		}
		SharedPreferences.Editor editor = _sdkPref.edit();

		editor.clear();
		editor.commit();
	}

}
