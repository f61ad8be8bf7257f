/*
 * A one-way callback: an integer code plus a typed value, with nothing returned.
 */
package com.brivovia.payment.lib.global;

/**
 * A callback with a code and a value.
 */
public interface UniversalCallback<T> {
    void callback(int code, T value);
}
