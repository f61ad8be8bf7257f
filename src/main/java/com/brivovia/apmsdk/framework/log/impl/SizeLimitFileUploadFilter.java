/*
 * Matches a file whose byte length exceeds the limit; File.length reports 0 for a missing file, so
 * a missing path never matches a non-negative limit.
 */
package com.brivovia.apmsdk.framework.log.impl;

import java.io.File;

public class SizeLimitFileUploadFilter implements UploadFilter {
    private final long mSize;
    public SizeLimitFileUploadFilter(long size){
        mSize = size;
    }
    @Override
    public boolean filter(String filePath) {
        return new File(filePath).length() > mSize;
    }
}
