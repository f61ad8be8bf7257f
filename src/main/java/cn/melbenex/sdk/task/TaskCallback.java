/*
 * Generic callback whose success and failure methods both take a result of type T.
 */
package cn.melbenex.sdk.task;

/**
 * The outcome of an AsyncTask2.
 */
public interface TaskCallback<T> {
    void onSuccess(T result);

    void onFailure(T result);
}
