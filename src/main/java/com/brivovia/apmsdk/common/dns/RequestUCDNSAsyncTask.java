/*
 * Runs one HTTP DNS lookup for a host name as a Runnable, normally on its own thread. It posts a
 * backtick-separated text body to the given endpoint, reads the whole response body into a string
 * and reports once to the listener. A 200 response with a non-empty body goes to onComplete. Every
 * other outcome goes to onError: cancellation before sending, a non-200 status, an empty body or
 * any exception. UCDNSHelper starts three of these in parallel and uses cancel to stop the others
 * once one succeeds.
 */
package com.brivovia.apmsdk.common.dns;

import android.text.TextUtils;
import android.util.Log;

import com.brivovia.apmsdk.common.CommonVars;
import com.brivovia.apmsdk.common.net.HttpClientWrapper;
import com.brivovia.apmsdk.common.net.UserAgentUtils;
import com.brivovia.apmsdk.common.utils.APNUtil;
import com.brivovia.apmsdk.common.utils.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

public class RequestUCDNSAsyncTask implements Runnable {

    private final static String CLASS_NAME = "RequestUCDNSAsyncTask";

    /**
     * Endpoint that the body is posted to.
     */
    private String dnsUrl;

    /**
     * Host name placed in the d= field; it is also the key used to look up a reserve IP.
     */
    private String url;

    /**
     * Checked only once, before the entity is attached. A cancel that arrives after that point
     * does not stop a request already sent, and that task still reports through its listener.
     */
    private boolean isCancel = false;

    private OnCompleteListener listener;

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.listener = listener;
    }

    public RequestUCDNSAsyncTask(String dnsUrl, String url) {
        this.dnsUrl = dnsUrl;
        this.url = url;
    }

    public void cancel() {
        isCancel = true;
    }

    @Override
    public void run() {
        Log.d(CLASS_NAME, "request to ucdns originUrl: " + dnsUrl);
        InputStream is = null;
        HttpEntity entity = null;
        try {
            HttpPost httpPost = new HttpPost(dnsUrl);

            String netType = APNUtil.getApnName(CommonVars.context);
            String reserveIP = UCDNSHelper.getUnusedIPFromCacheByHostName(url);
            httpPost.addHeader("User-Agent", UserAgentUtils.getUserAgentWithExtra(CommonVars.context));
            String postStr = "001`d=" + url + "_1.1.1.1_600`a=" + netType + "`s=8.8.8.8`v=ugpsdk" + CommonVars.SDK_VERSION;
            if (!TextUtils.isEmpty(reserveIP)) {
                postStr = "001`d=" + url + "_" + reserveIP.trim() + "_600`a=" + netType + "`s=8.8.8.8`v=ugpsdk" + CommonVars.SDK_VERSION;
            }
            Log.d(CLASS_NAME, "request to ucdns data: " + postStr);

            httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
            // When cancelled, nothing is sent and control falls through to onError.
            if (!isCancel) {
                httpPost.setEntity(new StringEntity(postStr));

                HttpResponse response = HttpClientWrapper.getHttpClient().execute(httpPost);
                if (null != response && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    entity = response.getEntity();
                    is = entity.getContent();
                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    byte buf[] = new byte[1024];
                    int len = 0;
                    // Copies in 1024-byte chunks until read returns 0 or -1. os.toString then
                    // decodes the bytes with the platform default charset.
                    while ((len = is.read(buf)) > 0) {
                        os.write(buf, 0, len);
                    }
                    String receive = os.toString();
                    Log.d(CLASS_NAME, "onComplete result: " + receive);
                    if (!TextUtils.isEmpty(receive) && null != listener) {
                        listener.onComplete(this, receive);
                        // Returning here skips the onError call below; the finally block still
                        // closes the stream and the entity.
                        return;
                    }
                }
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileUtil.closeCloseable(is);
            FileUtil.closeHttpEntity(entity);
        }
        // Reached on every path that did not return after onComplete, so each run reports exactly
        // one outcome when a listener is set.
        if (null != listener) {
            listener.onError(this);
        }
    }

    /**
     * Both callbacks run on the thread executing run, not on the thread that created the task.
     */
    public interface OnCompleteListener {
        public void onComplete(RequestUCDNSAsyncTask runnable, String result);

        public void onError(RequestUCDNSAsyncTask runnable);
    }

}
