/*
 * Accepts files strictly larger than the byte limit: with a limit of 1024, a 1024-byte file is
 * rejected.
 */
package com.brivovia.apmsdk.log.impl;

import java.io.File;

public class SizeLimitFileUploadFilter implements UploadFilter {
	
	private final long mSize;

	public SizeLimitFileUploadFilter(long size) {
		mSize = size;
	}

	@Override
	public boolean filter(String filepath) {
		return new File(filepath).length() > mSize;
	}
}
