/*
 * Stores log records in files and uploads them. Each record is written as a 4-byte length followed
 * by that many UTF-8 bytes, and readLog and getLogCount walk the same layout. File names start
 * with a type prefix and carry a day stamp. Before upload, a file can be given a name with a full
 * timestamp and a counter, and getDateFromFileName reads either stamp back. uploadLogFile reads
 * every record, picks a formatter from the file-name prefix, posts the formatted text, and deletes
 * the file on request after a successful post.
 */
package com.brivovia.apmsdk.framework.log.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.brivovia.apmsdk.framework.common.Prefs;
import com.brivovia.payment.lib.security.StreamUtil;
import com.brivovia.apmsdk.framework.common.utils.DateUtil;
import com.brivovia.apmsdk.framework.common.utils.LogUploadUtil;
import com.brivovia.apmsdk.framework.log.LogContext;
import com.brivovia.apmsdk.framework.log.LogFormatter;
import com.brivovia.apmsdk.framework.log.impl.ANRLogFormatter;
import com.brivovia.apmsdk.framework.log.impl.ActionLogFormatter;
import com.brivovia.apmsdk.framework.log.impl.FatalLogFormatter;
import com.brivovia.apmsdk.framework.log.impl.SystemLogFormatter;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

public class LogUtil {

    private static final String TAG = "LogUtil";

    /**
     * generateLogFileName writes these prefixes and getLogFormatter matches them with startsWith.
     * No formatter there matches the mark prefix.
     */
    public static final String SYS_FILE_NAME_SUFFIX = "sys";
    public static final String ACTION_FILE_NAME_SUFFIX = "stat";
    public static final String FATAL_FILE_NAME_SUFFIX = "fatal";
    public static final String ANR_FILE_NAME_SUFFIX = "anr";
    public static final String MARK_FILE_NAME_SUFFIX = "mark";

    public static final String UPLOAD_FILE_NAME_SUFFIX = "_upload";

    /**
     * CYCLE is 2^30 = 1073741824, the largest value randomNextInt returns before wrapping to 0.
     */
    static final int CYCLE = 1 << 30;
    static final String FORMATTER = "yyyyMMddHHmmss";
    /**
     * FORMATTER_LEN is 14 and YMD_FORMATTER_LEN is 8. getDateFromFileName tells the two stamps
     * apart by these lengths alone.
     */
    static final int FORMATTER_LEN = FORMATTER.length();
    static final String YMD_FORMATTER = "yyyyMMdd";
    static final int YMD_FORMATTER_LEN = YMD_FORMATTER.length();

    /**
     * 格式化时间
     *
     * @param date 要转化的Date
     * @return 格式化后的时间字符串
     */
    public static String formatDate(Date date) {
        return formatDate(date, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 格式化时间
     *
     * @param date    要转化的Date
     * @param pattern 要转化的日期格式
     * @return 格式化后的时间字符串
     */
    public static String formatDate(Date date, String pattern) {
        return DateUtil.format(date, pattern);
    }

    /**
     * 读取该文件内的一条一条的日志内容
     *
     * @param in InputStream
     * @return JSONArray
     */
    public static JSONArray readLog(InputStream in) {
        JSONArray messageSet = new JSONArray();
        DataInputStream din = null;
        try {
            din = new DataInputStream(in);
            // Reads until available() reports no bytes. A truncated length or body throws, and the
            // catch keeps every record read before it.
            while (din.available() > 0) {
                // readInt reads 4 bytes big-endian, matching writeInt in writeLog. A negative
                // length throws NegativeArraySizeException, which ends the loop through the catch.
                int len = din.readInt();
                byte[] d = new byte[len];
                if (din.read(d) != len) {
                    Log.w(TAG, "read log error");
                }
                String message = new String(d, "UTF-8");
                // Putting at index length() appends, so the records keep their file order.
                messageSet.put(messageSet.length(), message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            StreamUtil.close(din);
        }
        return messageSet;
    }

    /**
     * 写入日志,如果文件不存在会新建文件
     *
     * @param path
     * @param message
     * @return
     */
    public static boolean writeLog(String path, String message) {
        try {
            // ready turns false only when the parent folder is unknown or cannot be created. An
            // existing file skips the folder checks entirely.
            boolean ready = true;
            File f = new File(path);
            if (!f.exists()) {
                File pFile = f.getParentFile();
                if (pFile == null) {
                    Log.e(TAG, "getParentFile result in null, path:" + path);
                    ready = false;
                } else if (!pFile.exists()) {
                    if (!pFile.mkdirs()) {
                        Log.e(TAG, "mkdir|createNewFile for writeLog to path:" + path + " failed!");
                        ready = false;
                    }
                }
            }
            if (ready) {
                // Append mode keeps earlier records and creates the file when it is missing. The
                // stream goes to the overload below, which closes its wrapper in its finally
                // block.
                return writeLog(new FileOutputStream(path, true), message);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 写入日志
     *
     * @param out     OutputStream
     * @param message 日志内容
     * @return true:成功, false:失败
     */
    public static boolean writeLog(OutputStream out, String message) {
        DataOutputStream dout = null;
        try {
            dout = new DataOutputStream(out);
            byte[] data = message.getBytes("UTF-8");
            // For example, "abc" is written as the int 3 (four bytes) followed by its three UTF-8
            // bytes, seven bytes in all. A multi-byte character is counted by bytes, not chars.
            dout.writeInt(data.length);
            dout.write(data);
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        } finally {
            StreamUtil.close(dout);
        }
        return true;
    }

    /**
     * 返回日志条数
     *
     * @param path
     * @return int
     */
    public static int getLogCount(String path) {
        try {
            // If the file can't be opened, the exception is caught and the count is 0, the same as
            // for an empty file.
            return getLogCount(new FileInputStream(path));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 返回日志条数
     *
     * @param in InputStream
     * @return int
     */
    public static int getLogCount(InputStream in) {
        DataInputStream din = null;
        int count = 0;
        try {
            din = new DataInputStream(in);
            while (din.available() > 0) {
                int len = din.readInt();
                // Only the length prefix is read and the body is skipped. skipBytes stops quietly
                // at end of file, so a record with a truncated body is still counted. A truncated
                // length prefix throws and ends the counting.
                din.skipBytes(len);
                count++;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            StreamUtil.close(din);
        }
        return count;
    }

    /**
     * 生成日志文件名
     *
     * @param type 日志类型
     * @return 生成的日志文件名
     */
    public static String generateLogFileName(int type) {
        long time = System.currentTimeMillis();
        String typeStr = "";
        // Types 1 to 5 map to sys, stat, mark, fatal and anr. Any other type leaves the prefix
        // empty, so the name begins with an underscore.
        switch (type) {
            case 1:
                typeStr = SYS_FILE_NAME_SUFFIX;
                break;
            case 2:
                typeStr = ACTION_FILE_NAME_SUFFIX;
                break;
            case 3:
                typeStr = MARK_FILE_NAME_SUFFIX;
                break;
            case 4:
                typeStr = FATAL_FILE_NAME_SUFFIX;
                break;
            case 5:
                typeStr = ANR_FILE_NAME_SUFFIX;
                break;
        }
        // Only the day goes into the name, so calls for the same type on the same day return the
        // same name. For example, type 2 gives stat_yyyyMMdd_log with the digits filled in.
        return typeStr + "_" + formatDate(new Date(time), "yyyyMMdd") + "_log";
    }

    /**
     * For example, dir/stat_<8 digits>_log becomes dir/stat_<14 digits>_log_upload5 when the
     * counter reaches 5. The prefix is untouched, so getLogFormatter still recognises the renamed
     * file.
     */
    public static String generateUploadingLogFileName(String originalFileName) {
        // In the file name only (not its folders), every run of 8 digits, normally the day part,
        // is replaced with a 14-digit timestamp, plus a counter. This lets several uploads within
        // one second get different names.
        int nameStart = originalFileName.lastIndexOf(File.separatorChar) + 1;
        // lastIndexOf returns -1 when there is no separator, so nameStart is 0 and the whole
        // string is treated as the name.
        return originalFileName.substring(0, nameStart)
                + originalFileName.substring(nameStart).replaceAll("[0-9]{8}", formatDate(new Date(), FORMATTER))
                + UPLOAD_FILE_NAME_SUFFIX + randomNextInt();
    }

    /**
     * next is shared by all callers and keeps counting across calls for as long as the class stays
     * loaded.
     */
    private static int next = 0;

    private static int randomNextInt() {
        // Values run 1, 2, … up to CYCLE. The increment past CYCLE resets next to 0 and returns 0,
        // after which counting restarts at 1.
        if (++next > CYCLE) {
            next = 0;
        }
        return next;
    }

    @SuppressLint("SimpleDateFormat")
    public static Date getDateFromFileName(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        // Only the segment between the first and second underscore is examined. stat_yyyyMMdd_log
        // yields the 8-digit day, and an upload name yields the 14-digit timestamp.
        String[] filePathArray = fileName.split("_");
        String formatter = null;
        String datePart;
        if (filePathArray != null && filePathArray.length >= 2) {
            datePart = filePathArray[1];
        } else {
            return null;
        }
        int endIndex = -1;
        if (datePart.length() == FORMATTER_LEN) {
            formatter = FORMATTER;
            endIndex = FORMATTER_LEN;
        } else if (datePart.length() == YMD_FORMATTER_LEN) {
            formatter = YMD_FORMATTER;
            endIndex = YMD_FORMATTER_LEN;
        }
        // endIndex stays -1 when the segment is neither 8 nor 14 characters, so any other length
        // gives null. The substring below then takes the whole segment.
        if (endIndex <= 0 || TextUtils.isEmpty(formatter)) {
            return null;
        }
        String formatDate = datePart.substring(0, endIndex);
        try {
            // A parse failure is caught and also gives null.
            return DateUtil.parse(formatDate, formatter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns true when the file is missing, when the formatter produces empty text, and after any
     * post attempt, whether or not it succeeded. false means reading or formatting threw.
     */
    public static boolean uploadLogFile(String path, boolean deleteFile) {
        File file = new File(path);
        if (!file.exists()) {
            return true;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            JSONArray array = readLog(in);
            String logData = handleNewLogFormat(path, array);
            // Empty output counts as done, and the file is kept.
            if (TextUtils.isEmpty(logData)) {
                return true;
            }
            try {
                // The result is also stored globally, and a thrown post is recorded as a failure.
                LogContext.sIsUploadSuccess = LogUploadUtil.postLogToRemoteServerByBatch(Prefs.LOG_SERVER, logData);
            } catch (Exception e) {
                e.printStackTrace();
                LogContext.sIsUploadSuccess = false;
            }
            // The file stays on disk when the post fails or when deleteFile is false.
            if (LogContext.sIsUploadSuccess && deleteFile) {
                file.delete();
            }
            return true;
        } catch (JSONException e) {
            // A file whose records fail to format with a JSONException is removed without a stack
            // trace, and false is returned.
            file.delete();
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e(TAG, "upload failed:" + e.toString());
        } finally {
            StreamUtil.close(in);
        }
        return false;
    }

    private static String handleNewLogFormat(String path, JSONArray logs) throws JSONException {
        // getLogFormatter returns null for a mark file or an unknown prefix. The call below then
        // throws NullPointerException, which uploadLogFile catches as a Throwable, and it returns
        // false.
        LogFormatter formatter = getLogFormatter(path);
        return formatter.format(LogContext.getInstance(), logs);
    }

    private static LogFormatter getLogFormatter(String path) {
        // File.separator is used as a regex; on Android it is "/", which has no special meaning
        // there. The last segment is the file name, and only its prefix decides the formatter.
        String[] filePathArray = path.split(File.separator);
        if (filePathArray != null && filePathArray.length > 0) {
            String fileName = filePathArray[filePathArray.length - 1];
            if (fileName.startsWith(SYS_FILE_NAME_SUFFIX)) {
                return new SystemLogFormatter();
            } else if (fileName.startsWith(ACTION_FILE_NAME_SUFFIX)) {
                return new ActionLogFormatter();
            } else if (fileName.startsWith(FATAL_FILE_NAME_SUFFIX)) {
                return new FatalLogFormatter();
            } else if (fileName.startsWith(ANR_FILE_NAME_SUFFIX)) {
                return new ANRLogFormatter();
            }
        }
        return null;
    }
}
