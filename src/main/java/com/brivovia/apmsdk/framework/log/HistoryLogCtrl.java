/*
 * Keeps the internal log directory in check. It deletes files picked by one filter, uploads files
 * picked by another filter when the network is up, and trims the directory down to the configured
 * file count. All listing goes through filteLogFiles, which reads the directory under the
 * LogContext's internal log path and returns an empty list when that directory is missing or
 * unreadable. The static uploader must be set through setLogFileUploader before any upload pass
 * runs.
 */
package com.brivovia.apmsdk.framework.log;

import android.text.TextUtils;

import com.brivovia.apmsdk.framework.common.utils.NetWorkInfoUtil;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class HistoryLogCtrl {
    static LogFileUploader mLogFileUploader;

    public static void setLogFileUploader(LogFileUploader logFileUploader) {
        mLogFileUploader = logFileUploader;
    }

    public static void processHistoryLog(LogContext logContext, FileFilter fileFilterDel, FileFilter fileFilterUpload) {
        // Deleting first means a file matched by both filters is already gone when the upload pass
        // lists the directory.
        deleteLogs(logContext, fileFilterDel);
        uploadHistoryLog(logContext, fileFilterUpload);
    }

    public static void checkLogCount(LogContext logContext) {
        // A null filter makes listFiles return every entry in the directory.
        List<File> list = filteLogFiles(logContext, null);
        if (list == null || list.size() == 0) return;

        int maxLogFileNumber = logContext.getConfig().getMaxFileNumber();

        // Example: 105 files against a limit of 100 gives filterToDelete a count of 5, so the
        // first 5 files in key order are deleted.
        if (list.size() > maxLogFileNumber) {
            for (File file : filterToDelete(list, maxLogFileNumber)) {
                file.delete();
            }
        }
    }

    /**
     * 生成排序用的key：把文件名中第一个'_'之前的部分移到末尾
     */
    static String generateLogFileKey(String fileName) {
        try {
            if (!TextUtils.isEmpty(fileName)) {
                int idx = fileName.indexOf('_');
                if (idx != -1) {
                    // Example: "sys_123" becomes "123sys", so sorting goes by the part after the
                    // first underscore and the prefix only breaks ties. Names without '_' are
                    // returned unchanged.
                    return fileName.substring(idx + 1) + fileName.substring(0, idx);
                }
            }
        } catch (StringIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return fileName;
    }

    static List<File> filterToDelete(List<File> list, int exceededNumber) {
        List<File> logsList = new ArrayList<>();
        // TreeMap iterates keys in ascending string order, which decides which files are picked
        // first.
        Map<String, File> map = new TreeMap<>();
        for (File file : list) {
            String logFileKey = generateLogFileKey(file.getName());
            if (logFileKey != null)
                map.put(logFileKey, file);
        }
        // The second parameter is the allowed count, so this is how many files exceed it.
        // checkLogCount only calls this when the list is larger, so count starts above zero and
        // the loop stops after that many files.
        int count = list.size() - exceededNumber;
        for (Map.Entry<String, File> entry : map.entrySet()) {
            logsList.add(entry.getValue());
            count--;
            if (count == 0) {
                break;
            }
        }
        return logsList;
    }

    public static void deleteLogs(LogContext logContext, FileFilter fileFilterDel) {
        for (File file : filteLogFiles(logContext, fileFilterDel)) {
            file.delete();
        }
    }

    private static void uploadHistoryLog(LogContext logContext, FileFilter fileFilterUpload) {
        // Without a connection the method returns before listing, so no file reaches the uploader.
        if (!NetWorkInfoUtil.isNetworkAvailableAndConnected(logContext.getSystemProxy().getContext())) {
            return;
        }
        List<File> list = filteLogFiles(logContext, fileFilterUpload);
        if (list == null) return;
        for (File file : list) {
            mLogFileUploader.upload(file.getAbsolutePath());
        }
    }

    static List<File> filteLogFiles(LogContext logContext, FileFilter fileFilter) {
        String path = logContext.getInternalLogPath();

        List<File> list = new ArrayList<>();
        addHistoryLog(path, fileFilter, list);

        return list;
    }

    static void addHistoryLog(String dirPath, FileFilter fileFilter, List<File> list) {
        File[] temp = filterFiles(dirPath, fileFilter);
        if (temp == null) return;

        for (File file : temp) {
            list.add(file);
        }
    }

    static File[] filterFiles(String path, FileFilter filter) {
        try {
            // A null path or a security error is caught and returned as null, which addHistoryLog
            // treats as no files.
            return new File(path).listFiles(filter);
        } catch (Throwable t) {
            return null;
        }
    }

}
