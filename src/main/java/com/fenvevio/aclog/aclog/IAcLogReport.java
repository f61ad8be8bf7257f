/*
 * Sends one or several upload contents and reports the outcome to a listener.
 */
package com.fenvevio.aclog.aclog;

import java.util.Collection;

/**
 * 上报过程: sends upload contents to the collector.
 */
public interface IAcLogReport {

    void upload(String content, IAcLogReportListener listener);

    void upload(Collection<String> contents, IAcLogReportListener listener);
}
