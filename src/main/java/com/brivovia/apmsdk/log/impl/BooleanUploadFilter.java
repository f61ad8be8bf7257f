/*
 * Upload filter that ignores the file name and always returns the fixed answer given at
 * construction.
 */
package com.brivovia.apmsdk.log.impl;

public class BooleanUploadFilter implements UploadFilter {
    private boolean mNeedUpload;

    public BooleanUploadFilter(boolean needUpload) {
        mNeedUpload = needUpload;
    }

    @Override
    public boolean filter(String fileName) {
        return mNeedUpload;
    }
}
