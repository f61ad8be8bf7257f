/*
 * A generic two-way callback: R is the answer type, P the parameter type.
 */
package com.brivovia.payment.face.listener;

/**
 * A callback with an action code and a parameter, answering with a result.
 */
public interface CallbackListener<R, P> {
    R callback(int action, P param);
}
