/*
 * Stores logging settings in the private SharedPreferences file "logconfig". Each getter reads its
 * key on every call and falls back to a default when unset, and each setter commits one key.
 * Because nothing is cached, a value set through one instance is seen by the next getter call on
 * any instance in the same app. Debug mode can also be turned on by a static flag or by a marker
 * file in the app's external files directory.
 */
package com.brivovia.apmsdk.framework.log;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivovia.apmsdk.framework.common.CommonVars;
import com.brivovia.apmsdk.framework.common.compat.SharedPreferencesCompat;
import com.brivovia.payment.lib.security.StreamUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class LogConfig {

	// 默认外部存储空间限制为1M
	public static final int DEFAULT_EXTERNAL_STORAGE_LIMIT = 1024 * 1024 * 1;
	// 默认内部存储空间限制为1M
	public static final int DEFAULT_INTERNAL_STORAGE_LIMIT = 1024 * 1024 * 1;

	public static final boolean DEFAULT_DEBUG_MODE = false;

	//默认上报的等级为ERROR_STAT(warn error stat fatal anr)
	public static final int DEFAULT_UPLOAD_LEVEL = 3;

	// 默认Log文件的最大大小为2048
	public static final int DEFAULT_MAX_LOG_FILE_SIZE = 2048;

	public static final int DEFAULT_MAX_STORAGE_DAYS = 7;

	/**
	 * Passed as the item-count limit for ACTION and FATAL files when no value is stored.
	 */
	public static final int DEFAULT_MAX_LOG_COUNT_OF_ACTION_LOG_FILE = 0;
	/**
	 * HistoryLogCtrl.checkLogCount deletes files beyond this count.
	 */
	public static final int DEFAULT_MAX_LOG_FILE_NUMBER = 100;

	private static final String PREF_FILE_NAME = "logconfig";
	private static final String KEY_MAX_LOG_FILE_SIZE = "maxLogFileSize";
	private static final String KEY_MAX_STORAGE_DAYS = "maxStorageDays";
	private static final String KEY_IS_DEBUG = "isDebug";
	private static final String KEY_INTERNAL_STORAGE_LIMIT = "internalStorageLimit";
	private static final String KEY_EXTERNAL_STORAGE_LIMIT = "externalStorageLimit";
	private static final String KEY_MAX_LOG_COUNT_OF_ACTION_LOG_FILE = "maxLogCountOfActionLogFile";
	private static final String KEY_MAX_LOG_FILE_NUMBER = "maxLogFileNumber";
	private static final String KEY_UPLOAD_LEVEL = "uploadLevel";

	private final Context mContext;

	/**
	 * Only the Context is held; every setting lives in preferences.
	 */
	public LogConfig(Context context) {
		this.mContext = context;
	}

	public int getExternalStorageLimit() {
		return mContext.getSharedPreferences(PREF_FILE_NAME,
				Context.MODE_PRIVATE).getInt(KEY_EXTERNAL_STORAGE_LIMIT,
				DEFAULT_EXTERNAL_STORAGE_LIMIT);
	}

	public void setExternalStorageLimit(int size) {
		SharedPreferences.Editor editor = mContext.getSharedPreferences(
				PREF_FILE_NAME, Context.MODE_PRIVATE).edit();
		editor.putInt(KEY_EXTERNAL_STORAGE_LIMIT, size);
		SharedPreferencesCompat.commit(editor);
	}

	public int getInternalStorageLimit() {
		return mContext.getSharedPreferences(PREF_FILE_NAME,
				Context.MODE_PRIVATE).getInt(KEY_INTERNAL_STORAGE_LIMIT,
				DEFAULT_INTERNAL_STORAGE_LIMIT);
	}

	public void setInternalStorageLimit(int size) {
		SharedPreferences.Editor editor = mContext.getSharedPreferences(
				PREF_FILE_NAME, Context.MODE_PRIVATE).edit();
		editor.putInt(KEY_INTERNAL_STORAGE_LIMIT, size);
		SharedPreferencesCompat.commit(editor);
	}

	public boolean isDebug() {
		// The checks short-circuit, so the file is only read when both the static flag and the
		// preference are false.
		return CommonVars.debugMode ||
				mContext.getSharedPreferences(PREF_FILE_NAME,
						Context.MODE_PRIVATE).getBoolean(KEY_IS_DEBUG,
						DEFAULT_DEBUG_MODE) || isDebug(mContext, PREF_FILE_NAME);
	}

    private boolean isDebug(Context context, String fileName) {

        boolean result = false;
        // getExternalFilesDir can return null when external storage is unavailable, and debug then
        // stays false.
        File file = context.getExternalFilesDir(null);
        if (file != null && file.exists()) {

            // The marker file has the same name as the preferences file, "logconfig".
            String filePath = file.getPath() + File.separator + fileName;
            InputStream inputStream = null;
            try {
                inputStream = new FileInputStream(filePath);
                final int size = inputStream.available();
                if (size > 0) {
                    // At most the first 100 bytes are read, so "debug=true" must appear within
                    // them.
                    byte[] content = new byte[size > 100 ? 100 : size];
                    inputStream.read(content);
                    String contentString = new String(content, "UTF-8");
                    if (contentString.contains("debug=true")) {
                    	result = true;
                    	// Setting the static flag makes later isDebug calls return true without
                    	// reading the file again.
                    	CommonVars.debugMode = true;
                    }
                }
            } catch (Exception e2) {
            } finally {
            	StreamUtil.close(inputStream);
            }
        }

        return result;
    }

	/**
	 * Only the preference flag is written; a true static flag or marker file still makes isDebug
	 * return true.
	 */
	public void setDebug(boolean isDebug) {
		SharedPreferences.Editor editor = mContext.getSharedPreferences(
				PREF_FILE_NAME, Context.MODE_PRIVATE).edit();
		editor.putBoolean(KEY_IS_DEBUG, isDebug);
		SharedPreferencesCompat.commit(editor);
	}

	public int getUploadLevel() {
		return mContext.getSharedPreferences(PREF_FILE_NAME,
				Context.MODE_PRIVATE).getInt(KEY_UPLOAD_LEVEL,
				DEFAULT_UPLOAD_LEVEL);
	}

	public void setUploadLevel(int level) {
		SharedPreferences.Editor editor = mContext.getSharedPreferences(
				PREF_FILE_NAME, Context.MODE_PRIVATE).edit();
		editor.putInt(KEY_UPLOAD_LEVEL, level);
		SharedPreferencesCompat.commit(editor);
	}

	/**
	 * LogAppenderProvider uses this as the size limit for SYSTEM and ANR files.
	 */
	public int getMaxLogFileSize() {
		return mContext.getSharedPreferences(PREF_FILE_NAME,
				Context.MODE_PRIVATE).getInt(KEY_MAX_LOG_FILE_SIZE,
				DEFAULT_MAX_LOG_FILE_SIZE);
	}

	public void setMaxLogFileSize(int maxLogFileSize) {
		SharedPreferences.Editor editor = mContext.getSharedPreferences(
				PREF_FILE_NAME, Context.MODE_PRIVATE).edit();
		editor.putInt(KEY_MAX_LOG_FILE_SIZE, maxLogFileSize);
		SharedPreferencesCompat.commit(editor);
	}

	public int getMaxStorageDays() {
		return mContext.getSharedPreferences(PREF_FILE_NAME,
				Context.MODE_PRIVATE).getInt(KEY_MAX_STORAGE_DAYS,
				DEFAULT_MAX_STORAGE_DAYS);
	}

	public void setMaxStorageDays(int days) {
		SharedPreferences.Editor editor = mContext.getSharedPreferences(
				PREF_FILE_NAME, Context.MODE_PRIVATE).edit();
		editor.putInt(KEY_MAX_STORAGE_DAYS, days);
		SharedPreferencesCompat.commit(editor);
	}

	/**
	 * LogAppenderProvider uses this as the item-count limit for ACTION and FATAL files.
	 */
	public int getMaxLogCountOfActionLogFile() {
		return mContext.getSharedPreferences(PREF_FILE_NAME,
				Context.MODE_PRIVATE).getInt(
				KEY_MAX_LOG_COUNT_OF_ACTION_LOG_FILE,
				DEFAULT_MAX_LOG_COUNT_OF_ACTION_LOG_FILE);
	}

	public void setMaxLogCountOfActionLogFile(int count) {
		SharedPreferences.Editor editor = mContext.getSharedPreferences(
				PREF_FILE_NAME, Context.MODE_PRIVATE).edit();
		editor.putInt(KEY_MAX_LOG_COUNT_OF_ACTION_LOG_FILE, count);
		SharedPreferencesCompat.commit(editor);
	}

	public int getMaxFileNumber() {
		return mContext.getSharedPreferences(PREF_FILE_NAME,
				Context.MODE_PRIVATE).getInt(
				KEY_MAX_LOG_FILE_NUMBER,
				DEFAULT_MAX_LOG_FILE_NUMBER);
	}

	public void setMaxFileNumber(int num) {
		SharedPreferences.Editor editor = mContext.getSharedPreferences(
				PREF_FILE_NAME, Context.MODE_PRIVATE).edit();
		editor.putInt(KEY_MAX_LOG_FILE_NUMBER, num);
		SharedPreferencesCompat.commit(editor);
	}
}
