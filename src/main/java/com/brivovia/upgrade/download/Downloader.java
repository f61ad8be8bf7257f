/*
 * Streams an HTTP resource into a file. Each chunk is written to disk and then handed to an
 * optional DataStreamFilter, and the running total goes to an optional Callback. A static set of
 * URLs keeps a second call for the same URL from starting, and a file lock taken with tryLock
 * keeps other processes off the target file. The boolean result is true only when the whole body
 * was read, flushed and the end hooks had run.
 */
package com.brivovia.upgrade.download;

import com.brivovia.payment.lib.security.StreamUtil;
import com.brivovia.upgrade.utils.UpgradeLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.FileLock;
import java.util.HashSet;
import java.util.Set;

/**
 * <p/>
 * Warning:
 * This class is NOT thread safe! even the static methods are not thread safe. Be care of      !!
 * using the static methods and member objects.                                           !!
 * </p>
 */
public class Downloader {
    public static final String CLASS_NAME = "Downloader";

    /**
     * Holds each URL from the moment its download begins. It is a plain static HashSet that this
     * process shares with no locking.
     */
    static private Set<String> downloadByHttpSets = new HashSet<String>();

    /**
     * Once onStart has fired, onEnd is called on each return path, whether the download worked or
     * not.
     */
    public interface Callback {
        void onStart();

        /**
         * currentSize is the running total, not the chunk size: reads of 4096 and then 1000 bytes
         * report 4096 and then 5096.
         */
        void onProgress(int currentSize);

        void onEnd();
    }

    /**
     * Receives exactly the bytes written to the file, in order. onStreamEnd runs only after a
     * successful read loop.
     */
    public interface DataStreamFilter {
        void onStreamData(byte data[], int off, int len);

        void onStreamEnd();
    }

    public static boolean downloadByHttp(String url, String saveFolder, String saveFilePath) {
        return downloadByHttp(url, saveFolder, saveFilePath, null, null);
    }

    /**
     * Returns false if the folder can't be made, the URL is already in the set, the lock is held
     * elsewhere, or any exception is thrown.
     */
    public static boolean downloadByHttp(String url, String saveFolder, String saveFilePath, Callback callback, DataStreamFilter filter) {
        boolean result = false;
        UpgradeLog.d(CLASS_NAME, String.format("HTTP后台下载：url=%s,saveTo: %s", url, saveFilePath));
        if (callback != null) {
            callback.onStart();
        }
        FileOutputStream file = null;
        HttpURLConnection connection = null;
        FileLock lock = null;
        InputStream in = null;
        File downloadDirFile = new File(saveFolder);
        if (!downloadDirFile.exists()) {
            boolean isDirNotCreated = false;
            if (!downloadDirFile.mkdirs()) {
                isDirNotCreated = true;
            }
            if (isDirNotCreated) {
                UpgradeLog.w(CLASS_NAME, 8001, "创建下载目录失败");
                if (callback != null) {
                    callback.onEnd();
                }
                return result;
            }
        }
        // A URL stays in the set after a failed attempt, so later calls for it end here and return
        // false for as long as the process lives.
        if (downloadByHttpSets.contains(url)) {
            UpgradeLog.d(CLASS_NAME, "已经存在下载");
            if (callback != null) {
                callback.onEnd();
            }
            return result;
        }
        downloadByHttpSets.add(url);
        File fileToBeCreate = new File(saveFilePath);
        try {
            // Opening a FileOutputStream this way truncates any existing file before the lock is
            // tried.
            file = new FileOutputStream(fileToBeCreate);
            // tryLock returns null when another process holds the lock. An overlapping lock held
            // within this JVM throws instead and lands in the catch block.
            lock = file.getChannel().tryLock();
            if (lock != null && lock.isValid()) {
                UpgradeLog.d(CLASS_NAME, "获取下载文件锁成功");
                connection = (HttpURLConnection) new URL(url).openConnection();
                UpgradeLog.d(CLASS_NAME, "下载开始: " + saveFilePath);
                in = connection.getInputStream();
                byte[] buffer = new byte[4096];
                int totalByte = 0;

                int bytesRead = 0;
                while ((bytesRead = in.read(buffer)) != -1) {
                    // Byte count kept as an int. The caller compares it with an int size.
                    totalByte += bytesRead;
                    file.write(buffer, 0, bytesRead);
                    if (filter != null)
                        filter.onStreamData(buffer, 0, bytesRead);
                    if (callback != null) {
                        callback.onProgress(totalByte);
                    }
                }
                // Flush first, then Callback.onEnd, then filter.onStreamEnd. A digest held by the
                // filter is therefore only complete after this method returns.
                file.flush();
                if (callback != null) {
                    callback.onEnd();
                }
                if (filter != null)
                    filter.onStreamEnd();
                result = true;
                UpgradeLog.d(CLASS_NAME, "下载成功: " + saveFilePath);
            } else {
                UpgradeLog.d(CLASS_NAME, "下载文件已经被其他线程/进程锁定");
                if (callback != null) {
                    callback.onEnd();
                }
            }

        } catch (Exception e) {
            if (callback != null) {
                callback.onEnd();
            }

            e.printStackTrace();
            // Deletes the partial file so that a truncated download is not left on disk.
            fileToBeCreate.delete();
            UpgradeLog.e(CLASS_NAME, 8012, e.getMessage());
        } finally {
            // The lock is released before the stream is closed. Any failure here is only logged
            // and doesn't change the result.
            try {
                if (lock != null) {
                    lock.release();
                }
                StreamUtil.close(file);
                StreamUtil.close(in);
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Throwable e2) {
                UpgradeLog.e(CLASS_NAME, 8012, e2.getMessage());
                e2.printStackTrace();
            }
        }
        // only a finished download releases the url
        if (result) {
            downloadByHttpSets.remove(url);
        }
        return result;
    }
}
