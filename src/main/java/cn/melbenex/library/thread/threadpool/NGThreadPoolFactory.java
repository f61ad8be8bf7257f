/*
 * Builds one shared thread pool lazily, sized from the CPU count, and lets it be shut down and
 * rebuilt. Both methods synchronise on the class, so creation and teardown can't overlap.
 */
package cn.melbenex.library.thread.threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The process-wide pool. destroy shuts it down; the next getGlobalThreadPool makes a new one.
 */
public class NGThreadPoolFactory {

	private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
	/**
	 * With 4 CPUs this gives 5 core threads and at most 9 threads. Threads above the core count
	 * end after 30 idle seconds.
	 */
	private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
	private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
	private static final int KEEP_ALIVE_SECONDS = 30;
	/**
	 * The queue is bounded, so threads beyond the core start only once 128 tasks are waiting. With
	 * the queue full and every thread busy, the default policy throws RejectedExecutionException.
	 */
	private static final int QUEUE_SIZE = 128;

	private static ThreadPoolExecutor globalThreadPool;

	public static synchronized ExecutorService getGlobalThreadPool() {
		if (null == globalThreadPool) {
			globalThreadPool = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
					KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(QUEUE_SIZE),
					new ThreadFactory() {
						// Numbers threads from 1 for their names. The counter belongs to this
						// pool, so a rebuilt pool starts again at #1.
						private final AtomicInteger count = new AtomicInteger(1);

						@Override
						public Thread newThread(Runnable r) {
							return new Thread(r, "NGThreadPool #" + count.getAndIncrement());
						}
					});
		}
		return globalThreadPool;
	}

	public static synchronized void destroy() {
		if (null != globalThreadPool) {
			// shutdown lets queued tasks finish. Callers still holding the old ExecutorService get
			// rejections, while the next getGlobalThreadPool builds a fresh pool.
			globalThreadPool.shutdown();
			globalThreadPool = null;
		}
	}
}
