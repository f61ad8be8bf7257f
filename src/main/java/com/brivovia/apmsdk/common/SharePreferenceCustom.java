/*
 * Wraps a single private SharedPreferences file, "serviceMemory", for string key-value storage,
 * and the key constants name entries kept there. Both methods are synchronized on the class, so a
 * save and a read on different threads do not interleave.
 */
package com.brivovia.apmsdk.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 封装SharedPreferences的操作以及变量
 */
public class SharePreferenceCustom {


	/*------------------------------------------------------------SharedPreferences操作------------------------------------------------------------*/
	public static final String SERVICE_MEM_FILE_NAME = "serviceMemory";

	public static final String FIRST_TIME_USED = "firstTimeUsed";
	public static final String IS_SER_DES_NORMAL = "GlobalVars.isServiceDestroyNormal";

	public static final String FIRST_INSTALL_TIME = "firstInstallTime";
	//配置更新时间
	public static final String ONLINE_UPDATE_TIME = "onlineUpdateTime";

	public synchronized static void saveUserdata(Context context, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(SERVICE_MEM_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor speditor = sp.edit();
		speditor.putString(key, value);
		// commit writes to disk before returning, so a following getUserdata sees the value, but
		// the calling thread blocks until the write is done.
		speditor.commit();
	}

	public synchronized static String getUserdata(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(SERVICE_MEM_FILE_NAME, Context.MODE_PRIVATE);
		String tmp = sp.getString(key, "");
		// A missing key yields "", and any null is replaced by "", so callers never receive null.
		if (TextUtils.isEmpty(tmp))
			tmp = "";
		return tmp;
	}
}
