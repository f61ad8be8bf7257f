/*
 * Asynchronous task whose run schedules an IO-type, NORMAL-priority job on TaskExecutor. That job
 * opens the StreamSource, hands the stream to the subclass's parse, and passes the result to the
 * callback, with isValid (non-null by default) choosing between onSuccess and onFailure.
 */
package cn.melbenex.sdk.task;

import cn.melbenex.library.thread.TaskExecutor;
import cn.melbenex.library.thread.task.NGRunnable;
import cn.melbenex.library.thread.task.NGRunnableEnum;
import cn.melbenex.library.thread.task.NGRunnablePriority;
import cn.melbenex.sdk.io.FileUtils;
import cn.melbenex.sdk.io.StreamSource;

import com.fenvevio.aclog.log.NGLog;

import java.io.InputStream;

public abstract class IoTask<Result> extends AsyncTask2 {

    private static NGLog LOG = NGLog.createNGLog(IoTask.class.getName());

    private StreamSource source;

    public IoTask(StreamSource source, TaskCallback<Result> callback) {
        super(callback);
        this.source = source;
    }

    protected void deliver(Result result) {
        TaskCallback<Result> listener = getCallback();
        if (null == listener) return;

        if (isValid(result)) {
            listener.onSuccess(result);
        } else {
            listener.onFailure(result);
        }
    }

    protected void readAndDeliver() {
        Result result = null;
        try {
            InputStream is = source.openInputStream();
            result = parse(is);
            FileUtils.closeQuietly(is);
        } catch (Exception e) {
            LOG.w(e);
        } finally {
            // Runs in finally, so the callback fires even when opening or parsing throws. In that
            // case result stays null and, with the default isValid, onFailure receives null.
            deliver(result);
        }
    }

    @Override
    public void run() {
        TaskExecutor.executeTask(new NGRunnable(NGRunnableEnum.IO, NGRunnablePriority.NORMAL) {

            @Override
            public void run() {
                readAndDeliver();
            }
        });
    }

    protected abstract Result parse(InputStream is);

    protected boolean isValid(Result result) {
        return result != null;
    }
}
