/*
 * Callback interface that a task runner calls with per-phase durations of named tasks, and with
 * the pool size when a submission is refused.
 */
package cn.melbenex.library.thread.monitor;

/**
 * Told of slow NGAsyncTask phases and of rejected executions; times are in milliseconds.
 */
public interface INGAsyncTaskMonitor {

	void onRejectedExecution(String info, long poolSize);

	void onPreExecute(String name, long time);

	void onPostExecute(String name, long time);

	void onDoInBackground(String name, long time);
}
