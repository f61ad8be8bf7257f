/*
 * Runs the HttpClient request methods on a fixed-size thread pool whose queue orders work by a
 * priority taken from each request's JSON params. Each public request method wraps the superclass
 * call in a PriorityTask, then in a PriorityFutureTask that the PriorityBlockingQueue compares,
 * and passes it to safeRequest. safeRequest records the task by taskId in a map of weak references
 * and submits it. cancelQueuedTask uses that map to cancel and dequeue tasks that have not
 * started. A handler on its own HandlerThread purges cancelled tasks from the pool when it
 * receives MSG_PURGE_WORK_QUEUE.
 */
package com.torbenix.fenvevio.http;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.torbenix.fenvevio.EjoyHttp;
import com.torbenix.fenvevio.utils.JFUtil;
import com.torbenix.fenvevio.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class PriorityAsyncHttpClient extends HttpClient {
    private static final int INITIAL_CAPACITY = 1000;
    private static final int DEFAULT_THREAD_COUNT = 10;
    private static final int MAX_THREAD_COUNT = 20;
    private static final int MSG_PURGE_WORK_QUEUE = 101;
    /**
     * This queue grows past its initial capacity, so tasks beyond the running threads wait here
     * instead of being rejected for lack of room; 1000 only sizes the first allocation.
     */
    private final PriorityBlockingQueue<Runnable> workQueue = new PriorityBlockingQueue<>(INITIAL_CAPACITY);
    private final ThreadPoolExecutor threadPool;
    private final FenvevioThreadFactory threadFactory;
    /**
     * Weak references keep the map from holding finished tasks alive. A later task with the same
     * id overwrites the entry, so only the newest task can be cancelled by that id.
     */
    private final Map<String, WeakReference<PriorityFutureTask>> mCacheTaskRef = new HashMap<String, WeakReference<PriorityFutureTask>>();
    private HandlerThread mHandlerThread;
    private PurgeEventHandler mHandler;
    private static final String TAG = "PriorityAsyncHttpClient";

    public enum Priority {
        HIGHEST(0),
        HIGH(1),
        MEDIUM(2),
        LOW(3),
        LOWEST(4);

        int value;

        private Priority(int v) {
            value = v;
        }

        /**
         * Any value outside 0 to 3 maps to LOWEST; for example, 7 or -1 both give LOWEST.
         */
        public static Priority getForVal(int val) {
            if (val == HIGHEST.value) return HIGHEST;
            if (val == HIGH.value) return HIGH;
            if (val == MEDIUM.value) return MEDIUM;
            if (val == LOW.value) return LOW;
            return LOWEST;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * This is the object the pool actually queues, and its compareTo decides the order of waiting
     * work. It completes with a null result, as passed to the superclass constructor.
     */
    private class PriorityFutureTask extends FutureTask<PriorityFutureTask> implements Comparable<PriorityFutureTask> {
        private PriorityTask task;

        public PriorityFutureTask(PriorityTask task) {
            super(task, null);
            this.task = task;
        }

        // smaller priority value runs first
        @Override
        public int compareTo(PriorityFutureTask o) {
            // Values lie in 0 to 4, so the difference cannot overflow. HIGH(1) compared with
            // LOW(3) gives -2, so HIGH leaves the queue first; tasks of equal priority have no
            // guaranteed order in PriorityBlockingQueue.
            return (task.getPriority() - o.task.getPriority());
        }

        public String taskId() {
            return task.taskId;
        }
    }

    private class PriorityTask implements Runnable {
        public String taskId;
        public Priority priority;
        public Runnable runnable;

        public PriorityTask(Runnable runnable, Priority priority, String taskId) {
            this.priority = priority;
            this.taskId = taskId;
            this.runnable = runnable;
        }

        public int getPriority() {
            return priority.getValue();
        }

        @Override
        public void run() {
            // Throwables from the request are printed here instead of being stored, so the
            // FutureTask completes normally.
            try {
                runnable.run();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * A thread count of zero or less becomes 10, and counts above 20 are clamped: 0 gives 10, 50
     * gives 20, 5 stays 5. Core and maximum sizes are equal, and allowCoreThreadTimeOut lets every
     * thread exit after 30 seconds idle.
     */
    public PriorityAsyncHttpClient(String name, int threadCount) {
        threadFactory = new FenvevioThreadFactory(name, 1);
        threadCount = threadCount > 0 ? threadCount : DEFAULT_THREAD_COUNT;
        threadCount = Math.min(threadCount, MAX_THREAD_COUNT);
        LogUtil.d(TAG, "PriorityAsyncHttpClient thread count:" + threadCount);
        ThreadPoolExecutor tmp = new ThreadPoolExecutor(threadCount, threadCount, 30, TimeUnit.SECONDS, workQueue, threadFactory);
        tmp.allowCoreThreadTimeOut(true);
        threadPool = tmp;
        // The thread is started before getLooper because a looper exists only for a running
        // HandlerThread.
        mHandlerThread = new HandlerThread(name);
        mHandlerThread.start();
        mHandler = new PurgeEventHandler(mHandlerThread.getLooper());
    }

    /**
     * An empty taskId, which optString returns when the key is absent, skips the map, so that task
     * cannot be cancelled by id. If execute throws, the method, URL, message and thread number are
     * uploaded as an event, and the task is put straight onto the queue so a running worker can
     * still take it.
     */
    private void safeRequest(PriorityFutureTask futureTask, String url, String method) {
        try {
            if (!TextUtils.isEmpty(futureTask.taskId())) {
                mCacheTaskRef.put(futureTask.taskId(), new WeakReference<PriorityFutureTask>(futureTask));
            }
            threadPool.execute(futureTask);
        } catch (Throwable t) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("method", method);
            params.put("url", url);
            params.put("exception", t.getMessage());
            params.put("threadNumber", String.valueOf(threadFactory.getThreadNumber()));
            JFUtil.uploadEvent(TAG, params);
            t.printStackTrace();
            workQueue.add(futureTask);
        }
    }

    /**
     * cancel(false) does not interrupt a request that is already running; remove drops the task
     * only if it is still waiting. Ids that are unknown, or whose task has been garbage-collected,
     * are skipped.
     */
    public void cancelQueuedTask(JSONArray taskIds) {
        int size = taskIds.length();
        for (int i = 0; i < size; ++i) {
            String taskId = taskIds.optString(i);
            WeakReference<PriorityFutureTask> weakRef = mCacheTaskRef.get(taskId);
            if (weakRef != null) {
                PriorityFutureTask task = weakRef.get();
                if (task != null) {
                    task.cancel(false);
                    threadPool.remove(task);
                }
            }
        }
    }

    @Override
    public void request(final HttpRequestMethod method, final String url, final JSONObject params, final byte[] content, final HttpResponseHandler handler) {
        // Priority defaults to LOWEST when absent, and params must be non-null because optInt is
        // called on it.
        int priority = params.optInt("priority", Priority.LOWEST.getValue());
        String taskId = params.optString("taskId");
        PriorityTask task = new PriorityTask(new Runnable() {
            @Override
            public void run() {
                // The qualified super call runs the base HttpClient request on the pool thread
                // instead of this override, which would queue the request again.
                PriorityAsyncHttpClient.super.request(method, url, params, content, handler);
            }
        }, Priority.getForVal(priority), taskId);

        safeRequest(new PriorityFutureTask(task), url, "request");
    }

    @Override
    public void requestWithOkHttp(final HttpRequestMethod method, final String url, final JSONObject params, final byte[] content, final HttpResponseHandler handler) {
        int priority = params.optInt("priority", Priority.LOWEST.getValue());
        String taskId = params.optString("taskId");
        PriorityTask task = new PriorityTask(new Runnable() {
            @Override
            public void run() {
                PriorityAsyncHttpClient.super.requestWithOkHttp(method, url, params, content, handler);
            }
        }, Priority.getForVal(priority), taskId);

        safeRequest(new PriorityFutureTask(task), url, "requestWithOkHttp");
    }

    @Override
    public void downloadWithOkHttp(HttpRequestMethod httpRequestMethod, String url, JSONObject params, byte[] postData, EjoyHttp.EjoyFileHttpHandler handler) {
        final HttpRequestMethod method = httpRequestMethod;
        final String path = url;
        int priority = params.optInt("priority", Priority.LOWEST.getValue());
        String taskId = params.optString("taskId");
        LogUtil.d(TAG, "downloadWithOkHttp:" + url + ", taskId:" + taskId);
        PriorityTask task = new PriorityTask(new Runnable() {
            @Override
            public void run() {
                PriorityAsyncHttpClient.super.downloadWithOkHttp(method, path, params, postData, handler);
            }
        }, Priority.getForVal(priority), taskId);
        safeRequest(new PriorityFutureTask(task), url, "downloadWithOkHttp");
    }

    /**
     * purge removes cancelled Future tasks from the work queue; it runs on mHandlerThread, not on
     * the caller's thread.
     */
    private class PurgeEventHandler extends Handler {
        public PurgeEventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_PURGE_WORK_QUEUE) {
                LogUtil.d(TAG, "MSG_PURGE_WORK_QUEUE received");
                threadPool.purge();
            }
        }
    }
}
