/*
 * Ties the reporting pipeline together. Items from newAcLogItem are committed to the cache, and
 * the cache writes them to the persist store. upload fetches a bounded batch of one priority from
 * the store, sends the contents and deletes those entries only after success. Asynchronous uploads
 * need an executor set beforehand. The setters check ranges and apply expiry or size limits to the
 * store at once, and the class also keeps the group id for linked items and a map of nested
 * fragments per activity.
 */
package com.fenvevio.aclog.aclog;

import android.text.TextUtils;

import com.fenvevio.aclog.log.NGLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * 数据上报分如下步骤
 *
 * 1 构建参数过程，{@link AcLogItem}
 * 2 缓存过程，{@link IAcLogCache}
 * 3 持久化过程，{@link IAcLogPersist}
 * 4 上报过程，{@link IAcLogReport}
 */
public class AcLog {

    public static final String VERSION = "1.0.2";
    public static final String BUILD = String.valueOf(180622103613l);
    private static final NGLog L = NGLog.createNGLog(AcLog.class.getName());

    /**
     * Bounds for setPersistLogLimitCount; the lower bound is exclusive, so 100 is rejected and 101
     * accepted, while 10000 is accepted.
     */
    private static final int MAX_PERSIST_COUNT = 10000;
    private static final int MIN_PERSIST_COUNT = 100;

    /**
     * Bounds for setUploadLogOnceLimitCount, also exclusive below: 10 is rejected and 11 to 100
     * are accepted; the default batch size is 40.
     */
    private static final int MAX_UPLOAD_ONCE_COUNT = 100;
    private static final int MIN_UPLOAD_ONCE_COUNT = 10;

    public static final int TIME_SECOND_MILLIS = 1000;
    public static final int TIME_MINUTE_MILLIS = 60 * TIME_SECOND_MILLIS;
    public static final int TIME_HOUR_MILLIS = 60 * TIME_MINUTE_MILLIS;
    public static final int TIME_DAY_MILLIS = 24 * TIME_HOUR_MILLIS;
    /**
     * A week is 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, which still fits in an int; it is the
     * default log expiry.
     */
    public static final int TIME_WEEK_MILLIS = TIME_DAY_MILLIS * 7;

    private final IAcLogCache mAcLogCache;
    private final IAcLogPersist mAcLogPersist;
    private final IAcLogReport mAcLogReport;
    private final IAcLogAppender mAcLogAppender;

    private Executor mUploadAsyncExecutor;

    /**
     * Written as ac_group_id into items marked with ac_lt; stays 0 until setAcGroupId is called.
     */
    private long mAcGroupId = 0;
    private long mLogExpiredTimeMillis = TIME_WEEK_MILLIS;
    private int mPersistLogLimitCount = MAX_PERSIST_COUNT;
    private int mUploadLogOnceLimitCount = 40;
    
    public AcLog(IAcLogCache acLogCache, IAcLogPersist acLogPersist
        , IAcLogReport acLogReport, IAcLogAppender acLogAppender) {
        // The appender may be null; the cache, persist store and reporter are required.
        if (acLogCache == null
                || acLogPersist == null
                || acLogReport == null) {
            throw new IllegalArgumentException("parameter error");
        }
        this.mAcLogCache = acLogCache;
        this.mAcLogPersist = acLogPersist;
        this.mAcLogReport = acLogReport;
        this.mAcLogAppender = acLogAppender;
    }

    public void triggerRemoveExpires() {
        if (mAcLogPersist != null) {
            // Hands the store the cutoff time now minus the expiry window; with the default week
            // the cutoff is 604,800,000 ms before now.
            mAcLogPersist.remove(System.currentTimeMillis() - mLogExpiredTimeMillis);
        }
    }

    public AcLogItem newAcLogItem(String action) {
        return AcLogItem.build(this, action);
    }

    public void triggerPersist() {
        long start = System.currentTimeMillis();
        // Flush errors are caught and logged so callers such as onStop are not interrupted by a
        // storage failure.
        try {
            mAcLogCache.flush();
        } catch (Throwable e) {
            L.e(e);
        }
        L.d("aclog#persist#triggerPersist complete time:"
                + (System.currentTimeMillis() - start)
                + " pid:"+android.os.Process.myPid());
    }

    public void setUploadAsyncExecutor(Executor executor) {
        mUploadAsyncExecutor = executor;
    }

    void executeUploadAsync(Runnable runnable) {
        // With no executor set the runnable is dropped, so nothing is uploaded asynchronously
        // until setUploadAsyncExecutor is called.
        if (mUploadAsyncExecutor != null) {
            mUploadAsyncExecutor.execute(runnable);
        }
    }

    /**
     * 异步获取持久化日志并上报
     */
    public void uploadAsync(final int priority) {
        executeUploadAsync(new Runnable() {
            @Override
            public void run() {
                upload(priority);
            }
        });
    }

    /**
     * Sends one item straight to the reporter without the cache; content is built on the executor
     * thread, and an empty result is skipped.
     */
    public void uploadAsync(final AcLogItemBase logItem) {
        if (logItem == null) {
            return;
        }
        executeUploadAsync(new Runnable() {
            @Override
            public void run() {
                final IAcLogReport logReport = getAcLogReport();
                if (logReport == null) {
                    return;
                }
                final String content = logItem.buildUploadContent();
                if (content == null || content.isEmpty()) {
                    return;
                }
                logReport.upload(content, new IAcLogReportListener() {
                    @Override
                    public void onUploadSuccess() {
                    }

                    @Override
                    public void onUploadFailed(Exception e) {
                        L.e(e);
                        // On failure the item is kept: either written directly to the store with
                        // its own priority and the current time, or returned to the cache to be
                        // persisted with a later batch.
                        if (logItem.persistDirectlyWhenUploadFailed()) {
                            final IAcLogPersist persist = getAcLogPersist();
                            if (persist != null) {
                                persist.add(System.currentTimeMillis(), logItem.getPriority(), content);
                            }
                        } else {
                            final IAcLogCache cache = getAcLogCache();
                            if (cache != null) {
                                cache.addCache(logItem);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 立即获取持久化日志，并上报
     * @param priority 1表示低优先级，2表示高优先级
     */
    public void upload(final int priority) {
        // 上报之前先限制持久化日志数量
        mAcLogPersist.limitSize(mPersistLogLimitCount);

        final long time = System.currentTimeMillis();
        // Fetches at most mUploadLogOnceLimitCount stored entries of this priority, keyed by an
        // integer id, e.g. up to 40 with the default setting.
        final Map<Integer, String> datas = mAcLogPersist.fetch(time, priority, mUploadLogOnceLimitCount);
        if (datas == null || datas.isEmpty()) {
            return;
        }
        if (L.isDebug()) {
            L.d("aclog#upload#upload log count=" + datas.size());
        }
        // Only the contents are sent; the keys are kept so success deletes exactly the uploaded
        // entries, while a failure leaves them stored for the next upload.
        mAcLogReport.upload(datas.values(), new IAcLogReportListener() {
            @Override
            public void onUploadSuccess() {
                mAcLogPersist.remove(datas.keySet());
            }

            @Override
            public void onUploadFailed(Exception e) {
                L.e(e);
            }
        });
    }

    public void setAcGroupId(long seed) {
        mAcGroupId = seed;
    }

    public long getAcGroupId() {
        return mAcGroupId;
    }

    public IAcLogCache getAcLogCache() {
        return mAcLogCache;
    }

    public IAcLogPersist getAcLogPersist() {
        return mAcLogPersist;
    }

    public IAcLogReport getAcLogReport() {
        return mAcLogReport;
    }

    public IAcLogAppender getAcLogAppender() {
        return mAcLogAppender;
    }

    /**
     * PV统计接口
     * @param type 一级页面分类，用来区分页面的业务类型
     */
    public void addPVLog(String type) {
        if (!TextUtils.isEmpty(type)) {
            // The pageview item carries ac_lt, so it gets priority 2 and the group and order ids;
            // it is committed before the type enters the path queue, so its own from fields
            // describe the pages seen before it.
            this.newAcLogItem("pageview")
                .addType(type)
                .addLt()
                .commit();

            AcLogPathQueue.getInstance().addFrom(type);
        }
    }

    private Map<String, String> nestFragmentList;
    /**
     * The map is created on first use, and a null fragment name removes the activity's entry.
     */
    public void setNestFragment(String activityName, String fragmentName) {
        if (nestFragmentList == null) {
            nestFragmentList = new HashMap<String, String>();
        }
        if (fragmentName != null) {
            nestFragmentList.put(activityName, fragmentName);
        } else {
            nestFragmentList.remove(activityName);
        }
    }

    public String getNestFragment(String activityName) {
        return nestFragmentList != null ? nestFragmentList.get(activityName) : null;
    }

    /**
     * 设置日志有效期，单位：毫秒，须大于1天
     * @param logExpiredTimeMillis
     */
    public void setLogExpiredTimeMillis(long logExpiredTimeMillis) {
        // Must be strictly greater than one day (86,400,000 ms), so exactly one day is ignored; an
        // accepted value prunes expired entries right away.
        if (logExpiredTimeMillis > TIME_DAY_MILLIS) {
            mLogExpiredTimeMillis = logExpiredTimeMillis;
            triggerRemoveExpires();
        }
    }

    /**
     * 设置数据库日志限制的个数，只有当日志数量超过该值时，多余的才会被删除
     * @param logLimitCount 取值范围：MIN_PERSIST_COUNT~MAX_PERSIST_COUNT
     */
    public void setPersistLogLimitCount(int logLimitCount) {
        if (MIN_PERSIST_COUNT < logLimitCount && logLimitCount <= MAX_PERSIST_COUNT) {
            mPersistLogLimitCount = logLimitCount;
            mAcLogPersist.limitSize(mPersistLogLimitCount);
        }
    }

    /**
     * 设置上传时一次获取数据的最大个数
     * @param logLimitCount 取值范围：MIN_UPLOAD_ONCE_COUNT~MAX_UPLOAD_ONCE_COUNT
     */
    public void setUploadLogOnceLimitCount(int logLimitCount) {
        if (MIN_UPLOAD_ONCE_COUNT < logLimitCount && logLimitCount <= MAX_UPLOAD_ONCE_COUNT) {
            mUploadLogOnceLimitCount = logLimitCount;
        }
    }

    public void onStop() {
        triggerPersist();
    }

}
