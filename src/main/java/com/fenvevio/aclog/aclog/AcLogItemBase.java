/*
 * Provides the shared parameter map, the reserved-key filter and the commit flow for log items,
 * with T as the subclass type returned by the fluent calls. commit runs print, appendPublicParams
 * and checkLength, then hands the item to the AcLog's cache. Subclasses supply the public
 * parameters, priority and serialized content, and the persistWhenUploadFailed flag decides where
 * AcLog.uploadAsync puts an item whose upload fails.
 */
package com.fenvevio.aclog.aclog;

import com.fenvevio.aclog.log.NGLog;

import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AcLogItemBase<T> {
    protected static final NGLog L = NGLog.createNGLog(AcLogItemBase.class.getName());
    /**
     * Static and shared by every subclass; subclasses fill it in their static initializers.
     */
    protected static final HashSet<String> reservedWords = new HashSet<String>(10);

    protected final Map<String, String> mContentData;
    protected AcLog mAcLog = null;
    protected boolean mPersistWhenUploadFailed;

    public AcLogItemBase(AcLog acLog) {
        mContentData = new ConcurrentHashMap<String, String>();
        mAcLog = acLog;
    }

    /**
     * 提交数据，最终调用的方法
     */
    public void commit(){
        // Public parameters are appended before caching because the cache serializes the item
        // later through buildUploadContent.
        beforeCommit();
        addCacheImpl();
    }

    /**
     * 日志加入缓存中，不立即写入文件
     */
    private void addCacheImpl() {
        // Items without an AcLog are silently discarded.
        if (mAcLog == null) {
            return;
        }
        IAcLogCache cache = mAcLog.getAcLogCache();
        if (cache != null) {
            cache.addCache(this);
        }
    }

    /**
     * app层面其他统计类库需要使用的添加方法
     */
    public T add(String key, String value) {
        if (isReservedKey(key)) {
            return (T)this;
        }
        return addDirectly(key, value);
    }

    /**
     * app层面其他统计类库需要使用的添加方法
     */
    public T add(String key, int value) {
        return add(key, String.valueOf(value));
    }

    /**
     * boolean统一按0、1进行处理
     */
    public T add(String key, boolean value) {
        // true is stored as 1 and false as 0, through the int overload.
        return add(key, value ? 1 : 0);
    }

    /**
     * app层面其他统计类库需要使用的添加方法
     */
    public T add(Map<String, String> data) {
        if (data != null) {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                add(entry.getKey(), entry.getValue());
            }
        }
        return (T)this;
    }

    /**
     * 标记当上报失败时立即进行持久化处理
     */
    public T persistWhenUploadFailed() {
        mPersistWhenUploadFailed = true;
        return (T)this;
    }

    public boolean persistDirectlyWhenUploadFailed() {
        return mPersistWhenUploadFailed;
    }

    protected T addDirectly(String key, String value) {
        // ConcurrentHashMap rejects null values, so null is stored as an empty string.
        value = value == null ? "" : value;
        mContentData.put(key, value);
        return (T)this;
    }

    protected void beforeCommit() {
        print();
        appendPublicParams();
        checkLength();
    }

    protected boolean isReservedKey(String key) {
        return reservedWords.contains(key);
    }

    protected void print() {
    }

    protected int getPriority() {
        // Priority 2 (high) unless a subclass overrides it.
        return 2;
    }

    protected abstract void appendPublicParams();

    protected void checkLength() {
    }

    protected abstract String buildUploadContent();
}
