/*
 * Holds items in memory until flush hands them on.
 */
package com.fenvevio.aclog.aclog;

/**
 * 缓存过程: keeps committed items in memory until they are handed to persistence.
 */
public interface IAcLogCache {

    void addCache(AcLogItemBase model);

    void flush();
}
