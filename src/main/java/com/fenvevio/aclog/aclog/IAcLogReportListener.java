/*
 * The outcome of one upload: success, or failure with its cause.
 */
package com.fenvevio.aclog.aclog;

public interface IAcLogReportListener {

    void onUploadSuccess();

    void onUploadFailed(Exception e);
}
