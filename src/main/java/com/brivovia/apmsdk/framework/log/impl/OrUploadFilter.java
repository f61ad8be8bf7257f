/*
 * Matches a file when any contained filter matches and stops at the first match; with no filters
 * it never matches.
 */
package com.brivovia.apmsdk.framework.log.impl;

public class OrUploadFilter extends CompositeUploadFilter {
    @Override
    public boolean filter(String filePath) {
        for (UploadFilter f : mFilters) {
            if (f.filter(filePath)) {
                return true;
            }
        }
        return false;
    }
}
