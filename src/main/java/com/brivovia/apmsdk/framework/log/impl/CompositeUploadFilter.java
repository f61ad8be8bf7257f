/*
 * Base for filters built from sub-filters. of() appends one filter and returns this, so calls
 * chain, and subclasses decide how the answers combine.
 */
package com.brivovia.apmsdk.framework.log.impl;

import java.util.ArrayList;
import java.util.List;

public abstract class CompositeUploadFilter implements UploadFilter {
	protected ArrayList<UploadFilter> mFilters = new ArrayList<UploadFilter>();

	public CompositeUploadFilter of(UploadFilter filter) {
		mFilters.add(filter);
		return this;
	}

	/**
	 * Returns the live list, so changes made through it affect later filtering.
	 */
	public List<UploadFilter> getSubFilters() {
		return mFilters;
	}

}
