/*
 * A file filter that accepts log files whose name-embedded date lies more than a given number of
 * whole days before a base date.
 */
package com.brivovia.apmsdk.framework.log.impl;

import com.brivovia.apmsdk.framework.log.utils.LogUtil;

import java.io.File;
import java.io.FileFilter;
import java.util.Date;

public class FixLifeTimeFilter implements FileFilter {

	private Date mBaseDate;
	private int mMaxDays;

	public FixLifeTimeFilter(Date baseDate, int maxkeepDays) {
		this.mBaseDate = baseDate;
		this.mMaxDays = maxkeepDays;
	}

	@Override
	public boolean accept(File file) {
		return isFileValid(mBaseDate, file.getName(), mMaxDays);
	}

	/**
	 * A name with no parsable date is rejected. The difference is truncated to whole days, so 2.9
	 * days counts as 2, which passes a limit of 1 but not a limit of 2. A date after the base date
	 * gives a negative difference and is rejected.
	 */
	static boolean isFileValid(Date now, String fileName, int maxDays) {
		Date fileDate = LogUtil.getDateFromFileName(fileName);
		if (null == fileDate) {
			return false;
		}
		long diff = (now.getTime() - fileDate.getTime()) / (60 * 60 * 24 * 1000);
		return diff > maxDays;
	}
}
