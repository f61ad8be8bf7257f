/*
 * Static entry point that runs work on three shared resources: the global pool from
 * NGThreadPoolFactory, a two-thread scheduled executor for delayed jobs, and a Handler on the main
 * looper for UI work. Each resource is created on first use by a synchronized ensure method, and
 * shutdown clears the pool and executor so the next call creates them again. executeTask sends an
 * NGRunnable through NGTaskScheduler's priority queue, and that scheduler later calls
 * submitTask(NGRunnableWrapper) back into this pool. The submitTask overloads skip the queue and
 * go straight to the pool.
 */
package cn.melbenex.library.thread;

import android.os.Handler;
import android.os.Looper;

import cn.melbenex.library.thread.task.NGCallable;
import cn.melbenex.library.thread.task.NGCallableWrapper;
import cn.melbenex.library.thread.task.NGRunnable;
import cn.melbenex.library.thread.task.NGRunnableWrapper;
import cn.melbenex.library.thread.task.NGTaskScheduler;
import cn.melbenex.library.thread.task.NGUIRunnableWrapper;
import cn.melbenex.library.thread.threadpool.NGThreadPoolFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池管理类
 * 
 */
public class TaskExecutor {

	/**
	 * Set lazily from NGThreadPoolFactory and set to null by shutdown, so the next
	 * ensureGlobalThreadPool fetches the factory's pool again.
	 */
	private static ExecutorService globalThreadPool;
	private static ScheduledThreadPoolExecutor scheduledExecutor;
	private static Handler mainHandler;	

	public static void executeTaskWithAnnotation(NGRunnable run) {
		ensureGlobalThreadPool();
		NGTaskScheduler.getInstance().submit(run);
	}

	/**
	 * The task waits in NGTaskScheduler's priority queue, which hands it to the pool only while
	 * fewer than five queued tasks are running.
	 */
	public static void executeTask(NGRunnable run) {
		ensureGlobalThreadPool();
		prepareTask(run);
		NGTaskScheduler.getInstance().submit(run);
	}

	public static <T> Future<T> submitTask(NGCallable<T> call) {
		ensureGlobalThreadPool();
		Future<T> future = globalThreadPool.submit(new NGCallableWrapper<T>(call));
		return future;
	}

	public static <T> FutureTask<T> submitTask(NGRunnable run) {
		ensureGlobalThreadPool();
		prepareTask(run);
		FutureTask<T> future = (FutureTask<T>) globalThreadPool.submit(run);
		return future;
	}

	public static <T> FutureTask<T> submitTask(NGRunnableWrapper run) {
		ensureGlobalThreadPool();
		prepareTask(run.getNGRunnable());
		FutureTask<T> future = (FutureTask<T>) globalThreadPool.submit(run);
		return future;
	}

	/**
	 * The delay is in milliseconds, and all delayed tasks share the executor's two core threads.
	 */
	public static ScheduledFuture<?> scheduleTask(long delay, Runnable run) {
		ensureScheduledExecutor();
		ScheduledFuture<?> future = scheduledExecutor.schedule(run, delay, TimeUnit.MILLISECONDS);
		return future;
	}
	
	public static void scheduleTaskOnUiThread(long delay, NGRunnable run) {
		ensureMainHandler();
		mainHandler.postDelayed(new NGUIRunnableWrapper(run), delay);
	}
	
	/**
	 * The plain Runnable is posted as given, while the NGRunnable overload wraps it in
	 * NGUIRunnableWrapper.
	 */
	public static void runTaskOnUiThread(Runnable run) {
		ensureMainHandler();
		mainHandler.post(run);	
	}
	
	public static void runTaskOnUiThread(NGRunnable run) {
		ensureMainHandler();
		mainHandler.post(new NGUIRunnableWrapper(run));	
	}
	
	/**
	 * Synchronized so that concurrent first calls create only one Handler.
	 */
	private synchronized static void ensureMainHandler() {
		if (null == mainHandler) {
			mainHandler = new Handler(Looper.getMainLooper());
		}	
	}
	
	private synchronized static void ensureGlobalThreadPool() {
		if (null == globalThreadPool) {
			globalThreadPool = NGThreadPoolFactory.getGlobalThreadPool();
		}
	}

	private synchronized static void ensureScheduledExecutor() {
		if (null == scheduledExecutor) {
			scheduledExecutor = new ScheduledThreadPoolExecutor(2);
		}
	}

	private static void prepareTask(NGRunnable run) {
		if (null == run) {
			return;
		}
	}

	/**
	 * The pool reference is cleared before the factory destroys its pool. The scheduled executor
	 * is shut down, and under its default policy delayed tasks already queued still run. The main
	 * Handler is kept.
	 */
	public static void shutdown() {
		if (null != globalThreadPool) {
			globalThreadPool = null;
			NGThreadPoolFactory.destroy();
		}

		if (null != scheduledExecutor) {
			scheduledExecutor.shutdown();
			scheduledExecutor = null;
		}
	}
	


}
