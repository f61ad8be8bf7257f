/*
 * Gives the keys to append and each key's value, read when an item is built.
 */
package com.fenvevio.aclog.aclog;

/**
 * Adds common keys to every item when it is built for upload.
 */
public interface IAcLogAppender {

    String[] appenderKeySets();

    String getAppenderValue(String key);
}
