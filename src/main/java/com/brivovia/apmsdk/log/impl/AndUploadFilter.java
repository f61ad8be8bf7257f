/*
 * Composite filter that approves a file only when every sub-filter approves it, stopping at the
 * first refusal. With no sub-filters it approves every file.
 */
package com.brivovia.apmsdk.log.impl;

public class AndUploadFilter extends CompositeUploadFilter {

    public AndUploadFilter() {

    }

    @Override
    public boolean filter(String fileName) {
        // need * filter return true
        for (UploadFilter filter : mFilters) {
            if (!filter.filter(fileName)) {
                return false;
            }
        }

        return true;
    }
}
