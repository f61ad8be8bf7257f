/*
 * Singleton with a priority queue and a dispatch thread that the constructor starts. submit wraps
 * each NGRunnable in NGTaskRunnableWrapper and queues it. The thread takes the highest-priority
 * wrapper and gives it to TaskExecutor.submitTask while fewer than five are counted as running,
 * and otherwise puts it back. Each wrapper lowers the count in a finally block when it ends.
 */
package cn.melbenex.library.thread.task;

import cn.melbenex.library.thread.TaskExecutor;

import java.util.concurrent.PriorityBlockingQueue;

/**
 * 任务调度(优先级)
 * 
 */
public class NGTaskScheduler implements Runnable {

	private static NGTaskScheduler instance;
	private static final int maxRunningTasks = 5;
	/**
	 * Raised on the scheduler thread after each hand-off and lowered on pool threads by finished
	 * wrappers, through the synchronized methods.
	 */
	private int runningTaskCount = 0;
	private PriorityBlockingQueue<NGTaskRunnableWrapper> taskQueue;
	private Thread schedulerThread;

	private NGTaskScheduler() {
		taskQueue = new PriorityBlockingQueue<NGTaskRunnableWrapper>();
		schedulerThread = new Thread(this);
		schedulerThread.start();
	}

	public static synchronized NGTaskScheduler getInstance() {
		if (null == instance) {
			instance = new NGTaskScheduler();
		}
		return instance;
	}
	
	/**
	 * A null task is ignored.
	 */
	public void submit(NGRunnable run) {
		if (null == run) {
			return;
		}
		
		taskQueue.offer(new NGTaskRunnableWrapper(run));
	}

	/**
	 * The outer loop restarts dispatching after any exception, so the thread does not exit.
	 */
	public void run() {
		while (true) {
			try {
				while (true) {
					NGTaskRunnableWrapper task = taskQueue.take();
					if (null != task) {
						if (runningTaskCount < maxRunningTasks) {
							TaskExecutor.submitTask(task);
							increaseTaskCount();
						} else {
							// The task goes back into the queue in priority order and is taken
							// again on a later pass.
							taskQueue.offer(task);
						}
					}
				}
			} catch (Exception e) {
			}
		}
	}

	public synchronized void increaseTaskCount() {
		runningTaskCount++;
	}

	public synchronized void decreaseTaskCount() {
		runningTaskCount--;
	}
}
