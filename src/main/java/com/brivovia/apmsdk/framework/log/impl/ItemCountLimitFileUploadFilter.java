/*
 * Upload filter that matches a log file once LogUtil counts more entries in it than the limit; a
 * count equal to the limit does not match.
 */
package com.brivovia.apmsdk.framework.log.impl;

import com.brivovia.apmsdk.framework.log.utils.LogUtil;

public class ItemCountLimitFileUploadFilter implements UploadFilter {
    private final long mCount;
    public ItemCountLimitFileUploadFilter(long count){
        mCount = count;
    }
    @Override
    public boolean filter(String filePath) {
        return LogUtil.getLogCount(filePath) > mCount;
    }
}
