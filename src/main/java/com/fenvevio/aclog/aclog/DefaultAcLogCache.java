/*
 * Buffers committed items in memory and writes them to the persist store in batches. addCache
 * appends under the object lock and, once the buffer reaches mCacheMaxCount, detaches it and
 * writes it on the executor if one is set or inline otherwise, while flush() writes whatever is
 * buffered synchronously. A write serializes each item, skips empty content and groups the rest by
 * priority, passing each group to the store with the current time.
 */
package com.fenvevio.aclog.aclog;

import com.fenvevio.aclog.log.NGLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public class DefaultAcLogCache implements IAcLogCache {
    protected static final NGLog L = NGLog.createNGLog(DefaultAcLogCache.class.getName());

    protected final IAcLogPersist mAcLogPersist;
    protected Executor mPersistExecutor;

    /**
     * Buffer size that triggers a write; 20 by default, and setCacheMaxCount accepts only positive
     * values.
     */
    protected int mCacheMaxCount = 20;
    protected List<AcLogItemBase> mCaches;

    public DefaultAcLogCache(IAcLogPersist acLogPersist) {
        if (acLogPersist == null) {
            throw new IllegalArgumentException("acLogPersist null");
        }
        mCaches = new ArrayList<AcLogItemBase>(mCacheMaxCount);
        mAcLogPersist = acLogPersist;
    }

    public void setExecutor(Executor executor) {
        synchronized (this) {
            mPersistExecutor = executor;
        }
    }

    public void setCacheMaxCount(int limitCount) {
        synchronized (this) {
            if (limitCount > 0) {
                mCacheMaxCount = limitCount;
                // Lowering the limit to or below the current buffer size writes the buffer at
                // once.
                flushIfExceed();
            }
        }
    }

    @Override
    public void addCache(AcLogItemBase model) {
        synchronized (this) {
            mCaches.add(model);
            flushIfExceed();
        }
    }

    private void flushIfExceed() {
        // With the default limit of 20, the 20th add into an empty buffer starts the write.
        if (mCaches.size() >= mCacheMaxCount) {
            final List<AcLogItemBase> tempCaches = getCaches();
            if (tempCaches == null || tempCaches.isEmpty()) {
                return;
            }
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    flush(tempCaches);
                }
            };
            // Without an executor the write runs in the caller's thread while the lock is held.
            if (mPersistExecutor == null) {
                runnable.run();
            } else {
                mPersistExecutor.execute(runnable);
            }
        }
    }

    @Override
    public void flush() {
        synchronized (this) {
            List<AcLogItemBase> tempCaches = getCaches();
            if (tempCaches == null || tempCaches.isEmpty()) {
                return;
            }
            // Writes synchronously even when an executor is set, so triggerPersist returns only
            // after the store's add calls return.
            flush(tempCaches);
            L.d("aclog#cache#flush size " + tempCaches.size());
        }
    }

    private void flush(List<AcLogItemBase> tempCaches) {
        if(mAcLogPersist == null) {
            return;
        }

        Map<Integer, List<String>> temp = new HashMap<Integer, List<String>>();
        for (AcLogItemBase item : tempCaches) {
            String uploadContent = item.buildUploadContent();
            if (uploadContent == null || uploadContent.isEmpty()) {
                continue;
            }
            int priority = item.getPriority();
            // Items with priorities 1, 2, 1 give {1: [a, c], 2: [b]}, so the store gets one add
            // call per priority.
            List<String> list = temp.get(priority);
            if (list == null) {
                list = new ArrayList<String>();
                temp.put(priority , list);
            }
            list.add(uploadContent);
        }

        for (Map.Entry<Integer, List<String>> entry : temp.entrySet()) {
            int priority = entry.getKey();
            List<String> list = entry.getValue();
            mAcLogPersist.add(System.currentTimeMillis(), priority, list);
        }
    }

    private List<AcLogItemBase> getCaches() {
        synchronized (this) {
            // Returns null rather than an empty list when nothing is buffered; otherwise hands
            // over the current list and starts a new one, so later adds never touch the list being
            // written.
            if(mCaches.size() == 0) {
                return null;
            }
            List<AcLogItemBase> temp = mCaches;
            mCaches = new ArrayList<AcLogItemBase>(mCacheMaxCount);
            return temp;
        }
    }
}
