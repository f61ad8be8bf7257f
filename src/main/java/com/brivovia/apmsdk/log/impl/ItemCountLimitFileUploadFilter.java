/*
 * Upload filter that approves a file once the item count LogUtil.getLogCount reports for it is
 * strictly above the limit. For example, a limit of 100 needs 101 items.
 */
package com.brivovia.apmsdk.log.impl;

import com.brivovia.apmsdk.log.utils.LogUtil;

/**
 * 日志条目数上限的文件上传过滤器
 *
 */
public class ItemCountLimitFileUploadFilter implements UploadFilter {
    private final long mCount;

    public ItemCountLimitFileUploadFilter(long logCountLimit) {
        mCount = logCountLimit;
    }

    /**
     * 当日志条目数大于限制条件返回true否则返回false
     */
    @Override
    public boolean filter(String fileName) {
        return LogUtil.getLogCount(fileName) > mCount;
    }
}
