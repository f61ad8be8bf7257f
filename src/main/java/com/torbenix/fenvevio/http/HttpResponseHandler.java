/*
 * Reads an HTTP response, from either an HttpURLConnection or an OkHttp Response, into one byte
 * array and hands it to callbacks that subclasses implement. Both processResponse variants read
 * the whole body through readFrom, which reports each chunk to onProgressChanged, then send 2xx
 * codes to onSuccess and all other codes to onFailure with status, headers and body. In the OkHttp
 * path, once setStopped has been called, a success becomes a failure with code 7011001 and a read
 * error becomes a CustomHttpException. The read buffer size override is static, so it is shared by
 * every handler.
 */
package com.torbenix.fenvevio.http;

import com.torbenix.fenvevio.utils.LogUtil;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

public abstract class HttpResponseHandler {
    private static final String TAG = "HttpResponseHandler";

    /**
     * Zero or negative means unset, and getReadBufferSize then falls back to BUFFER_SIZE; for
     * example, after updateReadBufferSize(0) the getter returns 8192.
     */
    private static int mReadBufferSize = 0;
    public static int BUFFER_SIZE = 8192;
    protected boolean stopped = false;
    protected String taskId;

    public static int getReadBufferSize() {
        return mReadBufferSize > 0 ? mReadBufferSize : BUFFER_SIZE;
    }

    public static void updateReadBufferSize(int bufferSize) {
        mReadBufferSize = bufferSize;
    }

    /**
     * A header value that parses to a positive number wins. A missing header makes parseLong(null)
     * throw NumberFormatException, which is caught and logged, leaving 0 so the body's own length
     * is tried. The result can still be -1 or 0 when neither source knows the length.
     */
    protected long getContentLengthFromResponse(Response response) {
        ResponseBody body = response.body();

        long contentLength = 0;
        try {
            String contentLengthStr = response.header("Content-Length");
            contentLength = Long.parseLong(contentLengthStr);
        }catch (Exception e) {
            LogUtil.e(TAG, "get content length error from header, ");
        }
        if (contentLength <= 0) {
            contentLength = body.contentLength();
            if (contentLength <= 0) {
                LogUtil.e(TAG, "get content length from contentLength is -1,");
            }
        }

        return contentLength;
    }


    /**
     * A null stream yields an empty array rather than an exception, as when getErrorStream has no
     * body. onProgressChanged gets each chunk's size, not a running total: a 20000-byte body with
     * an 8192 buffer reports 8192, 8192 and 3616, each with the same contentLength.
     */
    protected byte[] readFrom(InputStream inputstream, long contentLength, Map<String, List<String>> headers) throws IOException {
        if(inputstream == null){
            return new byte[0];
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int bufferSize = BUFFER_SIZE;
        byte[] buffer = new byte[bufferSize];
        int len = -1;
        while ((len = inputstream.read(buffer, 0, buffer.length)) != -1) {
            baos.write(buffer, 0, len);
            onProgressChanged(len, contentLength, headers);
        }
        baos.flush();
        baos.close();
        return baos.toByteArray();
    }

    /**
     * The stopped flag is not checked on this path. Any IOException from the status code, the
     * headers or either stream goes to onFailure(Throwable), and contentLength is -1 when the
     * server sends none.
     */
    protected void processResponse(HttpURLConnection connection) {
        try {
            int statusCode = connection.getResponseCode();
            long contentLength = connection.getContentLength();
            Map<String, List<String>> headerMap = connection.getHeaderFields();
            // Only 200 to 299 count as success; other codes read the error stream so the server's
            // error body still reaches onFailure.
            if (statusCode >= 200 && statusCode < 300) {
                byte[] responseBody = readFrom(connection.getInputStream(), contentLength, headerMap);
                onSuccess(statusCode, headerMap, responseBody);
            } else {
                byte[] responseBody = readFrom(connection.getErrorStream(), contentLength, headerMap);
                onFailure(statusCode, headerMap, responseBody);
            }
        } catch (IOException e) {
            onFailure(e);
        }
    }

    protected byte[] readFromResponse(Response response) throws IOException {
        long contentLength = getContentLengthFromResponse(response);
        InputStream body = response.body().byteStream();
        byte[] data = readFrom(body, contentLength, response.headers().toMultimap());
        return data;
    }

    /**
     * The body is closed in finally, so the connection is released even when reading fails or a
     * callback throws.
     */
    protected void processResponse(Response response) {
        ResponseBody body = null;
        try {
            body = response.body();
            int statusCode = response.code();
            Map<String, List<String>> headerMap = response.headers().toMultimap();
            if (statusCode >= 200 && statusCode < 300) {
                byte[] responseBody = readFromResponse(response);
                // A task stopped during the read has its body fully read, but it is reported as a
                // failure with code 7011001 instead of a success.
                if (!stopped)
                    onSuccess(statusCode, headerMap, responseBody);
                else
                    onFailure(7011001, headerMap, responseBody);
            } else {
                byte[] responseBody = readFromResponse(response);
                onFailure(statusCode, headerMap, responseBody);
            }
        } catch (IOException e) {
            // While stopped, the IOException is replaced by a CustomHttpException with code
            // 7011001 and message "cancelled".
            onFailure((stopped) ? new CustomHttpException(7011001, "cancelled") : e);
        } finally {
            if (body != null)
                body.close();
        }
    }

    public void onFinish(HttpURLConnection connection) {
    }

    public void onStart(HttpURLConnection connection) {
    }

    public void onProgressChanged(long bytesWritten, long totalSize, Map<String, List<String>> headers) {
    }

    public abstract void onSuccess(int statusCode, Map<String, List<String>> headers, byte[] responseBody);

    public abstract void onFailure(int statusCode, Map<String, List<String>> headers, byte[] responseBody);

    public abstract void onFailure(Throwable e);

    public abstract void onStopped();

    /**
     * Returns true if this request tasks has been stopped.
     */
    public boolean isStopped() {
        return stopped;
    }

    public void setStopped() {
        this.stopped = true;
    }

    /**
     * Unchecked exception that carries a numeric code. getMessage is overridden to return the
     * stored text, because no message is passed to the superclass constructor.
     */
    public static class CustomHttpException extends RuntimeException {
        private int errCode;
        private String errMsg;

        public CustomHttpException(int code, String message) {
            errCode = code;
            errMsg = message;
        }

        public int getCode() {
            return errCode;
        }

        public String getMessage() {
            return errMsg;
        }
    }
}
