/*
 * An upload filter that ignores the file name and returns the fixed answer set at construction.
 */
package com.brivovia.apmsdk.framework.log.impl;

public class BooleanUploadFilter implements UploadFilter {

	private boolean mNeedUpload;

	public BooleanUploadFilter(boolean needUpload) {
		this.mNeedUpload = needUpload;
	}

	@Override
	public boolean filter(String file) {
		return mNeedUpload;
	}

}
