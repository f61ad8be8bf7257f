/*
 * Runs background work on one shared static executor. executeTask creates a CPU-sized
 * ThreadPoolExecutor on first use, guarded by double-checked locking on the volatile field.
 * submitTask creates a cached pool if none exists, and otherwise reuses whichever pool is already
 * there. shutdown stops and clears the pool, so the next call to either method builds a new one.
 */
package com.brivovia.payment.lib.utils;

import com.brivovia.payment.lib.logger.Logs;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {

    private static volatile ExecutorService service;
    public final static String TAG = "TaskExecutor";

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * With 4 CPUs, the core size is 5 and the maximum is 9, and idle threads above the core size
     * end after 1 second. Because the work queue is unbounded, tasks beyond the busy core threads
     * wait in the queue rather than starting extra threads.
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAXIMUM_POOL_SIZE = 2 * CPU_COUNT + 1;
    private static final int KEEP_ALIVE = 1;

    /**
     * This single queue is handed to every pool executeTask creates, including ones rebuilt after
     * shutdown.
     */
    private static final BlockingQueue<Runnable> sPoolWorkQueue =
            new LinkedBlockingQueue<Runnable>();

    public static void executeTask(Runnable runnable) {
        if (service == null) {
            synchronized (TaskExecutor.class) {
                if (service == null) {
                    service = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE,
                            TimeUnit.SECONDS, sPoolWorkQueue);
                }
            }
        }
        Logs.d(TAG, "executeTask， Thread.activeCount = " + Thread.activeCount());
        service.execute(runnable);
    }

    public static <T> Future<T> submitTask(Callable<T> task) {
        // Unlike executeTask, this lazy creation takes no lock.
        if (service == null) {
            service = Executors.newCachedThreadPool();
        }
        return service.submit(task);
    }

    public static void shutdown() {
        if (service != null) {
            // Already queued tasks still run after shutdown(). Clearing the field makes the next
            // call create a fresh pool.
            service.shutdown();
            service = null;
        }
    }

}
