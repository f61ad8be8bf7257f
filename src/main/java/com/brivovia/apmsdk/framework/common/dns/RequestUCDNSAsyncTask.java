/*
 * Runs one HTTP POST to a DNS lookup endpoint for a host and reports the outcome to a listener, on
 * whatever thread calls run. The request body carries the host and, when UCDNSHelper has an unused
 * IP set for that host, that IP in place of a fixed address. The listener gets onComplete with the
 * raw response body only on a 200 reply with non-empty text. Every other outcome, including a
 * thrown exception or cancellation before sending, ends in onError. Set the listener before run,
 * since it is read only after the request.
 */
package com.brivovia.apmsdk.framework.common.dns;

import android.text.TextUtils;
import android.util.Log;

import com.brivovia.apmsdk.framework.common.CommonVars;
import com.brivovia.apmsdk.framework.common.net.HttpClientWrapper;
import com.brivovia.apmsdk.framework.common.net.UserAgentUtils;
import com.brivovia.apmsdk.framework.common.utils.APNUtil;
import com.brivovia.apmsdk.framework.common.utils.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

public class RequestUCDNSAsyncTask implements Runnable {
    private final static String CLASS_NAME = "RequestUCDNSAsyncTask";
    private OnCompleteListener listener;
    /**
     * Read once in run, just before the request body is attached; cancelling after that point does
     * not stop a request already in flight.
     */
    private boolean isCancel = false;
    private String url;
    private String dnsUrl;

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
			HttpPost postRequest = new HttpPost(dnsUrl);
			// Uses the url field as the host-name key; this is null when no unused IP was set for
			// it.
			String ip = UCDNSHelper.getUnusedIPFromCacheByHostName(url);
			postRequest.addHeader("User-Agent",
					UserAgentUtils.getUserAgentWithExtra(CommonVars.context));
			// The fields are separated by backticks. This default body uses a fixed address and is
			// rebuilt below with the trimmed cached IP when one exists.
			String dataToUCDNS = "001`d=" + url + "_1.1.1.1_600`a="
					+ APNUtil.getApnName(CommonVars.context)
					+ "`s=8.8.8.8`v=ugpsdk";
			if (!TextUtils.isEmpty(ip)) {
				dataToUCDNS = "001`d=" + url + "_" + ip.trim() + "_600`a="
						+ APNUtil.getApnName(CommonVars.context)
						+ "`s=8.8.8.8`v=ugpsdk";
			}

			Log.d(CLASS_NAME,"request to ucdns data: " + dataToUCDNS);

			postRequest.setHeader("Content-Type",
					"application/x-www-form-urlencoded");
			// the error callback below is reached on every path, including cancel, except success
			if (!isCancel) {
				postRequest.setEntity(new StringEntity(dataToUCDNS));

				HttpResponse resp = HttpClientWrapper.getHttpClient().execute(
						postRequest);

				if (resp != null && resp.getStatusLine().getStatusCode() == 200) {
					entity = resp.getEntity();
					is = entity.getContent();

					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					int len;
					// Copies the body in 1024-byte chunks until read stops returning data; the
					// whole body is held in memory.
					while ((len = is.read(buffer)) > 0) {
						baos.write(buffer, 0, len);
					}
					// Decodes with the platform default charset.
					String result = baos.toString();
					Log.d(CLASS_NAME,
							"onComplete result: " + result);

					if (!TextUtils.isEmpty(result) && listener != null) {
						listener.onComplete(this, result);
						// Returning here skips onError, but the finally block still closes the
						// stream and the entity.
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

		// With no listener, the outcome is dropped.
		if (listener != null) {
			listener.onError(this);
		}

    }

    public interface OnCompleteListener{
        public void onComplete(RequestUCDNSAsyncTask task, String ip);
        public void onError(RequestUCDNSAsyncTask task);
    }
}
