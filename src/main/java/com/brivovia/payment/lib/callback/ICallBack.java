/*
 * Single-method callback that receives any number of untyped result objects.
 */
package com.brivovia.payment.lib.callback;

public interface ICallBack {
    void call(Object... objects);
}
