/*
 * Holds one main-thread stack sample and the time it was taken.
 */
package com.brivovia.apmsdk.framework.log.blockcanary;

/**
 * 一段时间的堆栈
 */
public class StackTraceInfo {
    public long mTime;
    public String mLog;
}
