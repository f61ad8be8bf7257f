/*
 * Abstract task with a replaceable callback; subclasses do their work in run.
 */
package cn.melbenex.sdk.task;

/**
 * A unit of asynchronous work that reports to its callback when it ends.
 */
public abstract class AsyncTask2 {

    private TaskCallback callback;

    public AsyncTask2(TaskCallback callback) {
        this.callback = callback;
    }

    public TaskCallback getCallback() {
        return callback;
    }

    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    public abstract void run();
}
