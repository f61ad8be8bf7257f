/*
 * Passes run and both callback accessors on to the wrapped task, so the wrapper keeps no callback
 * state of its own.
 */
package cn.melbenex.sdk.task;

/**
 * Runs the wrapped task; the callback set on the wrapper is the one the wrapped task reports to,
 * so a SequentialTask can chain through the wrapper.
 */
public class TaskWrapper extends AsyncTask2 {

    private final AsyncTask2 task;

    public TaskWrapper(AsyncTask2 task) {
        // A null task throws NullPointerException here. The parent's callback field gets a copy
        // that is never read, since both accessors are overridden.
        super(task.getCallback());
        this.task = task;
    }

    @Override
    public TaskCallback getCallback() {
        return task.getCallback();
    }

    @Override
    public void setCallback(TaskCallback callback) {
        task.setCallback(callback);
    }

    @Override
    public void run() {
        task.run();
    }
}
