/*
 * Accepts log files whose name carries a date more than a set number of days older than a
 * reference date, and rejects names LogUtil cannot date.
 */
package com.brivovia.apmsdk.framework.log.impl;

import com.brivovia.apmsdk.framework.log.utils.LogUtil;

import java.io.File;
import java.io.FileFilter;
import java.util.Date;

public class HistoryLogFileFilter implements FileFilter {
    /**
     * Holds milliseconds per day, so offsetDays times this value is a span in the same unit as
     * Date.getTime.
     */
    private static final long SECOND_PER_DAY = 24 * 60 * 60 * 1000;
    private final Date mRelativeDate;
    private final int mOffsetDays;
    public HistoryLogFileFilter(Date relativeDate, int offsetDays){
        mRelativeDate = relativeDate;
        mOffsetDays = offsetDays;
    }
    @Override
    public boolean accept(File file) {
        return isHistoryLog(file.getName(), mRelativeDate, mOffsetDays);
    }

    static boolean isHistoryLog(String fileName, Date relativeDate, long offsetDays){
        Date logDate = LogUtil.getDateFromFileName(fileName);
        if(logDate == null){
            return false;
        }
        // This is how many milliseconds the log predates the cutoff: with the reference at day 10
        // and an offset of 3, a day-7 log gives zero and is rejected, while a day-6 log is
        // accepted.
        long dt = relativeDate.getTime() - logDate.getTime() - offsetDays * SECOND_PER_DAY;
        return dt > 0;
    }
}
