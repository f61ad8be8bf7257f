/*
 * Runs AsyncTask2 instances one at a time, starting each next task from the previous task's
 * completion callback. ChainListener swaps in for each task's callback, forwards the result to
 * that task's own callback, and then either runs the next task or, after a failed stop-on-failure
 * task, stops the series. An empty list yields onSuccess(null) on the series callback, and stop
 * yields onFailure(null). Instances come only from Builder.
 */
package cn.melbenex.sdk.task;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求流程控制
 * 该类设计目的是使每个请求按顺序依次执行 ，并根据控制请求的发送流程
 */
public class SequentialTask extends AsyncTask2 {

    private List<AsyncTask2> tasks;
    /**
     * Becomes true only when run finds the list empty; once it is true, completion callbacks no
     * longer advance the chain.
     */
    private boolean stopped;

    private final ChainListener listener = new ChainListener();

    private SequentialTask(List<AsyncTask2> tasks, TaskCallback callback) {
        super(callback);
        this.tasks = tasks;
    }

    public int size() {
        return tasks.size();
    }

    private class ChainListener implements TaskCallback<Object> {

        private TaskCallback callback;
        private AsyncTask2 task;

        // Connection the callback chain.
        public void start(AsyncTask2 task) {
            // Saves the task's own callback before installing this listener, so each result
            // reaches that callback first and then drives the chain.
            this.task = task;
            callback = task.getCallback();
            task.setCallback(this);
        }

        @Override
        public void onSuccess(Object object) {
            if (callback != null) callback.onSuccess(object);
            if (!stopped) {
                runNext();
            }
        }

        @Override
        public void onFailure(Object object) {
            if (callback != null) callback.onFailure(object);
            if (!stopped) {
                // Only a ConditionalTask with its flag set ends the series on failure; any other
                // failed task lets the next one run.
                if (task instanceof ConditionalTask && ((ConditionalTask) task).shouldStopWhenFailed()) {
                    stop();
                } else {
                    runNext();
                }
            }
        }

        private void clear() {
            callback = null;
            task = null;
        }
    }

    /**
     * Tasks will no longer be distributed when the tasks failed.
     */
    private static class ConditionalTask extends TaskWrapper {

        private boolean stopWhenFailed;

        private ConditionalTask(AsyncTask2 task) {
            super(task);
        }

        void enableStopWhenFailed() {
            stopWhenFailed = true;
        }

        boolean shouldStopWhenFailed() {
            return stopWhenFailed;
        }
    }

    /**
     * Runs the next task in the queue.
     * 开启队列中下一个请求的执行
     */
    @Override
    public void run() {
        // Each call removes the head of the list, so tasks start in the order they were appended.
        AsyncTask2 task = pollNext();
        if (task != null) {
            listener.start(task);
            task.run();
        } else {
            stopped = true;
            //如果所有请求都执行完毕后,
            // 且接口成功的回调不为空
            if (getCallback() != null) {
                getCallback().onSuccess(null);
                // finish drops the series callback and clears the listener, so the final result is
                // reported at most once.
                finish();
            }
        }
    }

    /**
     * Stop the task series.
     * 停止后续任务的执行
     */
    public synchronized void stop() {
        if (stopped) return;
        // With the list cleared, pollNext returns null and no further task starts.
        tasks.clear();

        if (getCallback() != null) {
            getCallback().onFailure(null);
            finish();
        }
    }

    private synchronized AsyncTask2 pollNext() {
        if (!tasks.isEmpty()) {
            return tasks.remove(0);
        }

        return null;
    }

    private void runNext() {
        run();
    }

    private void finish() {
        setCallback(null);
        listener.clear();
    }

    /**
     * A builder for create a task series.
     * 获得请求序列化对象
     */
    public static class Builder {

        private List<AsyncTask2> tasks = new ArrayList<AsyncTask2>();
        private AsyncTask2 currentTask;
        private TaskCallback callback;

        public Builder append2(AsyncTask2 task) {
            //如果tasks已添加该task
            if (tasks.contains(task)) {
                throw new IllegalArgumentException("Do not append the same task.");
            }
            currentTask = task;
            this.tasks.add(currentTask);

            return this;
        }

        /**
         * Applies only to the most recently appended task and then resets currentTask. For
         * example, append2(a).stopWhenFailed().append2(b) ends the series if a fails but not if b
         * fails, and calling stopWhenFailed twice in a row throws.
         */
        public Builder stopWhenFailed() {
            if (currentTask == null) {
                throw new IllegalAccessError("Must call append() before stopWhenFailed method.");
            }

            // Wrap the task for collecting the failure flag.
            ConditionalTask conditionalTask = new ConditionalTask(currentTask);
            conditionalTask.enableStopWhenFailed();
            tasks.set(tasks.size() - 1, conditionalTask);
            currentTask = null;

            return this;
        }

        public Builder setCallback(TaskCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Creating the task series after appended some asynchronous tasks.
         *
         * @return the task series
         */
        public SequentialTask build() {
            // Also throws for a builder that was just used to build, since build replaces its list
            // with an empty one.
            if (tasks.isEmpty()) {
                throw new IllegalAccessError("Must call append() before build method.");
            }

            // The list is handed over without copying; the fresh list that follows keeps later
            // appends out of the built series, while the callback is kept for the next build.
            SequentialTask sequentialTask = new SequentialTask(tasks, callback);
            // Cleaning the data.
            tasks = new ArrayList<AsyncTask2>();

            currentTask = null;

            return sequentialTask;
        }
    }
}
