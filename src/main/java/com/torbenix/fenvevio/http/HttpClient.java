/*
 * Sends HTTP requests for a caller-supplied handler through two stacks: HttpURLConnection for
 * request and getHeaders, and shared OkHttp clients for requestHead, requestWithOkHttp and
 * downloadWithOkHttp. Extra root certificates registered with addCert are kept in a static map
 * keyed by domain. createCACertContext combines them with the platform's default trust manager
 * into one cached SSLContext. The HttpURLConnection path takes that context as a socket factory
 * when an instance is constructed, and the OkHttp path takes it when the shared HTTPS client is
 * first built. Each OkHttp request derives a client from a static base client and applies
 * timeouts, redirects, DNS mode and optional gzip from the params JSON. Downloads with a range
 * header first send a HEAD request to learn the full size and validator, then send the ranged GET;
 * calls tagged with a taskId can be cancelled through stopCallWithTaskTags.
 */
package com.torbenix.fenvevio.http;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import com.torbenix.fenvevio.EjoyHttp;
import com.torbenix.fenvevio.LuaCall;
import com.torbenix.fenvevio.utils.LogUtil;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @brief HttpClient for http download
 */
public abstract class HttpClient {

    private static final String TAG = "HttpClient";
    //default connection timeout
    public static int DEFAULT_CONNECTION_TIMEOUT = 1000 * 10;

    //default data retrieval timeout
    public static int DEFAULT_READ_TIMEOUT = 1000 * 20;

    /**
     * Default for followRedirects. Like the two timeouts above (10 s connect, 20 s read), these
     * defaults are public and mutable, and each request reads them only when params lacks the
     * matching key.
     */
    public static boolean DEFAULT_FOLLOW_REDIRECT_ENABLED = true;
    /**
     * Sent as User-Agent by both addHeaders overloads whenever the caller's headers hold no key
     * spelled exactly User-Agent.
     */
    public static final String DEFAULT_USER_AGENT = "FenveVio-http-client";

    /**
     * Default for the dnsIpMode param, handed to DnsSelector.byName whenever an OkHttp client is
     * built.
     */
    public static String DEFAULT_DNS_IP_MODE = "system";

    /**
     * Sets the static socket factory for the HttpURLConnection path, but only when addCert has
     * already stored a certificate. With none stored, createCACertContext returns null and factory
     * keeps its previous value. On API 19 and below the factory is wrapped in
     * TLSKitKatSocketFactory.
     */
    public HttpClient() {
        SSLContext context = createCACertContext();
        if (null != context) {
            if (Build.VERSION.SDK_INT > 19) {
                factory = context.getSocketFactory();
            } else {
                factory = new TLSKitKatSocketFactory(context.getSocketFactory());
            }
        }
    }

    /**
     * Copies caller headers onto an OkHttp request builder and skips Content-Type, because on this
     * path the RequestBody carries the content type. builder.header replaces any earlier value
     * with the same name.
     */
    private void addHeaders(Request.Builder con, JSONObject header) {
        boolean hasUA = false;

        if (header != null) {
            Iterator it = header.keys();

            while (it.hasNext()) {
                String key = (String) it.next();
                String value = header.optString(key);

                if (value != null && !"Content-Type".equals(key)) {
                    con.header(key, value);
                }

                // The comparison is case-sensitive, so only a key spelled exactly User-Agent
                // suppresses the default header below.
                if ("User-Agent".equals(key)) {
                    hasUA = true;
                }
            }
        }

        if (!hasUA) {
            con.header("User-Agent", DEFAULT_USER_AGENT);
        }
    }

    /**
     * pass headers to connection
     *
     * @param con
     * @param header
     */
    private void addHeaders(URLConnection con, JSONObject header) {
        // Follows the same rules as the OkHttp overload. Here Content-Type is set later by
        // request, from params, and only for POST and PUT.
        boolean hasUA = false;

        if (header != null) {
            Iterator it = header.keys();

            while (it.hasNext()) {
                String key = (String) it.next();
                String value = header.optString(key);

                if (value != null && !"Content-Type".equals(key)) {
                    con.setRequestProperty(key, value);
                }

                if ("User-Agent".equals(key)) {
                    hasUA = true;
                }
            }
        }

        if (!hasUA) {
            con.setRequestProperty("User-Agent", DEFAULT_USER_AGENT);
        }
    }

    private static final String tag = "fenvevioHttp";
    /**
     * Custom trust managers filled by addCert. The domain key only prevents duplicates, because
     * the combined trust manager tries every entry for every server regardless of domain.
     */
    private static Map<String, X509TrustManager> trustManagers;
    /**
     * Built once by createCACertContext and then reused. Its trust manager reads trustManagers at
     * handshake time, so certificates added after the build still take part.
     */
    private static SSLContext sslContext;
    /**
     * Used by request for HTTPS connections and assigned only in the constructor.
     */
    private static SSLSocketFactory factory;
    /**
     * Base clients shared by all OkHttp requests. Clients made with newBuilder share their
     * dispatcher and connection pool, which lets stopCallWithTaskTags reach calls made through
     * derived clients.
     */
    private static OkHttpClient sHttpsClient = null;
    private static OkHttpClient sHttpClient = null;

    /**
     * Returns null while no custom certificate is stored, so callers fall back to default TLS
     * handling.
     */
    private static SSLContext createCACertContext() {
        if (trustManagers == null || trustManagers.size() == 0) {
            return null;
        }
        // Only the first successful build runs. If it fails, sslContext stays null and the next
        // call tries again.
        if (null == sslContext) {
            try {
                X509TrustManager defaultTm = null;

                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory
                        .getDefaultAlgorithm());
                // A null KeyStore initialises the factory with the platform's system CA store,
                // which becomes the fallback manager.
                tmf.init((KeyStore) null);

                for (TrustManager tm : tmf.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        defaultTm = (X509TrustManager) tm;
                        break;
                    }
                }

                if (null != defaultTm) {
                    final X509TrustManager defaultManager = defaultTm;
                    final X509TrustManager finalDefaultTm = defaultTm;
                    TrustManager tm = new X509TrustManager() {

                        @Override
                        public X509Certificate[] getAcceptedIssuers() {
                            return finalDefaultTm.getAcceptedIssuers();
                        }

                        // Accepts the chain as soon as any custom manager accepts it, trying them
                        // in HashMap order and swallowing each rejection. If none accepts, the
                        // default manager decides, and its CertificateException fails the
                        // handshake.
                        @Override
                        public void checkServerTrusted(X509Certificate[] chain, String authType)
                                throws CertificateException {
                            boolean checked = false;
                            for (String key : trustManagers.keySet()) {
                                try {
                                    trustManagers.get(key).checkServerTrusted(chain, authType);
                                    checked = true;
                                    LogUtil.i(tag, "use custom cert");
                                    break;
                                } catch (CertificateException e) {
                                    // try the next custom trust manager
                                }
                            }

                            if (!checked) {
                                LogUtil.i(tag, "use default cert");
                                defaultManager.checkServerTrusted(chain, authType);
                            }
                        }

                        @Override
                        public void checkClientTrusted(X509Certificate[] chain, String authType)
                                throws CertificateException {
                            finalDefaultTm.checkClientTrusted(chain, authType);
                        }
                    };
                    // The context holds only the combined trust manager; the null key managers and
                    // null random source let the installed providers supply defaults.
                    final SSLContext x = SSLContext.getInstance("TLS");
                    x.init(null, new TrustManager[] { tm }, null);
                    sslContext = x;
                } else {
                    Log.e(tag, "defaultTm is null");
                    return null;
                }

            } catch (Exception e) {
                // Any failure is logged, and the method returns sslContext, still null, instead of
                // throwing.
                e.printStackTrace();
                Log.e(tag, "createCACertContext fail");
            }
        }
        return sslContext;
    }

    /**
     * HTTPS URLs get sHttpsClient, built on first use with the custom SSL context, but only if
     * addCert has stored a certificate. Otherwise, and for plain HTTP, the shared sHttpClient is
     * used. Each base client is built once, so ipMode affects only the first build of sHttpClient,
     * and per-request clients set DNS again anyway.
     */
    public static OkHttpClient getOkHttpClient(String url, String ipMode) {

        OkHttpClient client = null;
        if (URLUtil.isHttpsUrl(url)) {
            if (sHttpsClient == null) {
                SSLContext context = createCACertContext();
                if (null != context) {
                    // cache(null) turns off OkHttp's response cache for this client and every
                    // client derived from it.
                    OkHttpClient.Builder builder = new OkHttpClient.Builder().cache(null);
                    builder.sslSocketFactory(context.getSocketFactory());
                    sHttpsClient = builder.build();
                }
            }
            client = sHttpsClient;
        }
        if(null == client){
            if (sHttpClient == null) {
                sHttpClient = new OkHttpClient.Builder().
                        dns(DnsSelector.byName(ipMode)).
                        cache(null).build();
            }
            client = sHttpClient;
        }
        return client;
    }

    /**
     * Cancels queued and then running calls whose request tag, converted with String.valueOf,
     * equals any string in the array. The map serves only as a set of wanted tags.
     */
    private static void stopCallWithTagOkHttp(OkHttpClient client, JSONArray array) {
        int count = array.length();
        Map<String, Object> tagMap = new HashMap<>();
        for (int i = 0; i < count; i++) {
            tagMap.put(array.optString(i), true);
        }
        List<Call> calls = client.dispatcher().queuedCalls();
        long queuedCount = calls != null ? calls.size() : 0;
        if (queuedCount > 0) {
            for (Call call : calls) {
                if (tagMap.containsKey(String.valueOf(call.request().tag()))) {
                    call.cancel();
                }
            }
        }

        calls = client.dispatcher().runningCalls();
        queuedCount = calls != null ? calls.size() : 0;
        if (queuedCount > 0) {
            for (Call call : calls) {
                // A cancelled running call fails inside execute, so requestWithOkHttp reaches its
                // catch and reports through handler.onFailure.
                if (tagMap.containsKey(String.valueOf(call.request().tag()))) {
                    call.cancel();
                }
            }
        }
    }

    /**
     * Cancels only on sHttpsClient when it exists, otherwise on sHttpClient. It then reports succ
     * true to the Lua callback whether or not any call matched. A JSONException while building
     * that reply is ignored, and in that case the callback gets nothing.
     */
    public static void stopCallWithTaskTags(JSONArray array, int callback) {
        if (sHttpsClient != null) {
            stopCallWithTagOkHttp(sHttpsClient, array);
        } else if (sHttpClient != null) {
            stopCallWithTagOkHttp(sHttpClient, array);
        }
        try {
            JSONObject res = new JSONObject();
            res.put("succ", true);
            LuaCall.onAsyncCallResponse(callback, res, null);
        } catch (JSONException e) {

        }
    }

    /**
     * to add another root cert
     *
     * @param cert certification file
     */
    public void addCert(String domain,byte[] cert, AddCAHandler handler) {
        // Null or empty bytes go straight to handler.onFailure.
        if (null != cert && cert.length != 0) {
            try {
                if(null == trustManagers){
                    trustManagers = new HashMap<>();
                }
                // A domain already registered returns without calling either handler method, and
                // the existing manager is kept.
                if(trustManagers.containsKey(domain)){
                    Log.i(tag,"duplicate ca");
                    return;//已有ca
                }
                // Parses one X.509 certificate from the bytes. A parse error lands in the catch
                // below and calls onFailure.
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                InputStream fis = new ByteArrayInputStream(cert);
                if (fis.available() < 0) {
                    handler.onFailure();
                    return;
                }
                Certificate ca;
                ca = cf.generateCertificate(fis);
                // creating a KeyStore containing our trusted CAs
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                keyStore.load(null, null);
                // Each domain gets its own one-entry store, so the same alias can be reused every
                // time.
                keyStore.setCertificateEntry("ca", ca);

                // creating a TrustManager that trusts the CAs in our KeyStore
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory
                        .getDefaultAlgorithm());
                tmf.init(keyStore);
                X509TrustManager trustManager = null;
                for (TrustManager tm : tmf.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        trustManager = (X509TrustManager) tm;
                        break;
                    }
                }
                // Once this manager is stored, the next createCACertContext call returns a context
                // instead of null.
                if (null != trustManager) {
                    trustManagers.put(domain, trustManager);
                    handler.onSuccess();
                } else {
                    handler.onFailure();
                }

            } catch (Exception e) {
                e.printStackTrace();
                handler.onFailure();
            }

        } else {
            handler.onFailure();
        }
    }

    /**
     * With a non-empty range header, this first asks the server for the full size through
     * requestHead. An invalid size aborts with error 7011012 before any GET is sent. Otherwise the
     * HEAD result goes to the handler before the GET starts.
     */
    public void downloadWithOkHttp(HttpRequestMethod method, String url, JSONObject params, byte[] postData, EjoyHttp.EjoyFileHttpHandler handle) {
        JSONObject headers = params.optJSONObject("headers");
        if(null != headers) {
            String range = headers.optString("range");
            if (!TextUtils.isEmpty(range)) {
                LogUtil.d(TAG, "downloadWithOkHttp use with range:" + range);
                FileHttpResponseHandler.HeadRequestResult headRequestResult = requestHead(url, params);
                if (!headRequestResult.isCompleteSizeValid()) {
                    handle.onFailure(7011012, headRequestResult.headersMap, handle.file);
                    LogUtil.w(TAG, "downloadWithOkHttp failed, code:" + 7011012);
                    return;
                } else {
                    LogUtil.d(TAG, "downloadWithOkHttp get complete size succ, now update response header");
                    handle.onHeadRequestResponseReceived(headRequestResult);
                    // param_if_range holds the validator recorded for the earlier partial file. If
                    // it differs from the if-range value taken from the HEAD response, range and
                    // if-range are removed and the file is deleted, turning the GET into a full
                    // download. The removal edits the same headers object that requestWithOkHttp
                    // later reads from params.
                    String curIfRange = params.optString("param_if_range");
                    if (!TextUtils.isEmpty(curIfRange)) {
                        if (!TextUtils.equals(curIfRange, headRequestResult.ifRangeField)) {
                            LogUtil.w(TAG, "downloadWithOkHttp etag check failed, cur request:" + curIfRange + ", resp:" + headRequestResult.ifRangeField);
                            headers.remove("if-range");
                            headers.remove("range");
                            handle.file.delete();
                        }
                    }
                }
            }
        }
        requestWithOkHttp(method, url, params, postData, handle);
    }

    /**
     * get all headers without body
     *
     * @param url , the url to be requested
     * @param params , request parameters
     * <table >
     * <tr><td width="180">
     * key </td><td width="330">Description</td></tr>
     * <tr><td>connectionTimeout</td><td>(optional) timeout in ms, default is 10000ms</td></tr>
     * <tr><td> dataRetrievalTimeout </td><td> (optional) data retrieval timeout in ms </td></tr>
     * <tr><td> followRedirects </td><td> (optional) weather to automatically follow redirects, default is true </td></tr>
     * </table>
     * @param handler
     */
    public void getHeaders(String url, JSONObject params, GetHeadersHandler handler) {
        // Uses a plain HttpURLConnection with no custom headers and no custom socket factory. Any
        // exception, including connect or read timeouts, goes to handler.onFail.
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            con.setRequestMethod("HEAD");
            con.setConnectTimeout(params.optInt("connectionTimeout", HttpClient.DEFAULT_CONNECTION_TIMEOUT));
            con.setReadTimeout(params.optInt("dataRetrievalTimeout", HttpClient.DEFAULT_READ_TIMEOUT));
            con.setUseCaches(false);
            con.setInstanceFollowRedirects(params.optBoolean("followRedirects", HttpClient.DEFAULT_FOLLOW_REDIRECT_ENABLED));

            handler.onSuccess(con.getResponseCode(), con.getHeaderFields());

        } catch (Exception e) {
            handler.onFail(e);
        }
    }

    /**
     * do request
     *
     * @param method
     * @param url the url to be requested, REQUIRED
     * @param params , REQUIRED
     * <table >
     * <tr><td width="180">
     * key </td><td width="330">Description</td></tr>
     * <tr><td>connectionTimeout</td><td>(optional) timeout in ms, default is 10000ms</td></tr>
     * <tr><td> headers </td><td> (optional) custom headers </td></tr>
     * <tr><td> dataRetrievalTimeout </td><td> (optional) data retrieval timeout in ms </td></tr>
     * <tr><td> followRedirects </td><td> (optional) weather to automatically follow redirects, default is true </td></tr>
     * </table>
     * @param postData ,data to be uploaded,can be null, it will be ignored if request method is GET
     * @param handler
     */
    public void request(HttpRequestMethod method, String url, JSONObject params, byte[] postData, HttpResponseHandler handler) {
        // Runs the whole exchange on the calling thread in this order: configure, handler.onStart,
        // write the body, handler.processResponse, handler.onFinish. Any exception goes to
        // onFailure, and the finally block disconnects whenever a connection was opened.
        URL aURL;
        HttpURLConnection con = null;
        try {
            aURL = new URL(url);
            if (URLUtil.isHttpsUrl(url)) {
                con = (HttpsURLConnection) aURL.openConnection();
                // factory is set only when the constructor found a custom certificate; without it
                // the platform's default HTTPS socket factory applies.
                if (null != factory) {
                    ((HttpsURLConnection) con).setSSLSocketFactory(factory);
                }
            } else {
                con = (HttpURLConnection) aURL.openConnection();
            }
            con.setConnectTimeout(params.optInt("connectionTimeout", HttpClient.DEFAULT_CONNECTION_TIMEOUT));
            con.setReadTimeout(params.optInt("dataRetrievalTimeout", HttpClient.DEFAULT_READ_TIMEOUT));
            con.setUseCaches(false);
            con.setInstanceFollowRedirects(params.optBoolean("followRedirects", HttpClient.DEFAULT_FOLLOW_REDIRECT_ENABLED));
            con.setRequestMethod(method.toString());
            con.setDoInput(true);
            addHeaders(con, params.optJSONObject("headers"));
            // onStart receives the configured connection before any body is written.
            handler.onStart(con);

            // postData must be non-null for POST and PUT, because its length is read here. For
            // other methods it is ignored.
            if (method == HttpRequestMethod.POST || method == HttpRequestMethod.PUT) {
                con.setDoOutput(true);
                con.setRequestProperty("Content-Type", params.optString("Content-Type"));
                con.setRequestProperty("Content-Length", Long.toString(postData.length));
                // Fixed-length streaming sends exactly postData.length bytes without the
                // connection buffering the whole body.
                con.setFixedLengthStreamingMode(postData.length);
                OutputStream out = con.getOutputStream();
                out.write(postData);
            }
            handler.processResponse(con);
            handler.onFinish(con);
            try {
                con.getInputStream().close();
            } catch (IOException ignored) {
                // error statuses have no input stream; disconnect in finally still releases it
            }
        } catch (IOException ioe) {
            handler.onFailure(ioe);
            ioe.printStackTrace();
        } catch (Throwable e) {
            handler.onFailure(e);
            e.printStackTrace();
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }

    /**
     * Sends a HEAD request through a client derived from the shared base and returns what it
     * learned. On any failure, the result keeps the field values it had when created, and
     * downloadWithOkHttp then tests it with isCompleteSizeValid.
     */
    public FileHttpResponseHandler.HeadRequestResult requestHead(String url, JSONObject params) {
        FileHttpResponseHandler.HeadRequestResult result = new FileHttpResponseHandler.HeadRequestResult();
        int connectionTimeout = params.optInt("connectionTimeout", HttpClient.DEFAULT_CONNECTION_TIMEOUT);
        int readTimeout = params.optInt("dataRetrievalTimeout", HttpClient.DEFAULT_READ_TIMEOUT);
        String ipMode = params.optString("dnsIpMode", DEFAULT_DNS_IP_MODE);

        OkHttpClient okHttpClient = HttpClient.getOkHttpClient(url, ipMode);
        OkHttpClient newOkHttpClient = okHttpClient;
        LogUtil.d(TAG, "dnsIpMode:" + ipMode);
        boolean followRedirects = params.optBoolean("followRedirects", HttpClient.DEFAULT_FOLLOW_REDIRECT_ENABLED);
        newOkHttpClient = newOkHttpClient.newBuilder().
                connectTimeout(connectionTimeout, TimeUnit.MILLISECONDS).
                readTimeout(readTimeout, TimeUnit.MILLISECONDS).
                followRedirects(followRedirects).
                dns(DnsSelector.byName(ipMode)).
                build();
        Request.Builder head_request_builder = new Request.Builder();
        head_request_builder = head_request_builder.url(url);
        // Asks for an uncompressed response so that Content-Length is the real byte count. Without
        // this, OkHttp's transparent gzip could make the server report the compressed length.
        head_request_builder.header("Accept-Encoding", "identity");
        Request head_request = head_request_builder.head().build();

        Response response = null;
        ResponseBody body = null;
        try {
            response = newOkHttpClient.newCall(head_request).execute();
            body = response.body();
            // A missing or non-numeric Content-Length makes parseLong throw, so none of the result
            // fields below are set.
            long headerCompleteSize = Long.parseLong(response.header("Content-Length"));
            String eTag = response.header("ETag");
            String lastModified = response.header("Last-Modified");
            Map<String, List<String>> headersMap = response.headers().toMultimap();
            LogUtil.d(TAG, "requestCompleteLength size:" + headerCompleteSize);
            result.completeSize = headerCompleteSize;
            result.eTag = eTag;
            result.lastModified = lastModified;
            result.setIfRangeField(eTag, lastModified);
            result.headersMap = headersMap;
        } catch (Exception e) {
            LogUtil.w(TAG, "requestCompleteLength failed:" + e.getMessage());
            e.printStackTrace();
        } finally {
            // Closing the body releases the connection even though a HEAD response has no content.
            if (null != body) {
                body.close();
            }
        }
        return result;
    }

    /**
     * Derives a per-request client from the shared base, builds a GET or POST, runs it
     * synchronously on the calling thread and hands the Response to handler.processResponse. Any
     * error reaches handler.onFailure; if the handler reports it was stopped, the error is
     * replaced by code 7011001.
     */
    public void requestWithOkHttp(HttpRequestMethod method, String url, JSONObject params, byte[] postData, HttpResponseHandler handler) {
        int connectionTimeout = params.optInt("connectionTimeout", HttpClient.DEFAULT_CONNECTION_TIMEOUT);
        int readTimeout = params.optInt("dataRetrievalTimeout", HttpClient.DEFAULT_READ_TIMEOUT);
        String ipMode = params.optString("dnsIpMode", DEFAULT_DNS_IP_MODE);
        boolean followRedirects = params.optBoolean("followRedirects", HttpClient.DEFAULT_FOLLOW_REDIRECT_ENABLED);
        // use_gzip adds GzipRequestInterceptor to this request's derived client only.
        boolean use_gzip = params.optBoolean("use_gzip", false);
        JSONArray formdata = params.optJSONArray("safe_formdata");
        String taskId = params.optString("taskId", null);
        OkHttpClient okHttpClient = HttpClient.getOkHttpClient(url, ipMode);
        OkHttpClient newOkHttpClient = okHttpClient;
        LogUtil.d(TAG, "dnsIpMode:" + ipMode);
        try {
            OkHttpClient.Builder okHttpBuilder = newOkHttpClient.newBuilder();
			if (use_gzip) {
				okHttpBuilder.addInterceptor(new GzipRequestInterceptor());
			}
			newOkHttpClient = okHttpBuilder.
                    connectTimeout(connectionTimeout, TimeUnit.MILLISECONDS).
                    readTimeout(readTimeout, TimeUnit.MILLISECONDS).
                    followRedirects(followRedirects).
                    dns(DnsSelector.byName(ipMode)).
                    build();
            Request.Builder request_builder = new Request.Builder();

            // Only GET and POST set a URL. For any other method, build() below throws, and the
            // catch reports that through onFailure.
            if (method == HttpRequestMethod.GET) {
                request_builder = request_builder.url(url);
                request_builder = request_builder.get();
            } else if (method == HttpRequestMethod.POST) {
                RequestBody body = null;
                // A non-empty safe_formdata array produces a multipart/form-data body. Items of
                // type file are read from file_path, items of type data are sent as text, and
                // items of any other type or with a missing field are skipped.
                if (null != formdata && formdata.length() > 0) {
                    MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                    for (int i = 0; i < formdata.length(); i++) {
                        JSONObject item = formdata.optJSONObject(i);
                        String type = item.optString("type", "");
                        if ("file".equals(type)) {
                            String filename = item.optString("file_name", null);
                            String path = item.optString("file_path", null);
                            String name = item.optString("name", null);
                            if (null == name || null == filename || null == path) {
                                continue;
                            }
                            // The file is read when the body is written, so a missing path fails
                            // during execute rather than here.
                            builder.addFormDataPart(name, filename, RequestBody.create(MediaType.parse("multipart/form-data"), new File(path)));
                        } else if ("data".equals(type)) {
                            String name = item.optString("name", null);
                            String dataBody = item.optString("data", null);
                            if (null == name || dataBody == null) {
                                continue;
                            }
                            builder.addFormDataPart(name, dataBody);
                        } else {
                            continue;
                        }
                    }
                    body = builder.build();
                } else {
                    // Without form data, the raw postData is sent with the Content-Type from
                    // params. An empty or unparseable type yields a null MediaType.
                    body = RequestBody.create(MediaType.parse(params.optString("Content-Type")), postData);
                }
                request_builder = request_builder.url(url);
                request_builder = request_builder.post(body);
            }
            // stopCallWithTaskTags matches this tag to cancel the call.
            if(!TextUtils.isEmpty(taskId)){
                request_builder.tag(taskId);
            }
            addHeaders(request_builder, params.optJSONObject("headers"));
            // onStart and onFinish get null because this path has no connection object to pass.
            handler.onStart(null);
            Request request = request_builder.build();
            Response response = newOkHttpClient.newCall(request).execute();
            handler.processResponse(response);
            handler.onFinish(null);
        } catch (Throwable e) {
            handler.onFailure(handler.isStopped() ? new HttpResponseHandler.CustomHttpException(7011001, "cancelled") : e);
        }
    }

}
