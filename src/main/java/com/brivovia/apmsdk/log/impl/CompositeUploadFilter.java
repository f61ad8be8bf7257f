/*
 * Base for upload filters that combine sub-filters. of adds one filter and returns this so that
 * calls can be chained, and getSubFilters returns the live list itself.
 */
package com.brivovia.apmsdk.log.impl;

import java.util.ArrayList;
import java.util.List;

/**
 * 复合过滤器，子类可以组合多个过滤器，AND/OR/封装不同情景下的多重过滤
 */
public abstract class CompositeUploadFilter implements UploadFilter {
    protected ArrayList<UploadFilter> mFilters = new ArrayList<>();

    public CompositeUploadFilter of(UploadFilter subFilter) {
        mFilters.add(subFilter);
        return this;
    }

    public List<UploadFilter> getSubFilters() {
        return mFilters;
    }
}
