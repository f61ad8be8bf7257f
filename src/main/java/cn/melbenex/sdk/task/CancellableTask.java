/*
 * Base class for work units whose Future is assigned from outside through the public field. Until
 * that field is set, the status queries return false and cancel does nothing.
 */
package cn.melbenex.sdk.task;

import java.util.concurrent.Future;

/**
 * 任务线程管理类
 */
public abstract class CancellableTask {
    public Future<?> future;

    public abstract void doWork();

    /**
     * 判断是否持有{@link Future}对象
     * @return true表示有{@link Future}对象
     */
    public boolean hasFuture() {
        return future != null;
    }

    /**
     * 取消线程任务,
     * 如果没有future, 或线程任务之前已经结束或已经取消了,
     * 则不做任何取消操作
     */
    public void cancel() {
        if (future == null) return;
        if (future.isCancelled() || future.isDone()) return;
        // Passing false means a thread that is already running doWork is not interrupted.
        future.cancel(false);
    }

    /**
     * 判断任务是否已经被取消
     * @return true表示线程任务已经取消
     */
    public boolean isCancelled() {
        return future == null ? false : future.isCancelled();
    }

    /**
     * 判断任务是否已经执行完成
     * @return true表示线程任务已经执行完成
     */
    public boolean isDone() {
        return future == null ? false : future.isDone();
    }
}
