/*
 * File filter that accepts files whose name carries a date more than maxDays whole days before the
 * base date. Names without a parsable date are rejected.
 */
package com.brivovia.apmsdk.log.impl;

import com.brivovia.apmsdk.log.utils.LogUtil;

import java.io.File;
import java.io.FileFilter;
import java.util.Date;

public class FixLifeTimeFilter implements FileFilter {

    private Date mBaseDate;
    private int mMaxDays;

    public FixLifeTimeFilter(Date baseDate, int maxDays) {
        mBaseDate = baseDate;
        mMaxDays = maxDays;
    }

    @Override
    public boolean accept(File fl) {
        return isFileValid(mBaseDate, fl.getName(), mMaxDays);
    }

    /**
     * 文件日期比基准日期旧超过maxDays天时返回true，文件名中无法解析日期时返回false。
     */
    static boolean isFileValid(Date baseDate, String fileName, int maxDays) {
        Date fileDate = LogUtil.getDateFromFileName(fileName);
        if (fileDate == null) {
            return false;
        }
        long deltaTime = baseDate.getTime() - fileDate.getTime();
        // Integer division truncates to whole days. With maxDays 3, a file 4.5 days old gives 4,
        // which is more than 3, so it is accepted; a file 3.9 days old gives 3 and is not.
        return deltaTime / (24 * 3600 * 1000) > maxDays;
    }
}
