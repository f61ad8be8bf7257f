/*
 * Uploads a log file on LogContext.NETWORK_EXECUTOR and optionally deletes it afterwards; upload
 * returns before the transfer runs.
 */
package com.brivovia.apmsdk.framework.log.impl;

import com.brivovia.apmsdk.framework.log.LogContext;
import com.brivovia.apmsdk.framework.log.LogFileUploader;
import com.brivovia.apmsdk.framework.log.utils.LogUtil;

public class SerialLogFileUploader implements LogFileUploader {
    private final boolean mDeleteAfterUpload;
    public SerialLogFileUploader(boolean deleteAfterUpload){
        mDeleteAfterUpload = deleteAfterUpload;
    }
    @Override
    public void upload(final String path) {
        LogContext.NETWORK_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try{
                    // Any Throwable from the upload is discarded here, so failures never reach the
                    // caller and leave no log.
                    LogUtil.uploadLogFile(path, mDeleteAfterUpload);
                }catch (Throwable ignore){
                }
            }
        });
    }

}
