/*
 * Sends stat-log batches over HTTP. Each batch of JSON strings is wrapped with a header and
 * environment sections, UTF-8 encoded, gzipped and POSTed. The outcome goes both to the
 * RequestStats counters and to the listener. A single event takes the same path as a list of one.
 */
package cn.melbenex.sdk.aclog;

import cn.melbenex.sdk.envinfo.AccountInfo;
import cn.melbenex.sdk.envinfo.ChannelInfo;
import cn.melbenex.sdk.envinfo.EnvironmentInfo;
import cn.melbenex.sdk.envinfo.GameInfo;
import cn.melbenex.sdk.envinfo.ReportInfo;
import cn.melbenex.sdk.envinfo.RequestStats;
import cn.melbenex.sdk.utils.GzipUtils;
import cn.melbenex.sdk.xdata.XDataSdkImpl;

import com.fenvevio.aclog.aclog.IAcLogReport;
import com.fenvevio.aclog.aclog.IAcLogReportListener;
import com.google.gson.GsonBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Collections;

/**
 * Posts events to AgaConfig.apiServer: one gzip-compressed JSON body per batch, holding the
 * report header (ReportInfo), the game, channel, account and device facts, and the events under
 * "data". HTTP 200 is success. Each request is counted in RequestStats.
 */
class XDataAcLogReport implements IAcLogReport {

    /**
     * Applies to both connecting and reading, so a stalled server can hold one upload for about 30
     * s before it fails.
     */
    private static final int TIMEOUT_MILLIS = 15 * 1000;

    @Override
    public void upload(String content, IAcLogReportListener listener) {
        upload(Collections.singletonList(content), listener);
    }

    @Override
    public void upload(Collection<String> contents, IAcLogReportListener listener) {
        // Counted before any work, so a batch that fails while its body is built still counts as a
        // request.
        RequestStats.getInstance().incrementRequestCount();
        HttpURLConnection connection = null;
        try {
            // A content string that isn't a JSON object makes buildBody throw, which fails the
            // whole batch through the catch below.
            byte[] body = GzipUtils.gzipCompress(buildBody(contents).getBytes(StandardCharsets.UTF_8));
            connection = (HttpURLConnection) new URL(XDataSdkImpl.getInstance().getConfig().apiServer).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setRequestProperty("Content-Encoding", "gzip");
            // Closing the stream before getResponseCode finishes sending the request body.
            try (OutputStream os = connection.getOutputStream()) {
                os.write(body);
            }
            int code = connection.getResponseCode();
            // Any status except 200, even another 2xx such as 204, counts as a failure.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("collector answered HTTP " + code);
            }
            RequestStats.getInstance().incrementSuccess();
            listener.onUploadSuccess();
        } catch (Exception e) {
            RequestStats.getInstance().incrementFailure();
            listener.onUploadFailed(e);
        } finally {
            if (connection != null) {
                // Releases the connection whether or not the upload succeeded.
                connection.disconnect();
            }
        }
    }

    static String buildBody(Collection<String> contents) throws Exception {
        JSONObject body = new JSONObject();
        // Only fields marked @Expose on ReportInfo are serialised. Gson's output is parsed again
        // so the header nests as an object, not a quoted string.
        body.put("header", new JSONObject(new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
                .toJson(ReportInfo.getInstance())));
        body.put("game", new GameInfo().toJson());
        body.put("channel", new ChannelInfo().toJson());
        body.put("account", new AccountInfo().toJson());
        body.put("device", new EnvironmentInfo().getCompleteObject());
        JSONArray data = new JSONArray();
        for (String content : contents) {
            data.put(new JSONObject(content));
        }
        body.put("data", data);
        return body.toString();
    }
}
