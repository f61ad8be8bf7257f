/*
 * Builds Apache HttpClient instances with a 15 s connect timeout and a 30 s read timeout.
 * getSimpleHttpClient also routes through the APN proxy when APNUtil reports one, while
 * getHttpClient always connects directly.
 */
package com.brivovia.apmsdk.framework.common.net;

import android.content.Context;

import com.brivovia.apmsdk.framework.common.utils.APNUtil;

import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * HTTP clients for the SDK's requests, with its time-outs and, on a proxied mobile network, the
 * APN's proxy.
 */
public class HttpClientWrapper {

    /**
     * Milliseconds allowed to establish a connection.
     */
    private static final int CONNECT_TIMEOUT = 15 * 1000;
    /**
     * Milliseconds the socket may wait for data before the read fails.
     */
    private static final int SO_TIMEOUT = 30 * 1000;

    private static HttpParams newParams() {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT);
        return params;
    }

    /**
     * A new client per call; the caller shuts its connection manager down.
     */
    public static DefaultHttpClient getSimpleHttpClient(Context context) {
        DefaultHttpClient client = new DefaultHttpClient(newParams());
        // A null context skips the proxy check and gives a direct client.
        if (context != null && APNUtil.hasProxy(context)) {
            client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, APNUtil.getDefaultProxyHost(context));
        }
        return client;
    }

    public static DefaultHttpClient getHttpClient() {
        return new DefaultHttpClient(newParams());
    }
}
