/*
 * Encodes and decodes log text, and decodes a log from a file path.
 */
package com.brivovia.apmsdk.framework.log;

/**
 * Log导出到文件或者网络前的编码器
 *
 */
public interface LogEncoder {

	public String encode(String content);

	public String decode(String content);

	public String nativeDecodeLog(String path);

}
