/*
 * Robolectric tests for the thread library. They check that TaskExecutor runs runnables and
 * callables on pool threads, delays scheduled work and posts UI work to the main looper. They also
 * check that NGRunnable priorities order a PriorityBlockingQueue, that TaskExecutorJob delivers
 * its result on the main thread, and that NGAsyncTask runs its steps in order and on the right
 * threads. Stats reported through ThreadStat are collected in a shared list. Main-thread work runs
 * only when a test idles the main looper, so waits loop over idling.
 */
package cn.melbenex.library.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.melbenex.library.thread.task.NGAsyncTask;
import cn.melbenex.library.thread.task.NGCallable;
import cn.melbenex.library.thread.task.NGRunnable;
import cn.melbenex.library.thread.task.NGRunnableEnum;
import cn.melbenex.library.thread.task.NGRunnablePriority;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class TaskExecutorTest {

    /**
     * Synchronized because stat callbacks arrive from pool threads while the test thread reads the
     * list.
     */
    private final List<String> stats = Collections.synchronizedList(new ArrayList<String>());

    @After
    public void tearDown() {
        // The stat hook is static, so leaving it registered would feed later tests' stats into
        // this list.
        ThreadStat.unregisterStat();
    }

    /** Runs the main looper until the condition holds, as the app's main thread would. */
    private static void idleMainUntil(BooleanSupplier condition) throws InterruptedException {
        // Gives up after five seconds; the final assert then reports the timeout instead of
        // hanging the run.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Posted main-thread messages run only when the looper is idled here, so without this
            // the main-thread callbacks never run.
            shadowOf(Looper.getMainLooper()).idle();
            // A short pause lets pool threads make progress between idles.
            Thread.sleep(5);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private void recordStats() {
        // Records only callable and runnable stats, as "callable <class name>" and "runnable
        // <name>"; async task stats are ignored.
        ThreadStat.registerStat(new ThreadStat.IThreadStat() {
            public void statCallable(String tname, String className, long duration) { stats.add("callable " + className); }
            public void statRunnable(String tname, String name, long duration) { stats.add("runnable " + name); }
            public void statAsyncTaskRejected(String tname, String name, int size) { }
            public void statAsyncTaskPreExecute(String tname, String name, long duration) { }
            public void statAsyncTaskBackground(String tname, String name, long duration) { }
            public void statAsyncTaskPostExecute(String tname, String name, long duration) { }
        });
    }

    @Test
    public void runsTasksOnThePoolCallablesScheduledWorkAndUiWork() throws Exception {
        recordStats();
        final Thread testThread = Thread.currentThread();
        final AtomicReference<Thread> ranOn = new AtomicReference<>();
        final CountDownLatch ran = new CountDownLatch(1);
        // The name lets the stat entry be found later as "runnable named-task".
        TaskExecutor.executeTask(new NGRunnable("named-task", NGRunnableEnum.IO) {
            @Override
            public void run() {
                ranOn.set(Thread.currentThread());
                ran.countDown();
            }
        });
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        // Proves the task ran on a thread other than the test thread.
        assertNotEquals(testThread, ranOn.get());

        NGCallable<Integer> callable = new NGCallable<Integer>() {
            @Override
            public Integer call() {
                return 6 * 7;
            }
        };
        // submitTask returns a future; 6 * 7 gives 42 within the five-second limit.
        assertEquals(Integer.valueOf(42), TaskExecutor.submitTask(callable).get(5, TimeUnit.SECONDS));
        // Checked right after get(), so the callable stat must already be recorded once the result
        // is available.
        assertTrue(stats.contains("callable " + callable.getClass().getName()));
        // The runnable stat may not be there yet, so the test waits and idles the main looper
        // meanwhile.
        idleMainUntil(() -> stats.contains("runnable named-task"));

        long start = System.currentTimeMillis();
        final CountDownLatch delayed = new CountDownLatch(1);
        // A 150 ms delay; the check below allows 10 ms of slack (140) for clock granularity.
        TaskExecutor.scheduleTask(150, delayed::countDown);
        assertTrue(delayed.await(5, TimeUnit.SECONDS));
        assertTrue(System.currentTimeMillis() - start >= 140);

        final List<Thread> uiThreads = new ArrayList<>();
        TaskExecutor.runTaskOnUiThread(new NGRunnable(NGRunnableEnum.UI) {
            @Override
            public void run() {
                uiThreads.add(Thread.currentThread());
            }
        });
        // The UI runnable is posted to the main looper and runs only when the looper is idled
        // here.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one run, and it ran on the main looper's thread.
        assertEquals(Collections.singletonList(Looper.getMainLooper().getThread()), uiThreads);
    }

    @Test
    public void higherPriorityTasksLeaveTheQueueFirst() {
        // The queue orders by NGRunnable's own ordering, which must put higher priority first.
        PriorityBlockingQueue<NGRunnable> queue = new PriorityBlockingQueue<>();
        // Added as LOWER, HIGHER, NORMAL, so the poll order can't come from insertion order.
        for (NGRunnablePriority p : new NGRunnablePriority[] {NGRunnablePriority.LOWER,
                NGRunnablePriority.HIGHER, NGRunnablePriority.NORMAL}) {
            // Each runnable is named after its priority, so the poll order can be read from the
            // names.
            queue.add(new NGRunnable(p.name(), NGRunnableEnum.OTHER, p) {
                @Override
                public void run() {
                }
            });
        }
        assertEquals("HIGHER", queue.poll().getName());
        assertEquals("NORMAL", queue.poll().getName());
        assertEquals("LOWER", queue.poll().getName());
    }

    @Test
    public void jobRunsInBackgroundAndDeliversOnTheMainThread() throws Exception {
        final AtomicReference<Thread> worker = new AtomicReference<>();
        final List<Object> results = new ArrayList<>();
        final List<Thread> resultThreads = new ArrayList<>();
        // Builder chain: doInBackground produces the result, doWhenFinished receives it, and
        // start() runs the job.
        new TaskExecutorJob.TaskExecuteJobBuilder<String>()
                .doInBackground(() -> {
                    worker.set(Thread.currentThread());
                    return "done";
                })
                .doWhenFinished(result -> {
                    results.add(result);
                    resultThreads.add(Thread.currentThread());
                })
                .create()
                .start();
        // The finished callback runs only once the main looper is idled.
        idleMainUntil(() -> !results.isEmpty());
        assertEquals(Collections.singletonList("done"), results);
        assertEquals(Looper.getMainLooper().getThread(), resultThreads.get(0));
        // The background step ran off the main thread.
        assertNotEquals(Looper.getMainLooper().getThread(), worker.get());
    }

    /**
     * Async task that waits in doInBackground until release is counted down or five seconds pass.
     * It then publishes the first param as progress and returns the sum of the first two. Each
     * step appends a line to steps.
     */
    static class CountingTask extends NGAsyncTask<Integer, Integer, Integer> {
        final List<String> steps = Collections.synchronizedList(new ArrayList<String>());
        final CountDownLatch release = new CountDownLatch(1);
        /**
         * Volatile because it is written on the worker thread and read on the test thread.
         */
        volatile Thread backgroundThread;

        @Override
        protected void onPreExecute() {
            steps.add("pre");
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            backgroundThread = Thread.currentThread();
            try {
                // Keeps the task RUNNING, so the test can check its state and the double-execute
                // rule before letting it finish.
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                steps.add("interrupted");
            }
            publishProgress(params[0]);
            // With params 2 and 3 this publishes progress 2 and returns 5.
            return params[0] + params[1];
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            steps.add("progress " + values[0]);
        }

        @Override
        protected void onPostExecute(Integer result) {
            steps.add("post " + result + " main=" + (Looper.myLooper() == Looper.getMainLooper()));
        }

        @Override
        protected void onCancelled() {
            steps.add("cancelled");
        }
    }

    @Test
    public void asyncTaskRunsEachStepOnItsThread() throws Exception {
        CountingTask task = new CountingTask();
        // The next assert expects onPreExecute to have run before this call returns. Nothing else
        // has been recorded yet, because doInBackground is held.
        task.executeOnExecutor(NGAsyncTask.THREAD_POOL_EXECUTOR, 2, 3);
        assertEquals(Collections.singletonList("pre"), task.steps);
        assertEquals(NGAsyncTask.Status.RUNNING, task.getStatus());
        try {
            // A second execute on a running task must throw IllegalStateException; reaching the
            // next line fails the test.
            task.execute(1, 1);
            throw new AssertionError("a running task ran twice");
        } catch (IllegalStateException expected) {
        }
        task.release.countDown();
        // get() blocks for the background result, 2 + 3 = 5; onPostExecute still has to be
        // delivered on the main looper.
        assertEquals(Integer.valueOf(5), task.get(5, TimeUnit.SECONDS));
        idleMainUntil(() -> task.getStatus() == NGAsyncTask.Status.FINISHED);
        // Progress and the result are both delivered on the main looper, progress first; main=true
        // shows onPostExecute ran there.
        assertEquals(List.of("pre", "progress 2", "post 5 main=true"), task.steps);
        assertNotEquals(Looper.getMainLooper().getThread(), task.backgroundThread);

        CountingTask cancelled = new CountingTask();
        cancelled.execute(1, 1);
        // cancel(true) on a task still held in doInBackground returns true.
        assertTrue(cancelled.cancel(true));
        // onCancelled runs in place of onPostExecute, so "post" must never appear.
        idleMainUntil(() -> cancelled.steps.contains("cancelled"));
        assertTrue(cancelled.isCancelled());
        assertTrue(!cancelled.steps.toString().contains("post"));
    }
}
