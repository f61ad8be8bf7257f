/*
 * Stores upload contents by time and priority, hands them out with their row ids for upload, and
 * removes them by id or by age. It can cap the stored count and encrypts and decrypts the stored
 * bytes.
 */
package com.fenvevio.aclog.aclog;

import java.util.Collection;
import java.util.Map;

/**
 * 持久化过程: stores upload contents by priority until they are uploaded or expire.
 */
public interface IAcLogPersist {

    void add(long currentTimeInSeconds, int priority, String data);

    void add(long currentTimeInSeconds, int priority, Collection<String> dataList);

    /**
     * The returned map's keys are the row ids that remove(Collection) takes once an upload has
     * succeeded.
     */
    Map<Integer, String> fetch(long currentTimeInSeconds, int priority);

    Map<Integer, String> fetch(long currentTimeInSeconds, int priority, int maxCount);

    int remove(long currentTimeInSeconds);

    int remove(Collection<Integer> ids);

    int getCount();

    void close();

    int limitSize(int limit);

    byte[] encrypt(byte[] data);

    byte[] decrypt(byte[] encryptedData);
}
