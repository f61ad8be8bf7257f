/*
 * Holds two static executors, created when the class loads and reached only through the post
 * methods.
 */
package com.torbenix.fenvevio.utils.tasks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background threads for the bridge's work: one for file work, in order, and a pool for network
 * work, whose high-priority tasks get threads of their own.
 */
public class TaskPool {

    /**
     * A single thread, so file tasks run strictly in submission order and never overlap.
     */
    private static final ExecutorService FILE = Executors.newSingleThreadExecutor(r -> new Thread(r, "fenvevio-file"));
    /**
     * A cached pool starts a new thread whenever none is idle and reuses idle ones, so
     * high-priority tasks never wait behind each other.
     */
    private static final ExecutorService NETWORK_HIGH = Executors.newCachedThreadPool(r -> new Thread(r, "fenvevio-net-high"));

    public static void postFileTask(Runnable task) {
        FILE.execute(task);
    }

    public static void postNetworkTaskHigh(Runnable task) {
        NETWORK_HIGH.execute(task);
    }
}
