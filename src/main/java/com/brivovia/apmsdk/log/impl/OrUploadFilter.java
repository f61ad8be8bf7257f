/*
 * Accepts a path as soon as any child filter accepts it; an empty filter list accepts nothing.
 */
package com.brivovia.apmsdk.log.impl;

public class OrUploadFilter extends CompositeUploadFilter {

	@Override
	public boolean filter(String filepath) {
		for (UploadFilter f : mFilters) {
			if (f.filter(filepath)) {
				return true;
			}
		}
		return false;
	}

}
