/*
 * Reports the free and total bytes of the filesystem that holds a path, using StatFs, and the
 * device's total RAM read from /proc/meminfo as a size string. The size helpers catch failures and
 * return 0 or "", so callers always get a value without handling exceptions. getRamSize formats
 * its byte count with formatSize.
 */
package com.brivovia.apmsdk.framework.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class StorageUtil {

  /**
   * 取应用内部存储可用空间大小
   */
  public static long getInternalStorageAvaliableSize(Context context) {
    // A null context returns 0, the same value a failed StatFs query gives, so callers can't tell
    // the two apart.
    if (context != null) {
      return getFileAvailableSize(context.getFilesDir().getAbsolutePath());
    } else {
      return 0;
    }
  }

  @SuppressLint("NewApi")
  public static long getFileAvailableSize(String path) {
    try {
      StatFs stat = new StatFs(path);
      // Below API 18 the byte count is built from block count times block size; both are first
      // widened to long, so the product can't overflow int.
      if (Build.VERSION.SDK_INT < 18) {
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();

        return availableBlocks * blockSize;
      } else {
        return stat.getAvailableBytes();
      }
    } catch (Exception e) {
      return 0;
    }
  }

  @SuppressLint("NewApi")
  public static long getFileTotalSize(String path) {
    try {
      StatFs stat = new StatFs(path);
      if (Build.VERSION.SDK_INT < 18) {
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();

        return totalBlocks * blockSize;
      } else {
        return stat.getTotalBytes();
      }
    } catch (Exception e) {
      return 0;
    }
  }

  public static String getRamSize() {
    FileReader fr;
    try {
      fr = new FileReader("/proc/meminfo");
      BufferedReader br = new BufferedReader(fr, 8192);
      String memTotal = br.readLine();
      // Only the first line is read, expected as "MemTotal: <n> kB". Splitting on whitespace puts
      // the number at index 1, so 3862540 kB gives 3955240960 bytes.
      String[] details = memTotal.split("\\s+");
      // MemTotal is reported in kB
      long ramSize = Long.valueOf(details[1]) * 1024;

      br.close();
      return formatSize(ramSize);
    } catch (IOException e) {
      return "";
    }
  }

  /**
   * Divides by 1024 at most twice with truncation, so MB is the largest unit. For example,
   * 3955240960 becomes 3862540KB and then 3772MB, while 512 stays "512" with no suffix.
   */
  public static String formatSize(long size) {

    String suffix = null;

    if (size >= 1024) {
      suffix = "KB";
      size /= 1024;
      if (size >= 1024) {
        suffix = "MB";
        size /= 1024;
      }
    }

    StringBuilder resultBuffer = new StringBuilder(Long.toString(size));

    if (suffix != null)
      resultBuffer.append(suffix);
    return resultBuffer.toString();
  }
}
