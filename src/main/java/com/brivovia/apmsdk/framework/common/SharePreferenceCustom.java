/*
 * Stores string values by key in the private "serviceMemory" preferences file. Both methods lock
 * on the class, so a save and a read never overlap.
 */
package com.brivovia.apmsdk.framework.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SharePreferenceCustom {

	public static final String SERVICE_MEM_FILE_NAME = "serviceMemory";

	public static final String FIRST_TIME_USED = "firstTimeUsed";
	public static final String FIRST_INSTALL_TIME = "firstInstallTime";
	public static final String ONLINE_UPDATE_TIME = "onlineUpdateTime";

	public static final String IS_SER_DES_NORMAL = "GlobalVars.isServiceDestroyNormal";


	/**
	 * commit writes synchronously before returning, so a following getUserdata sees the value.
	 */
	public static synchronized void saveUserdata(Context context, String key, String data) {
		SharedPreferences.Editor editor = context.getSharedPreferences(SERVICE_MEM_FILE_NAME, Context.MODE_PRIVATE).edit();
		editor.putString(key, data);
		editor.commit();
	}

	public static synchronized String getUserdata(Context context, String key) {
		// Missing keys and stored empty strings both come back as "", never null.
		String userdata = context.getSharedPreferences(SERVICE_MEM_FILE_NAME, Context.MODE_PRIVATE).getString(key, "");
		return TextUtils.isEmpty(userdata) ? "" : userdata;
	}
}
