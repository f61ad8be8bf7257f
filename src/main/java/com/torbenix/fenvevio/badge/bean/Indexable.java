/*
 * Each node gives its own id and looks up others by key, either one at a time or as a whole map.
 */
package com.torbenix.fenvevio.badge.bean;

import java.util.Map;

/**
 * A node that finds its descendants by id.
 */
public interface Indexable<T> {
    String getId();

    T getIndex(String key);

    Map<String, T> getIndexMap();
}
