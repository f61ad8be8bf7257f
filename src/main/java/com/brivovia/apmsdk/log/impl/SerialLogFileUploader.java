/*
 * Uploads one log file per call by posting a task to LogContext.NETWORK_EXECUTOR; the delete flag
 * fixed at construction is passed to LogUtil.uploadLogFile.
 */
package com.brivovia.apmsdk.log.impl;

import com.brivovia.apmsdk.log.LogContext;
import com.brivovia.apmsdk.log.LogFileUploader;
import com.brivovia.apmsdk.log.utils.LogUtil;

public class SerialLogFileUploader implements LogFileUploader {
	
	
	private final boolean mDeleteAfterUpload;

	public SerialLogFileUploader(boolean deleteAfterUpload) {
		mDeleteAfterUpload = deleteAfterUpload;
	}

	@Override
	public void upload(final String filepath) {
		LogContext.NETWORK_EXECUTOR.execute(new Runnable() {
			
			@Override
			public void run() {
				try {
					LogUtil.uploadLogFile(filepath, mDeleteAfterUpload);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});
	}

}
