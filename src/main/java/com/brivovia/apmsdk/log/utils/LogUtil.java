/*
 * Stores log records in local files as length-prefixed UTF-8 strings, names those files by log
 * type and date, and uploads a file's records to the log server. Records are appended with
 * writeLog and read back with readLog or counted with getLogCount. uploadLogFile reads a whole
 * file, picks a formatter from the file-name prefix, posts the text by host name or by a resolved
 * IP, and deletes the file on success. getDateFromFileName and getLogFormatter rely on names
 * shaped as prefix_date_log.
 */
package com.brivovia.apmsdk.log.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.brivovia.apmsdk.common.dns.UCDNSHelper;
import com.brivovia.apmsdk.common.security.StreamUtil;
import com.brivovia.apmsdk.common.utils.DateUtil;
import com.brivovia.apmsdk.common.utils.LogUploadUtil;
import com.brivovia.apmsdk.log.LogContext;
import com.brivovia.apmsdk.log.LogFormatter;
import com.brivovia.apmsdk.log.impl.ANRLogFormatter;
import com.brivovia.apmsdk.log.impl.ActionLogFormatter;
import com.brivovia.apmsdk.log.impl.FatalLogFormatter;
import com.brivovia.apmsdk.log.impl.SystemLogFormatter;
import com.brivovia.payment.face.Prefs;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;

public class LogUtil {

    private static final String TAG = "LogUtil";

    public static final String SYS_FILE_NAME_SUFFIX = "sys";
    public static final String ACTION_FILE_NAME_SUFFIX = "stat";
    public static final String MARK_FILE_NAME_SUFFIX = "mark";
    public static final String FATAL_FILE_NAME_SUFFIX = "fatal";
    public static final String ANR_FILE_NAME_SUFFIX = "anr";
    public static final String UPLOAD_FILE_NAME_SUFFIX = "_upload";

    /**
     * Second-resolution stamp used when renaming files for upload. Its length of 14 lets
     * getDateFromFileName tell it apart from the 8-character day stamp.
     */
    static final String FORMATTER = "yyyyMMddHHmmss";

    static final int FORMATTER_LEN = FORMATTER.length();

    static final String YMD_FORMATTER = "yyyyMMdd";

    static final int YMD_FORMATTER_LEN = YMD_FORMATTER.length();

    /**
     * Upper bound of the upload-name counter: 1 << 30 is 1073741824, and past it the counter
     * restarts at 0.
     */
    static final int CYCLE = 1 << 30;

    public static String formatDate(Date date) {
        return DateUtil.format(date, "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatDate(Date date, String format) {
        return DateUtil.format(date, format);
    }

    public static JSONArray readLog(InputStream in) {

        JSONArray logs = new JSONArray();

        DataInputStream is = null;
        byte[] buffer = null;
        try {
            is = new DataInputStream(in);

            String s;
            while (true) {
                // Stops when the stream reports no more available bytes. Each record is a
                // four-byte big-endian length followed by that many UTF-8 bytes.
                if (is.available() <= 0)
                    break;

                int size = is.readInt();
                buffer = new byte[size];
                int count = is.read(buffer);
                // A read shorter than the declared size is only logged, and the buffer is still
                // decoded and added as a record.
                if (count != size) {
                    Log.w(TAG, "read log error");
                }

                s = new String(buffer, "UTF-8");
                // Records become string elements in the order they were stored. An exception stops
                // the loop but keeps the records read so far.
                logs.put(logs.length(), s);
                buffer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            StreamUtil.close(is);
        }

        return logs;
    }

    public static boolean writeLog(String fileName, String log) {

        try {
            boolean flag = true;
            final File f = new File(fileName);
            // Directories are created only when the file is missing. The method returns false
            // without writing when the path has no parent or the directories cannot be made.
            if (!f.exists()) {
                final File dir = f.getParentFile();
                if (dir == null) {
                    flag = false;
                    Log.e(TAG, "getParentFile result in null, path:" + fileName);
                }
                else if (!dir.exists() && !dir.mkdirs()) {
                    flag = false;
                    Log.e(TAG, "mkdir|createNewFile for writeLog to path:" + fileName + " failed!");
                }
            }

            if (flag) {
                // Opens in append mode, so each call adds one record to the end of the file. The
                // stream is handed to the stream overload, which wraps it and passes the wrapper
                // to StreamUtil.close when done.
                return writeLog(new FileOutputStream(fileName, true), log);
            }
        } catch (Throwable e1) {
            e1.printStackTrace();
        }

        return false;
    }

    /*
     * 数据远程上网传输前写入本地文件的数据格式，数据长度+数据，例如：00000004+"data"
     */
    public static boolean writeLog(OutputStream o, String log) {

        DataOutputStream os = null;
        try {
            os = new DataOutputStream(o);
            // The prefix is the UTF-8 byte count, not the character count, so two three-byte
            // characters are prefixed with 6.
            os.writeInt(log.getBytes("UTF-8").length);
            os.write(log.getBytes("UTF-8"));

            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            StreamUtil.close(os);
        }
        return false;
    }

    public static int getLogCount(String fileName) {

        int result = 0;

        try {
            return getLogCount(new FileInputStream(fileName));
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return result;
    }

    public static int getLogCount(InputStream in) {

        int index = 0;
        DataInputStream is = null;

        try {
            is = new DataInputStream(in);
            while (true) {
                if (is.available() <= 0)
                    break;

                // Counts records without decoding them by reading each length and skipping that
                // many bytes. A file that cannot be opened counts as 0.
                int size = is.readInt();
                is.skipBytes(size);
                index++;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            StreamUtil.close(is);
        }

        return index;
    }

    public static String generateLogFileName(int type) {
        String result = "";
        // Types 1 to 5 map to sys, stat, mark, fatal and anr. Any other type leaves the prefix
        // empty, so the name starts with an underscore. Type 2 gives "stat_" plus the eight-digit
        // day plus "_log".
        switch (type) {
            case 1:
                result = SYS_FILE_NAME_SUFFIX;
                break;
            case 2:
                result = ACTION_FILE_NAME_SUFFIX;
                break;
            case 3:
                result = MARK_FILE_NAME_SUFFIX;
                break;
            case 4:
                result = FATAL_FILE_NAME_SUFFIX;
                break;
            case 5:
                result = ANR_FILE_NAME_SUFFIX;
                break;
        }

        return result + "_" + formatDate(new Date(), YMD_FORMATTER) + "_log";
    }

    public static String generateUploadingLogFileName(String src) {
        // Replaces each run of eight digits with the 14-digit timestamp and appends "_upload" and
        // the counter. For example, "sys_" + day + "_log" becomes "sys_" + timestamp +
        // "_log_upload1" on the first call.
        return src.replaceAll("[0-9]{8}", formatDate(new Date(), FORMATTER)) + UPLOAD_FILE_NAME_SUFFIX + randomNextInt();
    }

    private static int next = 0;

    private static int randomNextInt() {
        // Pre-increments, so the first value returned is 1. Once the counter would exceed CYCLE,
        // it returns 0 and then counts up again.
        next = ++next;
        if (next > CYCLE)
            next = 0;

        return next;
    }

    @SuppressLint("SimpleDateFormat")
    public static Date getDateFromFileName(String fileName) {

        if (TextUtils.isEmpty(fileName))
            return null;

        // Only the second underscore-separated part is read, so this expects a bare name such as
        // sys_stamp_log. A part of 14 characters is parsed with FORMATTER and one of 8 with
        // YMD_FORMATTER. Any other length, or a parse failure, yields null.
        String[] tmp = fileName.split("_");
        if (tmp != null && tmp.length >= 2) {

            String s = tmp[1];
            String format = null;

            int pos = -1;

            if (s.length() == FORMATTER_LEN) {
                format = FORMATTER;
                pos = FORMATTER_LEN;
            } else if (s.length() == YMD_FORMATTER_LEN) {
                format = YMD_FORMATTER;
                pos = YMD_FORMATTER_LEN;
            }

            if (pos > 0 && !TextUtils.isEmpty(format)) {

                try {
                    return DateUtil.parse(s.substring(0, pos), format);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        return null;
    }

    public static boolean uploadLogFile(String fileName, boolean isDeleteLogFile) {
        String logContent = null;
        File file = new File(fileName);

        if (!file.exists())
            return true; //当前日志文件不存在，可认为是空文件，无需上传

        FileInputStream fStream = null;
        try {

            // The whole file is read into memory and formatted before any network work, so an
            // empty result skips the upload entirely.
            JSONArray data = readLog(fStream = new FileInputStream(file));
            logContent = handleNewLogFormat(fileName, data);

            if (TextUtils.isEmpty(logContent))
                return true; //空文件，无需上传

            // host is kept so that a failed post through an IP can mark that IP for this host
            // name.
            String host = UCDNSHelper.getHostName(Prefs.LOG_SERVER);
            String ipURL = UCDNSHelper.replaceHostURLToIpURL(Prefs.LOG_SERVER);
            LogContext.sIsUploadSuccess = false;
            if (TextUtils.isEmpty(ipURL)) { //没有解析到结果

                try {
                    // sIsUploadSuccess is shared static state; it is reset above, so it stays false
                    // when both attempts are skipped.
                    LogContext.sIsUploadSuccess = LogUploadUtil.postLogToRemoteServerByBatch(Prefs.LOG_SERVER, logContent);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    // Only protocol and I/O failures of the direct post fall back to asking
                    // UCDNSHelper for an IP. Other failures leave ipURL empty, so no second
                    // attempt is made.
                    ipURL = UCDNSHelper.requestUCDNSForIP(UCDNSHelper.getHostName(Prefs.LOG_SERVER));
                } catch (IOException e) {
                    e.printStackTrace();
                    ipURL = UCDNSHelper.requestUCDNSForIP(UCDNSHelper.getHostName(Prefs.LOG_SERVER));
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (!TextUtils.isEmpty(ipURL)) {

                // A bare IP result is turned into a full URL by substituting it into LOG_SERVER
                // before posting.
                if (UCDNSHelper.isIP(ipURL)) { //解析到的结果是ip地址
                    ipURL = UCDNSHelper.replaceHostURLToIpURL(Prefs.LOG_SERVER, ipURL);
                }

                if (!TextUtils.isEmpty(ipURL)) {

                    try {
                        LogContext.sIsUploadSuccess = LogUploadUtil.postLogToRemoteServerByBatch(ipURL, logContent);
                    } catch (ClientProtocolException e) {
                        // A failed post through an IP marks that IP as unused in the cache for the
                        // host name.
                        UCDNSHelper.setUnusedIPFromCacheByHostName(host, UCDNSHelper.getHostName(ipURL));
                        e.printStackTrace();
                    } catch (IOException e) {
                        UCDNSHelper.setUnusedIPFromCacheByHostName(host, UCDNSHelper.getHostName(ipURL));
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            /*If upload to remote server success then delete the log file of the local phone;
              if not then keep the log file for the next upload.*/
            if (LogContext.sIsUploadSuccess && isDeleteLogFile) {
                // The file is kept when the upload failed or the caller asked to keep it. The
                // method still returns true here, so true means the attempt ran without throwing,
                // not that the records reached the server.
                file.delete();
            }

            return true;
        } catch (JSONException e) {
            // A JSONException from formatting deletes the file, so records that cannot be
            // formatted are not retried. Other throwables keep the file and return false.
            file.delete();
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e(TAG, "upload failed:" + e.toString());
        } finally {
            StreamUtil.close(fStream);
        }
        return false;
    }


    private static String handleNewLogFormat(String filename, JSONArray data) throws JSONException {

        // A null formatter, as for mark files or unknown prefixes, makes the format call throw a
        // NullPointerException. uploadLogFile catches it as a Throwable, keeps the file and
        // returns false.
        LogFormatter formatter = getLogFormatter(filename);
        //日志处理
        String logContent = formatter.format(LogContext.getInstance(), data);

        return logContent;
    }

    private static LogFormatter getLogFormatter(String filename) {

        // Strips directories so the prefix test runs on the bare file name. sys, stat, fatal and
        // anr each get their own formatter, and any other prefix returns null.
        String[] tmpFn = filename.split(File.separator);
        if (tmpFn != null && tmpFn.length > 0) {
            filename = tmpFn[tmpFn.length - 1];

            if (filename.startsWith(SYS_FILE_NAME_SUFFIX)) {
                return new SystemLogFormatter();
            } else if (filename.startsWith(ACTION_FILE_NAME_SUFFIX)) {
                return new ActionLogFormatter();
            } else if (filename.startsWith(FATAL_FILE_NAME_SUFFIX)) {
                return new FatalLogFormatter();
            } else if (filename.startsWith(ANR_FILE_NAME_SUFFIX)) {
                return new ANRLogFormatter();
            }
        }

        return null;
    }

}
