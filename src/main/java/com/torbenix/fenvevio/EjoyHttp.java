/*
 * Connects script-side HTTP calls, each identified by a callback id (cbid), to the shared
 * AsyncHttpClient or to a separate PriorityAsyncHttpClient, and sends results back through
 * LuaCall.onAsyncCallResponse and FenveVio Lua callbacks. request picks an in-memory handler or a
 * file-download handler from the "file" param. It then picks URLConnection, the shared okhttp
 * path, or the independent download pool. Downloads that carry a taskId are held weakly in
 * sTaskHandlerMap, so stopRequest and notifyTaskStopped can reach them until onTaskFinish removes
 * them. File handlers also keep per-task DownloadStateInfo objects and report them to one
 * registered listener.
 */
package com.torbenix.fenvevio;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.torbenix.fenvevio.http.AddCAHandler;
import com.torbenix.fenvevio.http.AsyncHttpClient;
import com.torbenix.fenvevio.http.FileHttpResponseHandler;
import com.torbenix.fenvevio.http.GetHeadersHandler;
import com.torbenix.fenvevio.http.HttpClient;
import com.torbenix.fenvevio.http.HttpLimitSpeed;
import com.torbenix.fenvevio.http.HttpRequestMethod;
import com.torbenix.fenvevio.http.HttpResponseHandler;
import com.torbenix.fenvevio.http.PriorityAsyncHttpClient;
import com.torbenix.fenvevio.utils.FileUtil;
import com.torbenix.fenvevio.utils.JsonUtil;
import com.torbenix.fenvevio.utils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EjoyHttp {

    /**
     * Created lazily by getConfigedClient and used by request, getHeaders and addCert, except for
     * downloads routed to the independent pool.
     */
    private static AsyncHttpClient clientInstance = null;
    // 用1个独立线程池 请求去下载
    private static PriorityAsyncHttpClient downloadClientInstance = null;

    public static String TAG = "EJOY HTTP";
    /**
     * Event name passed to FenveVio.onLuaCallback for header, progress and end-of-progress events;
     * final results go through LuaCall.onAsyncCallResponse instead.
     */
    public static String HTTP_EVENT = "HTTP_EVENT";
    static DownloadStateChangeListener mDownloadStateListener;
    /**
     * Maps taskId to a weak reference to its handler, so the map does not keep a handler alive.
     * request fills it, stopRequest and notifyTaskStopped read it, and onTaskFinish clears it. An
     * entry can outlive its handler, so callers must null-check get().
     */
    static Map<String, WeakReference<HttpResponseHandler>> sTaskHandlerMap = new HashMap<>();

    // 单个下载任务的状态
    public static class DownloadStateInfo {
        // 进度变化了
        public boolean percentChanged;
        // 已下载大小
        public long downloadingSize;
        // 文件总大小
        public long totalSize;
        // 当前下载百分比
        public int percent;
        // 下载任务状态
        public String state = STATE_UNKNOWN;

        /**
         * Filled only for the failed state, from the "status" and "msg" of the reported JSON.
         */
        public int errCode;
        public String errMsg;
        // 最后一次上报时间
        public long lastUpdateTime = 0;

        /**
         * notifyDownloadStateChanged assigns these exact constant objects to state, which is why
         * the identity check in updateDownloadingSize matches them.
         */
        public static final String STATE_UNKNOWN = "unknown";
        public static final String STATE_DOWNLOADING = "downloading";
        public static final String STATE_DOWNLOAD_COMPLETE = "complete";
        public static final String STATE_DOWNLOAD_FAILED = "failed";

        public void setLastUpdateTime(long value) {
            lastUpdateTime = value;
        }

        /**
         * Stores both sizes and recomputes percent; percentChanged records whether the integer
         * percent differs from the previous call. For example, 2500 of 10000 gives 25; if percent
         * was already 25, percentChanged becomes false.
         */
        public void updateDownloadingSize(long size, long total) {
            downloadingSize = size;
            totalSize = total;

            // The complete state forces 100 and always flags a change, whatever the sizes passed.
            if (state == STATE_DOWNLOAD_COMPLETE) {
                percentChanged = true;
                percent = 100;
            } else if (total <= 0) {
                percentChanged = false;
                percent = 0;
            } else {
                // Float division is truncated toward zero, so 999 of 1000 gives 99.9 and then 99;
                // 100 appears only at the full size.
                final int cur = (int)(size / (float)totalSize * 100f);
                percentChanged = (cur != percent);
                percent = cur;
            }

        }
    }


    /**
     * The same mutable DownloadStateInfo instance is passed on every call for a task, so a
     * listener must copy any fields it wants to keep.
     */
    public static interface DownloadStateChangeListener {

        public void onDownloadStateChanged(String taskId, DownloadStateInfo state);

    }

    /**
     * The "params" object must be present, because its fields are read without a null check. The
     * chosen handler then receives the response. URLConnection is used when use_url_connection is
     * true; otherwise okhttp is used, through downloadWithOkHttp for files and requestWithOkHttp
     * for the rest.
     */
    static void request(HttpRequestMethod method, int cbid, JSONObject param, byte[] body) {
        AsyncHttpClient client = getConfigedClient();

        HttpClient httpClient = client;

        String url = param.optString("url");
        JSONObject httpParams = param.optJSONObject("params");

        // An absent key gives an empty string, and taskId only matters on the file-download path.
        String taskId = httpParams.optString("taskId");

        HttpResponseHandler handler;
        String filePath = httpParams.optString("file");
        // With no "file", the response body is returned as bytes in the final callback.
        if ("".equals(filePath)) {
            handler = new EjoyHttpHandler(cbid);
        } else {
            // testFile creates the parent directory if needed and, on failure, has already sent
            // its own FILE_ERROR response and end event.
            Pair<File, Boolean> filePair = testFile(filePath, cbid);
            File file = filePair.first;
            if(!filePair.second) {
                EjoyFileHttpHandler eHandler = new EjoyFileHttpHandler(cbid, file, 0.0d, 0.0f, "", taskId);
                // getErrorCode maps a plain RuntimeException to -1100. This reports -1100 with msg
                // "test file failed", sends the received -1 event and, when a listener and taskId
                // are set, marks the task failed.
                eHandler.onFailure(new RuntimeException("test file failed"));
                return;
            }
            // Defaults of 0 and 1 are passed as the handler's speed and slice arguments.
            final double kpsLimit = httpParams.optDouble("kps_limit", 0.0d);
            final float intervalLimit = (float) httpParams.optDouble("interval_limit", 1.0f);
            // When non-empty, onSuccess compares this string with FileUtil.md5 of the finished
            // file; when empty, no check is made.
            String checksum = httpParams.optString("checksum", "");
            handler = new EjoyFileHttpHandler(cbid, file, kpsLimit, intervalLimit, checksum, taskId);
            // Only downloads with a taskId can be stopped by id; a repeated taskId overwrites the
            // earlier entry.
            if (!TextUtils.isEmpty(taskId)) {
                LogUtil.d(TAG, "cache handler with taskId to cache:" + taskId);
                sTaskHandlerMap.put(taskId, new WeakReference<>(handler));
            }
        }

        // When true, both plain and file requests go through client.request; the independent pool
        // and the dnsIpMode default then do not apply.
        boolean useUrlConnection = httpParams.optBoolean("use_url_connection", false);

        if (useUrlConnection) {
            LogUtil.d(TAG, "request with urlconnection, use_url_connection:" + useUrlConnection);
            client.request(method, url, httpParams, body, handler);
        } else {
            if (handler instanceof EjoyFileHttpHandler) {
                EjoyFileHttpHandler eHandler = (EjoyFileHttpHandler) handler;

                LogUtil.d(TAG, "download with okhttp, use_url_connection:" + useUrlConnection);

                // 文件下载 判断是否要独立的线程池 默认是公用okhttp的线程池
                boolean useIndependentPool = httpParams.optBoolean("use_independent_pool", false);
                // getPriorityAsyncHttpClient builds the pool only once, so the thread name and
                // thread_count (default 5) take effect on the first such request only; later
                // values are ignored.
                if (useIndependentPool) {
                    LogUtil.d(TAG, "use_independent_pool is enabled, now use PriorityAsyncHttpClient");
                    String threadName = "sdk_download";
                    int threadCount = httpParams.optInt("thread_count", 5);
                    httpClient = getPriorityAsyncHttpClient(threadName, threadCount);
                }

                String ipMode = httpParams.optString("dnsIpMode");

                // The default is written into the caller's params object, so the download client
                // reads "ipv6" when none was given.
                if (TextUtils.isEmpty(ipMode)) {
                    // 默认ipv6
                    JsonUtil.putString(httpParams, "dnsIpMode", "ipv6");
                }
                LogUtil.d(TAG, "download with ipMode:" + httpParams.optString("dnsIpMode"));
                httpClient.downloadWithOkHttp(method, url, httpParams, body, eHandler);
            } else {
                LogUtil.d(TAG, "request with okhttp, use_url_connection:" + useUrlConnection);
                // Plain requests always use the shared client, even when use_independent_pool is
                // set.
                client.requestWithOkHttp(method, url, httpParams, body, handler);
            }
        }
    }

    /**
     * Returns the file and whether its parent directory exists or could be made. File.mkdirs is
     * tried first. On API 26 and above, Files.createDirectories is tried as a second attempt,
     * because it throws an exception that carries a reason. On failure, the error is sent once as
     * a response and once as an HTTP_EVENT.
     */
    private static Pair<File, Boolean> testFile(String filePath, int cbid) {
        File file = new File(filePath);
        File parent = file.getParentFile();
        String msg = null;
        // The exists() check short-circuits, so mkdirs runs only when the directory is missing.
        boolean res = parent.exists() || parent.mkdirs();
        if(!res) {
            if(Build.VERSION.SDK_INT >= 26) {
                try {
                    Path r = Files.createDirectories(parent.toPath());
                    // createDirectories returns the path on success, so a non-null result counts
                    // as created.
                    res = r != null;
                } catch (Throwable e) {
                    // Couldn't create directory, oh well...
                    String n = e.getClass().getName();
                    String m = e.getMessage();
                    String s = e.toString();
                    String f = filePath;
                    String d = parent.getPath();
                    // Collects exception class, message, toString and both paths into msg, which
                    // then replaces the generic message.
                    msg = "name >> " + n + ", m >> " + m + ", s >> " + s + ", f >> " + f + ", d >> " + d;
                    e.printStackTrace();
                }
            }
        }
        if(!res) {
            try {
                int status = 7011014;  // FILE_ERROR
                JSONObject statusJson = new JSONObject();
                statusJson.put("status", status);
                // msg stays null below API 26 or when no exception was caught, so the message
                // falls back to "FILE_ERROR".
                statusJson.put("message", TextUtils.isEmpty(msg) ? "FILE_ERROR" : msg);
                LuaCall.onAsyncCallResponse(cbid, statusJson, null);

                JSONObject fileJson = new JSONObject();
                fileJson.put("file", file.getPath());
                // received -1 is the same end-of-progress marker that sendProgressFinished sends.
                fileJson.put("received", -1);

                Log.w(TAG, "test failed:" + file.getPath());
                FenveVio.getInstance().onLuaCallback(EjoyHttp.HTTP_EVENT, cbid, fileJson, null);

            } catch (JSONException ex) {
            }
        }
        return new Pair<File, Boolean>(file, res);
    }

    // ========== request method ==========
    public static void get(int cbid, JSONObject param, byte[] body) {
        // GET always passes a null body, whatever body the caller supplied.
        request(HttpRequestMethod.GET, cbid, param, null);
    }

    public static void post(int cbid, JSONObject param, byte[] body) {
        request(HttpRequestMethod.POST, cbid, param, body);
    }

    /**
     * An empty url sends nothing, and cbid is then never answered. On success, status is the HTTP
     * code and headers are included; on failure, status is the negative code from getErrorCode.
     * url is echoed in both cases.
     */
    public static void getHeaders(final int cbid, JSONObject param, byte[] body) {
        AsyncHttpClient client = getConfigedClient();

        final String url = param.optString("url");

        JSONObject params = param.optJSONObject("params");

        if (!TextUtils.isEmpty(url)) {
            client.getHeaders(url, params, new GetHeadersHandler() {

                @Override
                public void onFail(Throwable error) {
                    // Any exception while building or sending the reply is swallowed, so cbid gets
                    // no answer.
                    try {
                        JSONObject retObject = new JSONObject();
                        retObject.put("status", getErrorCode(error));
                        retObject.put("url", url);
                        LuaCall.onAsyncCallResponse(cbid, retObject, null);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onSuccess(int statusCode, Map<String, List<String>> headers) {
                    try {
                        JSONObject retObject = new JSONObject();
                        retObject.put("status", statusCode);
                        retObject.put("url", url);
                        retObject.put("headers", headersToJson(headers));
                        LuaCall.onAsyncCallResponse(cbid, retObject, null);
                    } catch (Exception e) {
                    }
                }

            });
        }
    }

    /**
     * Delegates to stopRequest; cbid is answered there only when no task id is given, and is also
     * passed to HttpClient.stopCallWithTaskTags.
     */
    public static void stop(final int cbid, JSONObject param, byte[] body) {
        stopRequest(cbid, param, body);
    }

    // ========== httpResponse handler ==========
    static class EjoyHttpHandler extends HttpResponseHandler {

        /**
         * If a callback runs before onStart, startTime is still 0, so the reported cost equals the
         * current epoch milliseconds and start_time is 0.
         */
        private int cbid;
        private long startTime;

        public EjoyHttpHandler(int cbid) {
            this.cbid = cbid;
        }

        @Override
        public void onStopped() {
            try {
                JSONObject obj = new JSONObject();
                // 7011001 with msg "cancelled" is the status for a stopped request, the same one
                // the file handler uses.
                obj.put("status", 7011001);
                obj.put("msg", "cancelled");
                obj.put("http_ext_params", EjoyHttp.httpExParamsToJson(startTime));
                LuaCall.onAsyncCallResponse(cbid, obj, null);
            } catch (JSONException e) {
            }
        }

        /**
         * HTTP error responses keep their status code, headers and body bytes, in the same shape
         * as onSuccess, so the script tells them apart by status.
         */
        @Override
        public void onFailure(int statusCode, Map<String, List<String>> headers, byte[] responseBody) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("status", statusCode);
                obj.put("headers", headersToJson(headers));
                obj.put("http_ext_params", EjoyHttp.httpExParamsToJson(startTime));
                LuaCall.onAsyncCallResponse(cbid, obj, responseBody);
            } catch (JSONException e) {
            }
        }

        @Override
        public void onSuccess(int statusCode, Map<String, List<String>> headers, byte[] responseBody) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("status", statusCode);
                obj.put("headers", headersToJson(headers));
                obj.put("http_ext_params", EjoyHttp.httpExParamsToJson(startTime));
                LuaCall.onAsyncCallResponse(cbid, obj, responseBody);
            } catch (JSONException e) {
            }
        }

        /**
         * Transport errors carry a negative code from getErrorCode and no headers or body.
         */
        @Override
        public void onFailure(Throwable error) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("status", getErrorCode(error));
                obj.put("http_ext_params", EjoyHttp.httpExParamsToJson(startTime));
                LuaCall.onAsyncCallResponse(cbid, obj, null);
            } catch (JSONException e) {
            }
        }

        /**
         * startTime is taken after super.onStart, and every later callback measures its cost from
         * it.
         */
        @Override
        public void onStart(HttpURLConnection connection) {
            super.onStart(connection);
            this.startTime = System.currentTimeMillis();
        }

    }

    /**
     * Writes the response to a file. Header, progress and end events go through FenveVio as
     * HTTP_EVENT, and the final result goes through LuaCall. Each terminal callback sends the
     * result, then the received -1 marker, then a state update for the listener.
     */
    public static class EjoyFileHttpHandler extends FileHttpResponseHandler {
        // taskid key
        private static ConcurrentHashMap<String, DownloadStateInfo> unfinishDownloadStateMap = new ConcurrentHashMap<String, DownloadStateInfo>();

        /**
         * One static listener, replaced by each registration; while it is null,
         * notifyDownloadStateChanged tracks no state at all.
         */
        private static DownloadStateChangeListener mDownloadStateListener = null;

        /**
         * speed, slice and taskId go to the superclass; taskId is later read back as
         * handler.taskId.
         */
        public EjoyFileHttpHandler(int cbid, File file, double speed, float slice, String checksum, String taskId) {
            super(file, speed, slice, taskId);
            this.cbid = cbid;
            this.checksum = checksum;
        }

        public static void registerDownloadStateChangeListener(DownloadStateChangeListener listener) {
            // 设置回调 直接覆盖
            LogUtil.d(EjoyHttp.TAG, "registerDownloadStateChangeListener:" + listener);
            mDownloadStateListener = listener;
        }

        @Override
        public void onStart(HttpURLConnection connection) {
            super.onStart(connection);
            this.startTime = System.currentTimeMillis();
        }

        /**
         * Reports received 0 and fileCompleteLength as the superclass knows it when the headers
         * arrive.
         */
        @Override
        public void onFileReceivedHeader(Map<String, List<String>> headers) {
            try {
                // 上报文件大小和header
                JSONObject obj = new JSONObject();
                obj.put("file", file.getPath());
                obj.put("received", 0);
                obj.put("total", fileCompleteLength);
                JSONObject extObj = new JSONObject();
                extObj.put("headers", headersToJson(headers));
                obj.put("type", "header");
                obj.put("ext", extObj);
                FenveVio.getInstance().onLuaCallback(HTTP_EVENT, cbid, obj, null);
            } catch (JSONException e) {
            }
        }

        /**
         * Sends the cancelled result, then the end marker, then the failed state; a JSON error
         * returns before the state is reported.
         */
        @Override
        public void onStopped() {
            JSONObject obj = new JSONObject();

            try {
                obj.put("status", 7011001);
                obj.put("msg", "cancelled");
                obj.put("http_ext_params", EjoyHttp.httpExParamsToJson(startTime));
                LuaCall.onAsyncCallResponse(cbid, obj, null);
                sendProgressFinished();
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }

            notifyDownloadStateChanged(this, DownloadStateInfo.STATE_DOWNLOAD_FAILED, obj);
        }

        /**
         * received -1 tells the script that progress for this file has ended; it is sent after the
         * final response on every terminal path.
         */
        private void sendProgressFinished() {
            try {
                JSONObject obj = new JSONObject();
                obj.put("file", file.getPath());
                obj.put("received", -1);
                FenveVio.getInstance().onLuaCallback(HTTP_EVENT, cbid, obj, null);
            } catch (JSONException e) {
            }
        }

        @Override
        public void onProgressChanged(long bytesWritten, long totalSize, Map<String, List<String>> headers) {
            // progressController throttles updates; a skipped tick produces neither an event nor a
            // state change.
            if (!progressController.checkIfProgress()) {
                return;
            }

            JSONObject obj = new JSONObject();

            try {
                obj.put("file", file.getPath());
                obj.put("received", bytesWritten);
                obj.put("total", totalSize);
                // Uses onLossableLuaCallback, whereas the header and end events use onLuaCallback.
                FenveVio.getInstance().onLossableLuaCallback(HTTP_EVENT, cbid, obj, null);
            } catch (JSONException e) {
                return;
            }

            // notifyDownloadStateChanged reads "received" back out of this same JSON.
            notifyDownloadStateChanged(this, DownloadStateInfo.STATE_DOWNLOADING, obj);
        }

        @Override
        public void onSuccess(int statusCode, Map<String, List<String>> headers, File file) {
            JSONObject obj = new JSONObject();

            String downloadState = DownloadStateInfo.STATE_DOWNLOAD_FAILED;

            try {
                boolean checksumSucc = true;

                // Uses exact string equality with FileUtil.md5 output, so the case and format of
                // the supplied checksum must match that output.
                if (!TextUtils.isEmpty(checksum)) {
                    String fileMD5 = FileUtil.md5(file);
                    if (!checksum.equals(fileMD5)) {
                        checksumSucc = false;
                    }
                }

                if (checksumSucc) {
                    obj.put("status", statusCode);
                } else {
                    // status 7009001 表示checksum校验失败
                    statusCode = 7009001;
                    obj.put("status", 7009001);
                }
                obj.put("headers", headersToJson(headers));
                obj.put("http_ext_params", EjoyHttp.httpExParamsToJson(startTime));
                obj.put("total_size", fileCompleteLength);

                LuaCall.onAsyncCallResponse(cbid, obj, null);

                sendProgressFinished();

                if (statusCode == 7009001) {
                    downloadState = DownloadStateInfo.STATE_DOWNLOAD_FAILED;
                } else {
                    downloadState = DownloadStateInfo.STATE_DOWNLOAD_COMPLETE;
                }
            } catch (JSONException e) {
                // A JSON error leaves downloadState unreported to the listener.
                return;
            }

            notifyDownloadStateChanged(this, downloadState, obj);
        }

        @Override
        public void onFailure(Throwable error) {
            JSONObject obj = new JSONObject();

            try {
                obj.put("status", getErrorCode(error));
                // A null message removes the key in org.json, so a listener's errMsg then becomes
                // an empty string via optString.
                obj.put("msg", error.getMessage());
                obj.put("http_ext_params", EjoyHttp.httpExParamsToJson(startTime));
                LuaCall.onAsyncCallResponse(cbid, obj, null);

                sendProgressFinished();
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }

            notifyDownloadStateChanged(this, DownloadStateInfo.STATE_DOWNLOAD_FAILED, obj);
        }

        @Override
        public void onFailure(int statusCode, Map<String, List<String>> headers, File file) {
            JSONObject obj = new JSONObject();

            try {
                // Any 4xx except 408, 429 and 499 deletes the file; other codes leave it on disk.
                // For example, 404 deletes it and 429 keeps it.
                if (statusCode >= 400 && statusCode < 500 && statusCode != 408 && statusCode != 429 && statusCode != 499) {
                    // 客户端错误 直接删除文件
                    LogUtil.w(EjoyHttp.TAG, "onFailure, its 4xx error, need remove file:" + statusCode + ", path:" + file.getPath());

                    this.file.delete();
                }

                obj.put("status", statusCode);
                obj.put("headers", headersToJson(headers));
                obj.put("http_ext_params", EjoyHttp.httpExParamsToJson(startTime));
                LuaCall.onAsyncCallResponse(cbid, obj, null);

                sendProgressFinished();
            } catch (JSONException e) {
                return;
            }

            notifyDownloadStateChanged(this, DownloadStateInfo.STATE_DOWNLOAD_FAILED, obj);
        }

        /**
         * Does nothing without both a listener and a taskId. The first event for a task creates
         * its info. A complete state reports and then removes the entry. A failed entry stays in
         * the map, so a later download with the same taskId starts from that info, keeping its old
         * errCode and errMsg until they are overwritten.
         */
        private static void notifyDownloadStateChanged(EjoyFileHttpHandler handler, String state, JSONObject jsonObject) {
            if (mDownloadStateListener == null || TextUtils.isEmpty(handler.taskId)) {
                return;
            }

            DownloadStateInfo info = unfinishDownloadStateMap.get(handler.taskId);

            // 初始化下
            if (info == null) {
                info = new DownloadStateInfo();
                unfinishDownloadStateMap.put(handler.taskId, info);
            }

            // state is set before updateDownloadingSize so that a complete state forces percent to
            // 100.
            info.state = state;

            if (DownloadStateInfo.STATE_DOWNLOAD_COMPLETE.equals(state)) {
                // 进度文件大小 和 总文件大小 都是总文件大小
                info.updateDownloadingSize(handler.fileCompleteLength, handler.fileCompleteLength);
                LogUtil.d(TAG, "notifyDownloadStateChanged:" + state + ", taskId: " + handler.taskId + ", download listener:" + mDownloadStateListener);
                mDownloadStateListener.onDownloadStateChanged(handler.taskId, info);

                // 同时这里remove掉最后上报的
                unfinishDownloadStateMap.remove(handler.taskId);
            } else if (DownloadStateInfo.STATE_DOWNLOAD_FAILED.equals(state)) {
                // status here is 7011001 for a stop, 7009001 for a checksum mismatch, the HTTP
                // code for an error response, or a negative code from getErrorCode.
                int errorCode = jsonObject.optInt("status");
                String errMsg = jsonObject.optString("msg");
                info.errCode = errorCode;
                info.errMsg = errMsg;

                LogUtil.d(TAG, "notifyDownloadStateChanged:" + state + ", taskId: " + handler.taskId + ", download listener:" + mDownloadStateListener
                    + ", errCode:" + errorCode + ", errMsg:" + errMsg
                );

                mDownloadStateListener.onDownloadStateChanged(handler.taskId, info);
            } else if (DownloadStateInfo.STATE_DOWNLOADING.equals(state)) {
                // The total comes from fileCompleteLength, so percent stays 0 until that length is
                // known.
                long receivedBytes = jsonObject.optLong("received", 0L);
                info.updateDownloadingSize(receivedBytes, handler.fileCompleteLength);

                // Called on every tick that passes the throttle, even when percent is unchanged;
                // the listener can check percentChanged.
                mDownloadStateListener.onDownloadStateChanged(handler.taskId, info);
            }
        }

        private int cbid;
        /**
         * Zero until onStart runs; httpExParamsToJson measures from it.
         */
        private long startTime;
        private String checksum;
    }

    /* 添加证书 */
    public static void addCert(final int cbid, JSONObject param, byte[] body) {
        // The certificate bytes come from body. A missing "name" makes getString throw; that
        // exception is only printed, so cbid is not answered.
        AsyncHttpClient client = getConfigedClient();
        try {
            client.addCert(param.getString("name"), body, new EjoyAddCAHandler(cbid));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* 添加证书callback */
    static class EjoyAddCAHandler implements AddCAHandler {
        /**
         * The reply carries only succ true or false.
         */
        private int cbid;

        EjoyAddCAHandler(int cbid) {
            this.cbid = cbid;
        }

        @Override
        public void onSuccess() {
            try {
                JSONObject obj = new JSONObject();
                obj.put("succ", true);
                LuaCall.onAsyncCallResponse(cbid, obj, null);
            } catch (JSONException ignored) {
            }
        }

        @Override
        public void onFailure() {
            try {
                JSONObject obj = new JSONObject();
                obj.put("succ", false);
                LuaCall.onAsyncCallResponse(cbid, obj, null);
            } catch (JSONException ignored) {
            }
        }
    }

    // ========== static method ==========
    static int getErrorCode(Throwable throwable) {
        // Order matters: SSLException, SocketTimeoutException, UnknownHostException and
        // SocketException are all IOExceptions, and SocketTimeoutException is also an
        // InterruptedIOException. For example, a timeout returns -1002 rather than -1003 or -1006.
        // Anything unmatched returns -1100.
        if (throwable instanceof SSLException) {
            return -1001;
        } else if (throwable instanceof SocketTimeoutException) {
            return -1002;
        } else if (throwable instanceof InterruptedIOException) {
            return -1003;
        } else if (throwable instanceof UnknownHostException) {
            return -1004;
        } else if (throwable instanceof SocketException) {
            return -1005;
        } else if (throwable instanceof IOException) {
            return -1006;
        } else if (throwable instanceof HttpResponseHandler.CustomHttpException) {
            // A CustomHttpException supplies its own code.
            return ((HttpResponseHandler.CustomHttpException) throwable).getCode();
        }
        return -1100;
    }

    // ========== private methods ==========
    private static AsyncHttpClient getConfigedClient() {
        // Built on first use and then reused by every caller.
        if (clientInstance == null) {
            clientInstance = new AsyncHttpClient();
        }
        return clientInstance;
    }

    private static PriorityAsyncHttpClient getPriorityAsyncHttpClient(String threadName, int threadCount) {
        // Only the first call's threadName and threadCount are used.
        if (downloadClientInstance == null) {
            downloadClientInstance = new PriorityAsyncHttpClient(threadName, threadCount);
        }

        return downloadClientInstance;
    }

    /**
     * Keeps only the first value of each header. A null key or an empty value list throws, and
     * that entry is skipped; names that differ only in case stay as separate keys.
     */
    private static JSONObject headersToJson(Map<String, List<String>> headers) {
        JSONObject obj = new JSONObject();
        if (headers != null) {
            for (Map.Entry<String, List<String>> next : headers.entrySet()) {
                try {
                    obj.put(next.getKey(), next.getValue().get(0));
                } catch (Exception ignored) {
                }
            }
        }
        return obj;
    }

    private static JSONObject httpExParamsToJson(long startTime) {
        JSONObject obj = new JSONObject();
        try {
            // cost is the milliseconds elapsed since startTime; start_time is the raw startTime
            // value.
            obj.put("cost", System.currentTimeMillis() - startTime);
            obj.put("start_time", startTime);
        } catch (Exception ignored) {
        }
        return obj;
    }

    /**
     * Public entry point; it replaces any listener set before.
     */
    public static void registerDownloadStateChangeListener(DownloadStateChangeListener listener) {
        EjoyFileHttpHandler.registerDownloadStateChangeListener(listener);
    }

    /**
     * Accepts either a taskIdArr or a single taskId. It marks each registered file handler
     * stopped, cancels tasks queued in the independent pool if that pool exists, and then calls
     * HttpClient.stopCallWithTaskTags with the whole array and cbid.
     */
    static void stopRequest(final int cbid, JSONObject param, byte[] body) {
        String taskId = param.optString("taskId");
        JSONArray taskIdArr = param.optJSONArray("taskIdArr");

        if (taskIdArr == null || taskIdArr.length() == 0) {
            if (TextUtils.isEmpty(taskId)) {
                LogUtil.w(TAG, "stopRequest failed, taskId is nil");
                callbackStopResult(cbid, false, "task id is null");
                return;
            }

            // 为了统一逻辑 这里也构造个
            taskIdArr = new JSONArray();
            taskIdArr.put(taskId);
        }

        int count = taskIdArr.length();
        LogUtil.d(TAG, "stopRequest taskId arr size:" + count + ", for cbId:" + cbid);

        for (int index = 0; index < count; index++) {
            String taskIdTemp = taskIdArr.optString(index);
            if (TextUtils.isEmpty(taskIdTemp)) {
                continue;
            }

            // Unregistered ids are skipped here but are still passed, inside the whole array, to
            // cancelQueuedTask and stopCallWithTaskTags.
            if (!sTaskHandlerMap.containsKey(taskIdTemp)) {
                continue;
            }

            // get() returns null once the handler has been collected.
            HttpResponseHandler handler = sTaskHandlerMap.get(taskIdTemp).get();

            if (handler != null && (handler instanceof FileHttpResponseHandler)) {
                ((FileHttpResponseHandler) handler).setStopped();
            }
        }

        // Runs only if a download with use_independent_pool has ever created the pool.
        if (downloadClientInstance != null) {
            downloadClientInstance.cancelQueuedTask(taskIdArr);
        }

        HttpClient.stopCallWithTaskTags(taskIdArr, cbid);
    }

    /**
     * Sends succ and msg to cbid; any JSON error is ignored.
     */
    static private void callbackStopResult(int cbid, boolean succ, String msg) {
        try {
            LogUtil.d(TAG, "callbackStopResult cbid:" + cbid);
            JSONObject obj = new JSONObject();
            obj.put("succ", succ);
            obj.put("msg", msg);
            LuaCall.onAsyncCallResponse(cbid, obj, null);
        } catch (JSONException ignored) {
        }
    }

    /**
     * Removing the entry here is the only way entries leave sTaskHandlerMap.
     */
    public static void onTaskFinish(String taskId) {
        if (TextUtils.isEmpty(taskId)) {
            LogUtil.d(TAG, "onTaskFinish skip, taskid is null");
            return;
        }

        LogUtil.d(TAG, "onTaskFinish:" + taskId);

        sTaskHandlerMap.remove(taskId);
    }

    /**
     * Calls the handler's onStopped, which for a file handler sends the cancelled result and the
     * failed state; the map entry is kept.
     */
    public static void notifyTaskStopped(String taskId) {
        if (TextUtils.isEmpty(taskId)) {
            LogUtil.d(TAG, "notifyTaskResult skip, taskid is null");
            return;
        }

        WeakReference<HttpResponseHandler> handlerRef = sTaskHandlerMap.get(taskId);
        HttpResponseHandler handler = null;
        if (handlerRef != null) {
            handler = handlerRef.get();
        }
        if (handler != null) {
            handler.onStopped();
        }
    }

    /**
     * Each key is optional and is applied through static or singleton setters, so it affects every
     * client, not one request.
     */
    public static void updateConfig(JSONObject param) {
        if (param == null) {
            LogUtil.w(TAG, "updateConfig failed, config params is null");
            return;
        }

        LogUtil.i(TAG, "updateConfig:" + param);
        // 读缓冲buffersize配置
        if (param.has("read_buffer_size_bytes")) {
            int bufferSize = param.optInt("read_buffer_size_bytes", 0);
            // Zero or negative sizes are ignored.
            if (bufferSize > 0) {
                HttpResponseHandler.updateReadBufferSize(bufferSize);
            }
        }

        // 这里只支持limit limitInterval同时设置
        if (param.has("limit_speed") && param.has("limit_interval")) {
            // The defaults 0 and 1 apply only when the values are present but not numeric.
            float speed = (float) param.optDouble("limit_speed", 0.0);
            float interval = (float) param.optDouble("limit_interval", 1.0);
            HttpLimitSpeed.getInstance().setLimit(speed, interval);
        }

        if(param.has("progress_notify_interval")) {
            int v = param.optInt("progress_notify_interval", 0);
            // Zero or negative intervals are ignored.
            if(v > 0) {
                EjoyFileHttpHandler.updateProgressNotifyInterval(v);
            }
        }

    }


}
