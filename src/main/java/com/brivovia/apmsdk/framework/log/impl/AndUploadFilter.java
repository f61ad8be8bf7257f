/*
 * Accepts a file only when every sub-filter accepts it. It stops at the first refusal, and with no
 * sub-filters it accepts.
 */
package com.brivovia.apmsdk.framework.log.impl;

public class AndUploadFilter extends CompositeUploadFilter {

	@Override
	public boolean filter(String file) {
		for (UploadFilter filter : mFilters) {
			if (!filter.filter(file)) {
				return false;
			}
		}
		return true;
	}
}
