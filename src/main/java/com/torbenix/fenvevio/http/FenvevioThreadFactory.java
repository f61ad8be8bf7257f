/*
 * Makes named worker threads for an executor, for example fenvevio-http-1 and fenvevio-http-2.
 */
package com.torbenix.fenvevio.http;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Threads named "name-N", at the given priority; counts the threads it made.
 */
public class FenvevioThreadFactory implements ThreadFactory {

    private final String name;
    private final int priority;
    /**
     * incrementAndGet gives the first thread number 1 and keeps numbers distinct when threads are
     * made concurrently.
     */
    private final AtomicInteger count = new AtomicInteger();

    public FenvevioThreadFactory(String name, int priority) {
        this.name = name;
        this.priority = priority;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
        // The priority is clamped to 1..10, because setPriority throws IllegalArgumentException
        // outside that range.
        thread.setPriority(Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, priority)));
        return thread;
    }

    /**
     * Counts every thread ever made, not the threads still alive.
     */
    public int getThreadNumber() {
        return count.get();
    }
}
