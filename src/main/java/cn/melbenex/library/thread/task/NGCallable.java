package cn.melbenex.library.thread.task;

import java.util.concurrent.Callable;

/**
 * A task with a result, run on the global pool by TaskExecutor.submitTask.
 */
public abstract class NGCallable<T> implements Callable<T> {
}
