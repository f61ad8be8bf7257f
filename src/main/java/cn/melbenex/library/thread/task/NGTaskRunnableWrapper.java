package cn.melbenex.library.thread.task;

/**
 * Wraps a task queued by NGTaskScheduler; when the task ends the scheduler's
 * running-task count is decreased.
 */
public class NGTaskRunnableWrapper extends NGRunnableWrapper implements Comparable<NGRunnableWrapper> {

	public NGTaskRunnableWrapper(NGRunnable run) {
		super(run);
	}

	@Override
	public void run() {
		// The finally still frees the scheduler slot when the task throws. monitor is skipped in
		// that case.
		try {
			long startTime = System.currentTimeMillis();
			
			if (null != mRunnable) {
				mRunnable.run();
			}
			
			monitor(startTime);			
		} finally {
			// ensure runningTaskSize decrease
			NGTaskScheduler.getInstance().decreaseTaskCount();
		}
	}

	@Override
	public int compareTo(NGRunnableWrapper another) {
		if (null == another) {
			return 1;
		}

		// Delegates to the wrapped runnables' priority order.
		return mRunnable.compareTo(another.getNGRunnable());
	}
}
