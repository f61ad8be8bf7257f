package cn.melbenex.library.thread.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.melbenex.library.thread.monitor.INGAsyncTaskMonitor;
import cn.melbenex.library.thread.threadpool.NGThreadPoolFactory;

import java.util.ArrayDeque;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * NGAsyncTask base on AsyncTask(android.os.AsyncTask)<br>
 * NGAsyncTask优化AsyncTask的异常处理，统计线程内执行效率
 * 
 */
public abstract class NGAsyncTask<Params, Progress, Result> {

	private static final String logTag = "NGAsyncTask";
	private static final int messagePostResult = 1;
	private static final int messagePostProgress = 2;

	/**
	 * The static block casts this to ThreadPoolExecutor, so the factory must return one or class
	 * initialisation fails.
	 */
	public static final Executor THREAD_POOL_EXECUTOR = NGThreadPoolFactory.getGlobalThreadPool();

	// 全局阻塞线程池队列
	public static final Executor SERIAL_EXECUTOR = new SerialExecutor();

	/**
	 * Bound to the main looper, so every result and progress callback runs on the main thread,
	 * whatever thread executed the task.
	 */
	private static final InternalHandler internalHandler = new InternalHandler(Looper.getMainLooper());

	private static INGAsyncTaskMonitor monitor; // 监控doInBackground onPreExecute onPostExecute
	/**
	 * Limits are in milliseconds. A phase that lasts at least its limit is reported to monitor.
	 * For example, a 250 ms doInBackground against the 200 limit reports 250.
	 */
	public static int DonInBackgroundMaxTime = 200;
	public static int onPreExecuteMaxTime = 200;
	public static int OnPostExecuteTimeMaxTime = 200;

	/**
	 * The default is the serial executor, so tasks started with execute(Params...) run one after
	 * another.
	 */
	private static volatile Executor defaultExecutor = SERIAL_EXECUTOR;

	static {
		((ThreadPoolExecutor) THREAD_POOL_EXECUTOR).setRejectedExecutionHandler(new NGRejectedExecutionHandler());
		// The default monitor ignores every report.
		monitor = new INGAsyncTaskMonitor() {

			@Override
			public void onRejectedExecution(String info, long poolSize) {
			}

			@Override
			public void onPreExecute(String name, long time) {

			}

			@Override
			public void onPostExecute(String name, long time) {

			}

			@Override
			public void onDoInBackground(String name, long time) {

			}
		};
	}

	private final WorkerRunnable<Params, Result> worker = new WorkerRunnable<Params, Result>() {
		@Override
		public Result call() throws Exception {
			// Set before doInBackground runs, so that onWorkerDone knows the worker posts its own
			// result and does not post a second one.
			taskInvoked.set(true);

			// The pool thread keeps this lowered priority for whatever it runs next.
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
			long start = System.currentTimeMillis(); // 效率统计

			// noinspection unchecked
			Result result = doInBackground(params);

			long cost = (System.currentTimeMillis() - start);// 效率统计
			if (cost >= DonInBackgroundMaxTime) { // 效率统计
				monitor.onDoInBackground(taskName, cost);
			}

			// If doInBackground throws, nothing is posted here, and done() rethrows the cause.
			return postResult(result);
		}
	};

	private final FutureTask<Result> future = new FutureTask<Result>(worker) {
		@Override
		@SuppressWarnings("unchecked")
		protected void done() {
			try {
				onWorkerDone(get());
			} catch (InterruptedException e) {
				Log.w(logTag, e);
			} catch (ExecutionException e) {
				throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
			} catch (CancellationException e) {
				// Cancellation delivers null, which reaches onCancelled only if the worker never
				// started.
				onWorkerDone(null);
			}
		}

		@Override
		public String toString() {
			// The rejection handler lists queued tasks by this name.
			return taskName;
		}
	};

	/**
	 * Indicates the current status of the task. Each status will be set only
	 * once during the lifetime of a task.
	 */
	public enum Status {
		/**
		 * Indicates that the task has not been executed yet.
		 */
		PENDING,
		/**
		 * Indicates that the task is running.
		 */
		RUNNING,
		/**
		 * Indicates that {@link NGAsyncTask#onPostExecute} has finished.
		 */
		FINISHED
	}

	/**
	 * getClass gives the concrete subclass, so logs and monitor reports name the subclass.
	 */
	private String taskName = getClass().getName();

	private volatile Status status = Status.PENDING;

	private final AtomicBoolean cancelled = new AtomicBoolean();
	private final AtomicBoolean taskInvoked = new AtomicBoolean();

	public NGAsyncTask() {
	}

	/**
	 * Covers a task cancelled before its worker ran, so onCancelled is still called on the main
	 * thread.
	 */
	private void onWorkerDone(Result result) {
		if (!taskInvoked.get()) {
			postResult(result);
		}
	}

	/**
	 * Returns the result unchanged so call() can use it as the future's value.
	 */
	private Result postResult(Result result) {
		@SuppressWarnings({ "unchecked" })
		Message message = internalHandler.obtainMessage(messagePostResult,
				new AsyncTaskResult<>(this, result));
		message.sendToTarget();
		return result;
	}

	/**
	 * Returns the current status of this task.
	 *
	 * @return The current status.
	 */
	public final Status getStatus() {
		return status;
	}

	/**
	 * Override this method to perform a computation on a background thread. The
	 * specified parameters are the parameters passed to
	 * {@link #executeOnExecutor} by the caller of this task.
	 * <p>
	 * This method can call {@link #publishProgress} to publish updates on the UI
	 * thread.
	 *
	 * @param params The parameters of the task.
	 *
	 * @return A result, defined by the subclass of this task.
	 *
	 * @see #onPreExecute()
	 * @see #onPostExecute
	 * @see #publishProgress
	 */
	protected abstract Result doInBackground(Params... params);

	/**
	 * Runs on the thread that calls {@link #executeOnExecutor}, before {@link #doInBackground}.
	 *
	 * @see #onPostExecute
	 * @see #doInBackground
	 */
	protected void onPreExecute() {
	}

	/**
	 * <p>
	 * Runs on the UI thread after {@link #doInBackground}. The specified result is
	 * the value returned by {@link #doInBackground}.
	 * </p>
	 * <p/>
	 * <p>
	 * This method won't be invoked if the task was cancelled.
	 * </p>
	 *
	 * @param result The result of the operation computed by {@link #doInBackground}.
	 *
	 * @see #onPreExecute
	 * @see #doInBackground
	 * @see #onCancelled(Object)
	 */
	protected void onPostExecute(Result result) {
	}

	/**
	 * Runs on the UI thread after {@link #publishProgress} is invoked. The
	 * specified values are the values passed to {@link #publishProgress}.
	 *
	 * @param values The values indicating progress.
	 *
	 * @see #publishProgress
	 * @see #doInBackground
	 */
	@SuppressWarnings({ "UnusedDeclaration" })
	protected void onProgressUpdate(Progress... values) {
	}

	/**
	 * <p>
	 * Runs on the UI thread after {@link #cancel(boolean)} is invoked and
	 * {@link #doInBackground(Object[])} has finished.
	 * </p>
	 * <p/>
	 * <p>
	 * The default implementation simply invokes {@link #onCancelled()} and ignores
	 * the result. If you write your own implementation, do not call
	 * <code>super.onCancelled(result)</code>.
	 * </p>
	 *
	 * @param result The result, if any, computed in {@link #doInBackground(Object[])},
	 *               can be null
	 * 
	 * @see #cancel(boolean)
	 * @see #isCancelled()
	 */
	protected void onCancelled(Result result) {
		onCancelled();
	}

	/**
	 * <p>
	 * Applications should preferably override {@link #onCancelled(Object)}. This
	 * method is invoked by the default implementation of
	 * {@link #onCancelled(Object)}.
	 * </p>
	 * <p/>
	 * <p>
	 * Runs on the UI thread after {@link #cancel(boolean)} is invoked and
	 * {@link #doInBackground(Object[])} has finished.
	 * </p>
	 *
	 * @see #onCancelled(Object)
	 * @see #cancel(boolean)
	 * @see #isCancelled()
	 */
	protected void onCancelled() {
	}

	/**
	 * Returns <tt>true</tt> if this task was cancelled before it completed
	 * normally. If you are calling {@link #cancel(boolean)} on the task, the value
	 * returned by this method should be checked periodically from
	 * {@link #doInBackground(Object[])} to end the task as soon as possible.
	 *
	 * @return <tt>true</tt> if task was cancelled before it completed
	 *
	 * @see #cancel(boolean)
	 */
	public final boolean isCancelled() {
		return cancelled.get();
	}

	/**
	 * <p>
	 * Attempts to cancel execution of this task. This attempt will fail if the task
	 * has already completed, already been cancelled, or could not be cancelled for
	 * some other reason. If successful, and this task has not started when
	 * <tt>cancel</tt> is called, this task should never run. If the task has
	 * already started, then the <tt>mayInterruptIfRunning</tt> parameter determines
	 * whether the thread executing this task should be interrupted in an attempt to
	 * stop the task.
	 * </p>
	 * <p/>
	 * <p>
	 * Calling this method will result in {@link #onCancelled(Object)} being invoked
	 * on the UI thread after {@link #doInBackground(Object[])} returns. Calling
	 * this method guarantees that {@link #onPostExecute(Object)} is never invoked.
	 * After invoking this method, you should check the value returned by
	 * {@link #isCancelled()} periodically from {@link #doInBackground(Object[])} to
	 * finish the task as early as possible.
	 * </p>
	 *
	 * @param mayInterruptIfRunning <tt>true</tt> if the thread executing this task
	 *                              should be interrupted; otherwise, in-progress tasks
	 *                              are allowed to complete.
	 *
	 * @return <tt>false</tt> if the task could not be cancelled, typically because
	 *         it has already completed normally; <tt>true</tt> otherwise
	 *
	 * @see #isCancelled()
	 * @see #onCancelled(Object)
	 */
	public final boolean cancel(boolean mayInterruptIfRunning) {
		// The flag is set before the future is cancelled. A result already posted then goes to
		// onCancelled instead of onPostExecute.
		cancelled.set(true);
		return future.cancel(mayInterruptIfRunning);
	}

	/**
	 * Waits if necessary for the computation to complete, and then retrieves its
	 * result.
	 *
	 * @return The computed result.
	 *
	 * @throws CancellationException If the computation was cancelled.
	 * @throws ExecutionException    If the computation threw an exception.
	 * @throws InterruptedException  If the current thread was interrupted while
	 *                               waiting.
	 */
	public final Result get() throws InterruptedException, ExecutionException {
		return future.get();
	}

	/**
	 * Waits if necessary for at most the given time for the computation to
	 * complete, and then retrieves its result.
	 *
	 * @param timeout Time to wait before cancelling the operation.
	 * @param unit    The time unit for the timeout.
	 *
	 * @return The computed result.
	 *
	 * @throws CancellationException If the computation was cancelled.
	 * @throws ExecutionException    If the computation threw an exception.
	 * @throws InterruptedException  If the current thread was interrupted while
	 *                               waiting.
	 * @throws TimeoutException      If the wait timed out.
	 */
	public final Result get(long timeout, TimeUnit unit) throws InterruptedException,
			ExecutionException, TimeoutException {
		return future.get(timeout, unit);
	}

	/**
	 * Executes the task with the specified parameters. The task returns itself (
	 * this) so that the caller can keep a reference to it.
	 *
	 * @param params The parameters of the task.
	 * 
	 * @return This instance of NGAsyncTask.
	 * 
	 * @throws IllegalStateException
	 *             If {@link #getStatus()} returns either
	 *             {@link Status#RUNNING} or {@link Status#FINISHED}.
	 * 
	 * @see #executeOnExecutor(java.util.concurrent.Executor, Object[])
	 * @see #execute(Runnable)
	 */
	public final NGAsyncTask<Params, Progress, Result> execute(Params... params) {
		return executeOnExecutor(defaultExecutor, params);
	}

	/**
	 * Executes the task with the specified parameters. The task returns itself (
	 * this) so that the caller can keep a reference to it.
	 * <p/>
	 * <p>
	 * This method is typically used with
	 * {@link #THREAD_POOL_EXECUTOR} to allow multiple tasks to run in parallel
	 * on a pool of threads, however you can also use your own
	 * {@link Executor} for custom behavior.
	 * </p>
	 * <p/>
	 * 
	 * @param exec
	 *            The executor to use. {@link #THREAD_POOL_EXECUTOR} is available
	 *            as a convenient process-wide thread pool for tasks that are loosely
	 *            coupled.
	 * @param params The parameters of the task.
	 * 
	 * @return This instance of NGAsyncTask.
	 * 
	 * @throws IllegalStateException
	 *             If {@link #getStatus()} returns either
	 *             {@link Status#RUNNING} or {@link Status#FINISHED}.
	 * 
	 * @see #execute(Object[])
	 */
	public final NGAsyncTask<Params, Progress, Result> executeOnExecutor(Executor exec,
			Params... params) {
		// A task runs once. Status stays RUNNING until finishTask runs on the main thread, and any
		// second call throws.
		if (status != Status.PENDING) {
			switch (status) {
			case RUNNING:
				throw new IllegalStateException("Cannot execute task:"
						+ " the task is already running.");
			case FINISHED:
				throw new IllegalStateException("Cannot execute task:"
						+ " the task has already been executed "
						+ "(a task can be executed only once)");
			default: //NOPMD
				break;
			}
		}

		status = Status.RUNNING;
		Log.d(logTag, String.format("start execute task [%s]", taskName));

		// onPreExecute runs on the calling thread before the task is handed to the executor.
		long onPreExecuteStart = System.currentTimeMillis(); // 效率统计
		onPreExecute();
		long onPreExecuteCost = (System.currentTimeMillis() - onPreExecuteStart);// 效率统计
		if (onPreExecuteCost >= onPreExecuteMaxTime) { // 效率统计
			monitor.onPreExecute(taskName, onPreExecuteCost);
		}

		// params must be set before execute. Handing the task to the executor makes the write
		// visible to the worker thread.
		worker.params = params;
		exec.execute(future);

		return this;
	}

	/**
	 * Convenience version of {@link #execute(Object...)} for use with a simple
	 * Runnable object. See {@link #execute(Object[])} for more information on the
	 * order of execution.
	 *
	 * @see #execute(Object[])
	 * @see #executeOnExecutor(java.util.concurrent.Executor, Object[])
	 */
	public static void execute(Runnable runnable) {
		// Runs a plain runnable on the default executor, with no task callbacks.
		defaultExecutor.execute(runnable);
	}

	/**
	 * This method can be invoked from {@link #doInBackground} to publish updates on
	 * the UI thread while the background computation is still running. Each call to
	 * this method will trigger the execution of {@link #onProgressUpdate} on the UI
	 * thread.
	 * <p/>
	 * {@link #onProgressUpdate} will not be called if the task has been canceled.
	 *
	 * @param values The progress values to update the UI with.
	 *
	 * @see #onProgressUpdate
	 * @see #doInBackground
	 */
	protected final void publishProgress(Progress... values) {
		// Progress published after cancel is dropped. Messages already queued are still delivered.
		if (!isCancelled()) {
			internalHandler.obtainMessage(messagePostProgress,
					new AsyncTaskResult<>(this, values)).sendToTarget();
		}
	}

	/**
	 * Runs on the main thread. FINISHED is set only after the callback returns.
	 */
	private void finishTask(Result result) {
		if (isCancelled()) {
			onCancelled(result);
		} else {
			long onPostExecuteStart = System.currentTimeMillis(); // 效率统计
			onPostExecute(result);
			long onPostExecuteCost = (System.currentTimeMillis() - onPostExecuteStart);// 效率统计
			if (onPostExecuteCost >= OnPostExecuteTimeMaxTime) { // 效率统计
				monitor.onPostExecute(taskName, onPostExecuteCost);
			}
		}

		status = Status.FINISHED;
	}

	private static class InternalHandler extends Handler {
		public InternalHandler(Looper looper) {
			super(looper);
		}

		@SuppressWarnings({ "unchecked" })
		@Override
		public void handleMessage(Message msg) {
			@SuppressWarnings("rawtypes")
			AsyncTaskResult result = (AsyncTaskResult) msg.obj;
			switch (msg.what) {
			case NGAsyncTask.messagePostResult:
				// There is only one result
				result.task.finishTask(result.data[0]);
				break;
			case NGAsyncTask.messagePostProgress:
				result.task.onProgressUpdate(result.data);
				break;
			default://NOPMD
				break;
			}
		}
	}

	private static abstract class WorkerRunnable<Params, Result> implements
			Callable<Result> {
		Params[] params;
	}

	@SuppressWarnings({ "RawUseOfParameterizedType" })
	private static class AsyncTaskResult<Data> {
		final NGAsyncTask task;
		final Data[] data;

		AsyncTaskResult(NGAsyncTask task, Data... data) {
			this.task = task;
			this.data = data;
		}
	}

	/**
	 * 全局阻塞线程池队列
	 */
	private static class SerialExecutor implements Executor {
		/**
		 * Keeps at most one queued task on the pool at a time. Each wrapper schedules the next one
		 * in finally, so a task that throws does not stall the queue.
		 */
		final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
		Runnable active;

		/**
		 * 向阻塞线程池队列添加任务
		 */
		public synchronized void execute(final Runnable runnable) {
			tasks.offer(new Runnable() {
				public void run() {
					try {
						runnable.run();
					} finally {
						scheduleNext();
					}
				}

				@Override
				public String toString() {
					return runnable.toString();
				}
			});
			// The queue is started only when idle. Otherwise the running wrapper's finally picks
			// up the new task.
			if (active == null) {
				scheduleNext();
			}
		}

		protected synchronized void scheduleNext() {				
			if ((active = tasks.poll()) != null) {		
				THREAD_POOL_EXECUTOR.execute(active);
			}
		}
	}

	/**
	 * CallerRunsPolicy runs the rejected task on the calling thread, so no queued task is lost.
	 * The queue is then listed for the monitor.
	 */
	private static class NGRejectedExecutionHandler extends ThreadPoolExecutor.CallerRunsPolicy {
		@Override
		public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
			super.rejectedExecution(r, e);
			StringBuilder info = new StringBuilder();
			for (Runnable run : e.getQueue()) {
				info.append(run.toString()).append("\n");
			}
			monitor.onRejectedExecution(info.toString(), e.getQueue().size());
		}
	}
}
