/*
 * Wraps an NGCallable so the pool runs it while its elapsed wall time is measured and reported
 * under the callable's class name.
 */
package cn.melbenex.library.thread.task;

import cn.melbenex.library.thread.ThreadStat;

import java.util.concurrent.Callable;

/**
 * Runs an NGCallable and reports how long it took to ThreadStat.
 */
public class NGCallableWrapper<T> implements Callable<T> {

	private final NGCallable<T> mCallable;

	public NGCallableWrapper(NGCallable<T> call) {
		mCallable = call;
	}

	@Override
	public T call() throws Exception {
		long startTime = System.currentTimeMillis();
		try {
			return mCallable.call();
		} finally {
			// Sits in finally, so the time is reported even when call throws; the exception still
			// reaches whoever waits on the result.
			ThreadStat.statCallable(mCallable.getClass().getName(),
					System.currentTimeMillis() - startTime);
		}
	}
}
