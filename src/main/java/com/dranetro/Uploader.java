/*
 * Takes events either as a name with attributes or as an item id with an item name; immediately
 * asks for sending without waiting.
 */
package com.dranetro;

import java.util.Map;

/**
 * Where the security module sends its events (the security plug-in hands them to jf).
 */
public interface Uploader {

    /**
     * attrs may hold null values, such as game keys the loader could not answer.
     */
    void commitEvent(String event, Map<String, Object> attrs, boolean immediately);

    void commitEvent(String itemId, String itemName, boolean immediately);
}
