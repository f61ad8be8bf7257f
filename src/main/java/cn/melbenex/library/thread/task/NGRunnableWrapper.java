/*
 * Wraps an NGRunnable so that running it also records elapsed time through ThreadStat, keyed by
 * the current thread's name and the task's name.
 */
package cn.melbenex.library.thread.task;

import cn.melbenex.library.thread.ThreadStat;

/**
 * Runs an NGRunnable and reports how long it took to ThreadStat.
 */
public class NGRunnableWrapper implements Runnable {

	protected NGRunnable mRunnable;

	public NGRunnableWrapper(NGRunnable run) {
		mRunnable = run;
	}

	public NGRunnable getNGRunnable() {
		return mRunnable;
	}

	@Override
	public void run() {
		long startTime = System.currentTimeMillis();
		// A null task is allowed: nothing runs and monitor reports nothing.
		if (null != mRunnable) {
			mRunnable.run();
		}
		// Not in a finally block, so a task that throws skips this report.
		monitor(startTime);
	}

	protected void monitor(long startMs) {
		if (null == mRunnable) {
			return;
		}
		String name = mRunnable.getName();
		// An unnamed task falls back to its class name; for example, an anonymous class reports as
		// Outer$1.
		if (null == name || name.length() == 0) {
			name = mRunnable.getClass().getName();
		}
		ThreadStat.statRunnable(Thread.currentThread().getName(), name,
				System.currentTimeMillis() - startMs);
	}
}
