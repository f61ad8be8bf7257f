/*
 * Lists the two storage and sending priorities.
 */
package com.fenvevio.aclog.aclog;

/**
 * The priorities items are stored and sent by: 1 low, 2 high.
 */
public class StatPriority {

    public static int[] getPriorities() {
        // Returns a new array on each call, so a caller may change it freely.
        return new int[]{1, 2};
    }
}
