/*
 * AsyncHttpClient.getHeaders calls exactly one of these on its worker thread, not on the main
 * thread.
 */
package com.torbenix.fenvevio.http;

import java.util.List;
import java.util.Map;

/**
 * The answer to a HEAD request: its status and headers, or why it failed.
 */
public abstract class GetHeadersHandler {
    public abstract void onSuccess(int statusCode, Map<String, List<String>> headers);

    public abstract void onFail(Throwable error);
}
