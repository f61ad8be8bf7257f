/*
 * Makes the inherited blocking calls asynchronous. Each override wraps the matching HttpClient
 * call in a Runnable and returns at once. Requests and HEAD lookups run on a cached thread pool,
 * and certificate installs go to TaskPool's file queue. Handlers are therefore called on those
 * worker threads, so any UI work they do must be posted to the main thread.
 */
package com.torbenix.fenvevio.http;

import com.torbenix.fenvevio.utils.tasks.TaskPool;

import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The HTTP client for Lua's requests: each request runs on a worker thread, off the main looper,
 * and its handler hears from there.
 */
public class AsyncHttpClient extends HttpClient {

    /**
     * A cached pool reuses idle threads and starts a new one, named fenvevio-http-N, whenever none
     * is free, so the number of parallel requests is not bounded here.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(new FenvevioThreadFactory("fenvevio-http", Thread.NORM_PRIORITY));

    @Override
    public void request(final HttpRequestMethod method, final String url, final JSONObject params,
                        final byte[] postData, final HttpResponseHandler handler) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // AsyncHttpClient.super runs HttpClient's blocking version; calling this.request
                // would queue the request again without end.
                AsyncHttpClient.super.request(method, url, params, postData, handler);
            }
        });
    }

    @Override
    public void requestWithOkHttp(final HttpRequestMethod method, final String url, final JSONObject params,
                                  final byte[] postData, final HttpResponseHandler handler) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                AsyncHttpClient.super.requestWithOkHttp(method, url, params, postData, handler);
            }
        });
    }

    @Override
    public void getHeaders(final String url, final JSONObject params, final GetHeadersHandler handler) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                AsyncHttpClient.super.getHeaders(url, params, handler);
            }
        });
    }

    @Override
    public void addCert(final String domain, final byte[] cert, final AddCAHandler handler) {
        // Certificate installs go through TaskPool's file queue rather than the HTTP pool.
        TaskPool.postFileTask(new Runnable() {
            @Override
            public void run() {
                AsyncHttpClient.super.addCert(domain, cert, handler);
            }
        });
    }
}
