/*
 * Behaves exactly like its parent; only its type differs.
 */
package cn.melbenex.library.thread.task;

/**
 * The wrapper TaskExecutor posts to the main thread.
 */
public class NGUIRunnableWrapper extends NGRunnableWrapper {

	public NGUIRunnableWrapper(NGRunnable run) {
		super(run);
	}
}
