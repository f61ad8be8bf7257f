/*
 * Keeps the log module's tunable limits in the private SharedPreferences file "logconfig" and
 * falls back to the DEFAULT_ constants for keys that were never written. Every getter reopens the
 * preferences and reads its key with no caching, so the next read sees a value that any setter
 * committed. Setters use commit, which writes synchronously before it returns. Debug mode also
 * reads a global flag and a small marker file in the app's external files folder, and finding that
 * file sets the global flag for later checks.
 */
package com.brivovia.apmsdk.log;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivovia.apmsdk.common.CommonVars;
import com.brivovia.apmsdk.common.security.StreamUtil;

import java.io.File;
import java.io.FileInputStream;

/**
 * 日志相关SP配置类。
 *
 */
public class LogConfig {
    /**
     * Used both to open the preferences and to find the external files folder that the debug
     * marker file lives in.
     */
    private final Context mContext;

    /**
     * Both storage limits default to 1 * 1024 * 1024 = 1048576 bytes.
     */
    public static final int DEFAULT_EXTERNAL_STORAGE_LIMIT = 1 * 1024 * 1024;// 外置存储的限制 字节为单位
    public static final int DEFAULT_INTERNAL_STORAGE_LIMIT = 1 * 1024 * 1024;// 内部存储的限制 字节为单位
    /**
     * HistoryLogCtrl.checkLogCount reads this value through getMaxFileNumber and counts files
     * across both log folders.
     */
    public static final int DEFAULT_MAX_LOG_FILE_NUMBER = 100; //最大文件数。超过后会利用getMaxFileNumber的值进行删除。
    /**
     * LogAppenderProvider passes this value as the record-count limit for log types 2 and 4.
     */
    public static final int DEFAULT_MAX_LOG_COUNT_OF_ACTION_LOG_FILE = 0; //当上传的日志数量超过该值时，会执行上传操作。
    /**
     * needUpload uses this value as the column index, so the default 3 reads column 3 of its
     * table.
     */
    public static final int DEFAULT_UPLOAD_LEVEL = 3; //上传日志的级别。
    public static final boolean DEFAULT_DEBUG_MODE = true; //是否为debug模式。
    public static final int DEFAULT_MAX_STORAGE_DAYS = 7; //日志文件保留天数。默认为7天。
    /**
     * The unit is KB, so the default is 2 * 1024 = 2048 KB. LogAppenderProvider passes it to the
     * size filter for types 1 and 5.
     */
    public static final int DEFAULT_MAX_LOG_FILE_SIZE = 2 * 1024; //最大日志文件大小。单位为KB。默认为2M。

    /**
     * Renaming the file or any key makes values already stored under the old name unreachable, and
     * the getters then fall back to the defaults.
     */
    private static final String PREF_FILE_NAME = "logconfig";
    private static final String KEY_EXTERNAL_STORAGE_LIMIT = "externalStorageLimit";
    private static final String KEY_INTERNAL_STORAGE_LIMIT = "internalStorageLimit";
    private static final String KEY_IS_DEBUG = "isDebug";
    private static final String KEY_MAX_STORAGE_DAYS = "maxStorageDays";
    private static final String KEY_UPLOAD_LEVEL = "uploadLevel";
    private static final String KEY_MAX_LOG_FILE_SIZE = "maxLogFileSize";
    private static final String KEY_MAX_LOG_FILE_NUMBER = "maxLogFileNumber";
    private static final String KEY_MAX_LOG_COUNT_OF_ACTION_LOG_FILE = "maxLogCountOfActionLogFile";

    public LogConfig(Context context) {
        mContext = context;
    }

    /**
     * 获取外部存储路径的限额。
     */
    public int getExternalStorageLimit() {
        SharedPreferences sp = mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        return sp.getInt(KEY_EXTERNAL_STORAGE_LIMIT, DEFAULT_EXTERNAL_STORAGE_LIMIT);
    }

    /**
     * 设置外部存储路径的限额。单位为字节。
     * @param limitInBytes
     */
    public void setExternalStorageLimit(int limitInBytes) {
        final SharedPreferences p =
                mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor ed = p.edit();
        ed.putInt(KEY_EXTERNAL_STORAGE_LIMIT, limitInBytes);
        // commit blocks until the value is written. The boolean it returns is ignored here.
        ed.commit();
    }

    /**
     * 获取内部存储路径的限额。
     */
    public int getInternalStorageLimit() {
        SharedPreferences sp = mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        return sp.getInt(KEY_INTERNAL_STORAGE_LIMIT, DEFAULT_INTERNAL_STORAGE_LIMIT);
    }

    /**
     * 设置内部存储路径的限额。单位为字节。
     * @param limitInBytes
     */
    public void setInternalStorageLimit(int limitInBytes) {
        final SharedPreferences p =
                mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor ed = p.edit();
        ed.putInt(KEY_INTERNAL_STORAGE_LIMIT, limitInBytes);
        ed.commit();
    }

    /**
     * 是否为debug日志模式。
     * 
     * @return debug模式将打印更多log。
     */
    public boolean isDebug() {
        // The checks short-circuit in this order: the global flag, then the stored preference,
        // then the marker file. The preference defaults to true, so the file is only read after
        // setDebug(false) has been stored.
        return CommonVars.debugMode ||
                mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).getBoolean(KEY_IS_DEBUG, DEFAULT_DEBUG_MODE)
                || isDebug(mContext,PREF_FILE_NAME);
    }

    // 外部文件目录下存在同名文件且其内容包含"debug=true"时，开启debug模式
    private boolean isDebug(Context context, String prefFileName) {
        File file = context.getExternalFilesDir(null);
        if(file==null ||!file.exists() ){
            return false;
        }
        // The marker file has the same name as the preferences file, "logconfig", and sits
        // directly in the app's external files folder.
        String debugFileName = file.getPath() + File.separator + prefFileName;
        boolean isDebug = false;
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(debugFileName);
            int available = inputStream.available();
            if(available>0){
                // At most the first 100 bytes are read, so "debug=true" must appear near the start
                // of the file. A single read may also return fewer bytes than requested.
                byte[] bytes = new byte[(available > 100)? 100 : available];
                inputStream.read(bytes);
                String content = new String(bytes,"UTF-8");
                if(content.contains("debug=true")){
                    isDebug = true;
                    // Setting the global flag makes every later isDebug call return true at its
                    // first check, without reading the file again.
                    CommonVars.debugMode = true;
                }
            }
        } catch (Exception e) {//读取失败时按非debug处理
        }finally {
            // The stream is closed in finally, so it is released whether reading succeeded, failed
            // or never opened.
            StreamUtil.close(inputStream);
        }
        return isDebug;
    }

    public void setDebug(boolean isDebug) {
        final SharedPreferences p =
                mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor ed = p.edit();
        ed.putBoolean(KEY_IS_DEBUG, isDebug);
        ed.commit();
    }

    /**
     * 获取上传日志到服务器的级别。
     */
    public int getUploadLevel() {
        final SharedPreferences p =
                mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        // The value is not range-checked here. needUpload refuses anything outside 0 to 4.
        return p.getInt(KEY_UPLOAD_LEVEL, DEFAULT_UPLOAD_LEVEL);
    }

    /**
     * 设置上传日志到服务器的级别。
     * 
     * @param logLevel 日志级别。
     */
    public void setUploadLevel(int logLevel) {
        final SharedPreferences p =
                mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = p.edit();
        editor.putInt(KEY_UPLOAD_LEVEL, logLevel);
        editor.commit();
    }

    /**
     * 获取最大日志文件大小的限制。单位为K。
     */
    public int getMaxLogFileSize() {
        final SharedPreferences p =
                mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        return p.getInt(KEY_MAX_LOG_FILE_SIZE, DEFAULT_MAX_LOG_FILE_SIZE);
    }

    /**
     * 设置最大日志文件大小的限制。单位为K。
     */
    public void setMaxLogFileSize(int sizeInKB) {
        final SharedPreferences p =
                mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = p.edit();
        editor.putInt(KEY_MAX_LOG_FILE_SIZE, sizeInKB);
        editor.commit();
    }

    /**
     * 获取日志文件最大保存天数。
     */
    public int getMaxStorageDays() {
        final SharedPreferences p =
                mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        return p.getInt(KEY_MAX_STORAGE_DAYS, DEFAULT_MAX_STORAGE_DAYS);
    }

    /**
     * 设置日志文件最大保存天数。
     */
    public void setMaxStorageDays(int days) {
        final SharedPreferences p =
                mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = p.edit();
        editor.putInt(KEY_MAX_STORAGE_DAYS, days);
        editor.commit();
    }

    /**
     * 要上传的日志记录数大于getMaxLogCountOfActionLogFile，会触发保存到文件等上传操作。
     */
    public int getMaxLogCountOfActionLogFile() {
        final SharedPreferences p =
                mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        // LogAppenderProvider wraps this threshold in ItemCountLimitFileUploadFilter for log types
        // 2 and 4.
        return p.getInt(KEY_MAX_LOG_COUNT_OF_ACTION_LOG_FILE,
                DEFAULT_MAX_LOG_COUNT_OF_ACTION_LOG_FILE);
    }

    /**
     * 设置要上传的日志记录数大于newCount时，会触发保存等上传操作。
     */
    public void setMaxLogCountOfActionLogFile(int newCount) {
        final SharedPreferences p =
                mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = p.edit();
        editor.putInt(KEY_MAX_LOG_COUNT_OF_ACTION_LOG_FILE, newCount);
        editor.commit();
    }

    /**
     * 获取日志文件个数限制的数量。
     */
    public int getMaxFileNumber() {
        final SharedPreferences p =
                mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        return p.getInt(KEY_MAX_LOG_FILE_NUMBER, DEFAULT_MAX_LOG_FILE_NUMBER);
    }

    /**
     * 设置日志文件个数的限制。
     */
    public void setMaxFileNumber(int number) {
        final SharedPreferences p =
                mContext.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = p.edit();
        editor.putInt(KEY_MAX_LOG_FILE_NUMBER, number);
        editor.commit();
    }
}
