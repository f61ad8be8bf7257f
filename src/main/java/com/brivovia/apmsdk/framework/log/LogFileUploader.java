/*
 * Single-method hook that starts the upload of a log file by path.
 */
package com.brivovia.apmsdk.framework.log;

/**
 * 触发Log文件上传
 */
public interface LogFileUploader {

	void upload(String logFilePath);
}
