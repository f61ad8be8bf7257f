/*
 * File filter that accepts log files whose name date is more than offsetDays before a base date.
 * Names with no parsable date are rejected.
 */
package com.brivovia.apmsdk.log.impl;

import com.brivovia.apmsdk.log.utils.LogUtil;

import java.io.File;
import java.io.FileFilter;
import java.util.Date;

public class HistoryLogFileFilter implements FileFilter {

    /**
     * This is milliseconds in one day, 86,400,000, because the comparison below works in
     * milliseconds.
     */
    private static final long SECOND_PER_DAY = 24 * 3600 * 1000;

    /**
     * 相对于基准日期mRelativeDate的偏移天数
     */
    private final int mOffsetDays;

    /**
     * 基准日期
     */
    private final Date mRelativeDate;

    public HistoryLogFileFilter(Date relativeDate, int offsetDays) {
        mRelativeDate = relativeDate;
        mOffsetDays = offsetDays;
    }

    @Override
    public boolean accept(File fl) {
        return isHistoryLog(fl.getName(), mRelativeDate, mOffsetDays);
    }

    static boolean isHistoryLog(String fileName, Date relativeDate, long offsetDays) {
        Date fileDate = LogUtil.getDateFromFileName(fileName);
        if (fileDate == null) {
            return false;
        }
        // 文件日期早于基准日期超过偏移天数即为历史日志
        long deltaTime = relativeDate.getTime() - fileDate.getTime();
        // offsetDays is a long, so the product uses long arithmetic. Unlike FixLifeTimeFilter,
        // exact milliseconds are compared: with offset 1, a file 25 hours old is accepted.
        return deltaTime > offsetDays * SECOND_PER_DAY;
    }
}
