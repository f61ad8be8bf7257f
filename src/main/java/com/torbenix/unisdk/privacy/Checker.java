/*
 * Declares the callback a start check calls once it passes, so the start can go on.
 */
package com.torbenix.unisdk.privacy;

/**
 * A check the start runs before anything else (the privacy agreement).
 */
public interface Checker {

    interface CheckCallback {
        /** The check passed: the start may go on. */
        void onFinish();
    }
}
