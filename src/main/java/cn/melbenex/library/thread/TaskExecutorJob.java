/*
 * Runs one background action on the global pool and hands its return value to a callback on the UI
 * thread. The builder collects the action, the callback and an NGRunnableEnum type, and create
 * copies them into a new job. start wraps the action in an NGRunnable of that type, defaulting to
 * IO, and submits it directly through TaskExecutor.submitTask. The worker stores the value in the
 * result field and then posts onResult to the main handler.
 */
package cn.melbenex.library.thread;

import cn.melbenex.library.thread.task.NGRunnable;
import cn.melbenex.library.thread.task.NGRunnableEnum;

import java.util.concurrent.FutureTask;

/**
 * <pre>
 * 通用的异步调用类
 * 
 * demo:
 * TaskExecutorJob.TaskExecuteJobBuilder builder = new TaskExecutorJob.TaskExecuteJobBuilder<Integer>();
 * builder.doInBackground(new AsyncAction<Integer>() {
 * 			@Override
 * 			public Integer executeJob() {
 * 				//你的逻辑函数
 * 				return 10;
 * 			}
 * })
 * .doWhenFinished(new AsyncResultAction<Integer>(){
 * 			@Override
 * 			public void onResult(Integer result) {
 * 				// do something
 * 			}
 * 		})
 * .create()
 * .start();
 * 
 * </pre>
 */
public class TaskExecutorJob<JobResult> { 		
	
	/**
	 * Required: start returns without doing anything while this is null.
	 */
	private AsyncAction<JobResult> actionInBackground;	
	private AsyncResultAction actionOnResult;
	/**
	 * Written on the pool thread and then read on the UI thread by the posted callback.
	 */
	private JobResult result;
	/**
	 * Set only by start, so cancel does nothing before start.
	 */
	private FutureTask future;
	private NGRunnableEnum runWithBackground;
	
	public void start() {
		if (null == actionInBackground) {
			return;
		}
		
		if (null == runWithBackground) {
			runWithBackground = NGRunnableEnum.IO;
		}
		
		// This overload of submitTask goes straight to the global pool and does not pass through
		// NGTaskScheduler's priority queue.
		future = TaskExecutor.submitTask(new NGRunnable(runWithBackground) {
			
			@Override
			public void run() {
				result = actionInBackground.executeJob();
				// Runs on the pool thread after executeJob returns. If executeJob throws, no
				// result is delivered.
				deliverResult();				
			}
		});
	}
	
	/**
	 * Interrupts the worker if it is running. A result already posted to the UI thread is not
	 * withdrawn.
	 */
	public void cancel() {		
		if (null != actionInBackground && null != future) {
			try {
				future.cancel(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
	
	private void deliverResult() {		
		if (null == actionOnResult) {
			return;
		}
		
		TaskExecutor.runTaskOnUiThread(new NGRunnable(NGRunnableEnum.UI) {
			
			@Override
			public void run() {
				actionOnResult.onResult(result);
			}
		});

	}

	public AsyncAction<JobResult> getActionInBackground() {
		return actionInBackground;
	}

	public void setActionInBackground(AsyncAction<JobResult> actionInBackground) {
		this.actionInBackground = actionInBackground;
	}

	public AsyncResultAction getActionOnResult() {
		return actionOnResult;
	}

	public void setActionOnResult(AsyncResultAction actionOnResult) {
		this.actionOnResult = actionOnResult;
	}
	
	public void setRunWithBackground(NGRunnableEnum runWithBackground) {
		this.runWithBackground = runWithBackground;
	}


	public static interface AsyncAction<JobResult> {
		public JobResult executeJob();
	}

	public static interface AsyncResultAction<JobResult> {
		public void onResult(JobResult result);
	}

	public static interface OnBackgroundJob {
		public void doOnBackground();
	}
	
	public static interface OnMainThreadJob {
		public void doInUIThread();
	}


	public static class TaskExecuteJobBuilder<JobResult> {
		private AsyncAction<JobResult> actionInBackground;	
		private AsyncResultAction actionOnResult;
		private NGRunnableEnum runWithBackground;
		
		public TaskExecuteJobBuilder<JobResult> doInBackground(
				AsyncAction<JobResult> action) {
			this.actionInBackground = action;
			return this;
		}

		public TaskExecuteJobBuilder<JobResult> doWhenFinished(
				AsyncResultAction<JobResult> action) {
			this.actionOnResult = action;
			return this;
		}
		
		public TaskExecuteJobBuilder<JobResult> runWithBackground(NGRunnableEnum runWithBackground) {
			this.runWithBackground = runWithBackground;
			return this;
		}

		/**
		 * Each call makes a new job from the builder's current fields, so later builder calls do
		 * not change jobs already created.
		 */
		public TaskExecutorJob<JobResult> create() {
			TaskExecutorJob<JobResult> job = new TaskExecutorJob<JobResult>();			
			job.setActionInBackground(actionInBackground);
			job.setActionOnResult(actionOnResult);
			job.setRunWithBackground(runWithBackground);

			return job;
		}
	}
}
