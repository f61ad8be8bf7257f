/*
 * Cleans up and uploads log files kept in the internal and external log folders that LogContext
 * resolves. filteLogFiles lists the internal folder first and then the external one, applying an
 * optional FileFilter, and deleteLogs, checkLogCount and uploadHistoryLog all start from that
 * combined list. processHistoryLog deletes before it uploads, so files that the delete filter
 * removes never reach the uploader. checkLogCount removes the files with the smallest keys once
 * the count passes the configured maximum. The uploader is shared static state and must be set
 * before any upload runs.
 */
package com.brivovia.apmsdk.log;

import android.text.TextUtils;

import com.brivovia.apmsdk.common.utils.NetWorkInfoUtil;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class HistoryLogCtrl {
    /**
     * Shared by every caller. uploadHistoryLog uses it without a null check, so setLogFileUploader
     * must run first.
     */
    static LogFileUploader mLogFileUploader;

    public static void setLogFileUploader(LogFileUploader uploader) {
        mLogFileUploader = uploader;
    }

    public static void processHistoryLog(LogContext context,
                                         FileFilter deleteFilter,
                                         FileFilter uploadFilter) {
        deleteLogs(context, deleteFilter);
        uploadHistoryLog(context, uploadFilter);
    }

    public static void checkLogCount(LogContext context) {
        List<File> all = filteLogFiles(context, null);
        if (all == null || all.size() == 0) {
            return;
        }
        // With the default limit of 100 and 105 files found, filterToDelete is asked to remove 5
        // of them.
        int maxSize = context.getConfig().getMaxFileNumber();
        if (all.size() > maxSize) {
            for (File f : HistoryLogCtrl.filterToDelete(all, maxSize)) {
                f.delete();
            }
        }
    }

    /**
     * Moves the part after the first underscore ahead of the part before it, so "sys_123" becomes
     * "123sys". Null or empty names, and names with no underscore, are returned unchanged.
     */
    static String generateLogFileKey(String logFileName) {
        try {
            if (!TextUtils.isEmpty(logFileName)) {
                int indexOf_ = logFileName.indexOf('_');
                if (indexOf_ != -1) {
                    String time = logFileName.substring(indexOf_ + 1);
                    String type = logFileName.substring(0, indexOf_);
                    return time + type;
                }
            }
        } catch (StringIndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        return logFileName;
    }

    static List<File> filterToDelete(List<File> all, int num) {
        List<File> toDel = new ArrayList<File>();

        // The TreeMap sorts keys in ascending order, so files with the smallest keys are taken
        // first. Files whose names give the same key collapse to one entry, for example the same
        // name in both folders.
        TreeMap<String, File> map = new TreeMap<String, File>();
        for (File f : all) {
            String key = generateLogFileKey(f.getName());
            if (key != null) {
                map.put(key, f);
            }
        }

        // Needs num below all.size(). leftCount counts down and the loop stops at zero, so with
        // 105 files and num 100 exactly the first 5 entries are collected.
        int leftCount = all.size() - num;
        Set<Map.Entry<String, File>> entrySet = map.entrySet();
        for (Map.Entry<String, File> entry : entrySet) {
            toDel.add(entry.getValue());
            if (--leftCount == 0) {
                break;
            }
        }
        return toDel;
    }

    public static void deleteLogs(LogContext context, FileFilter filter) {
        for (File f : filteLogFiles(context, filter)) {
            f.delete();
        }
    }

    private static void uploadHistoryLog(LogContext context, FileFilter filter) {
        // With no connected network nothing is uploaded, and the files stay for a later call.
        if (!NetWorkInfoUtil.isNetworkAvailableAndConnected(context.getSystemProxy()
                .getContext())) {
            return;
        }
        List<File> logFileList = filteLogFiles(context, filter);
        if (logFileList == null) {
            return;
        }
        for (File f : logFileList) {
            mLogFileUploader.upload(f.getAbsolutePath());
        }
    }

    static List<File> filteLogFiles(LogContext context, FileFilter filter) {
        String externLogPath = context.getExternalLogPath();
        String internalLogPath = context.getInternalLogPath();
        List<File> allFiles = new ArrayList<File>();
        // Internal files are added before external ones. A null filter lists every entry in both
        // folders.
        addHistoryLog(internalLogPath, filter, allFiles);
        addHistoryLog(externLogPath, filter, allFiles);
        return allFiles;
    }

    static void addHistoryLog(String path, FileFilter filter, List<File> ret) {
        File[] files = filterFiles(path, filter);
        if (files == null) {
            return;
        }
        for (File f : files) {
            ret.add(f);
        }
    }

    static File[] filterFiles(String path, FileFilter filter) {
        try {
            // A null path makes the File constructor throw, and a missing or non-directory path
            // makes listFiles return null. Both cases give null, which addHistoryLog skips.
            File dir = new File(path);
            return dir.listFiles(filter);
        } catch (Throwable e) {
            return null;
        }
    }
}
