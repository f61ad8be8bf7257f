/*
 * Predicate on a log file path that reports whether the file meets an upload condition, such as
 * exceeding a size or entry count.
 */
package com.brivovia.apmsdk.framework.log.impl;

public interface UploadFilter {
    boolean filter(String filePath);
}
