/*
 * Performs HTTP GET, HEAD and POST requests for the payment library and reports each result
 * through a per-instance response code, which is either an HTTP status or one of the negative ERR_
 * constants. GET and HEAD go through an Apache HttpClient built by buildDefalutHttpClient, which
 * adds the APN proxy, timeouts, gzip handling and a TLS socket factory with hostname checks; POST
 * picks HttpClient or HttpsURLConnection by platform level. getBodyByHttpClientPost wraps a POST
 * in NativeApi calls and remote start and end logs. The in-flight client or connection is kept in
 * fields so cancel() from another thread can abort it, and each POST path clears the cancel flag
 * and those fields when it finishes. GET bodies can chain through WML or Location redirects by
 * recursion, and cookies are shared with the WebView CookieManager.
 */
package com.brivovia.payment.lib.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.URLUtil;

import com.brivovia.apmsdk.framework.common.Prefs;
import com.brivovia.payment.lib.global.GlobalVars;
import com.brivovia.payment.lib.logger.Logs;
import com.brivovia.payment.lib.utils.APNUtil;
import com.brivovia.apmsdk.framework.common.webtools.ParameterUtil;
import com.brivovia.payment.sdk.NativeApi;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.GZIPInputStream;

import javax.crypto.IllegalBlockSizeException;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.AllClientPNames;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpConnection {

    public static final String TAG = "HttpConnection";

    /**
     * Negative codes stored in _responseCode when no HTTP status is available, so callers can tell
     * them apart from real statuses, which are positive.
     */
    public final static int ERR_NO_NEWORK = -1;
    public static final int ERR_NO_RESPONSE = -2;
    public static final int ERR_TIME_OUT = -3;
    public static final int ERR_CANCEL = -4;
    private final static String CLASS_NAME = "HttpConnection";
    /**
     * Connect and read timeouts in milliseconds; getTIMEOUT picks the 40000 value when APNUtil
     * says a proxy is needed and 20000 otherwise.
     */
    private final static int TIMEOUT = 20000;
    private final static int TIMEOUT_CMWAP = 40000;
    private final static String CHARSET_UTF8 = "UTF-8";
    protected static final String HEADER_CONTENT_TYPE = "content-type";

    protected final static String ACCEPT_ENCODING_GZIP = "gzip";
    protected final static String HEADER_ACCEPT_ENCODING = "Accept-Encoding";
    protected final static String CONTENT_TYPE_X_WWW_FORM_URLENCODED = "application/x-www-form-urlencoded";

    private final static String HEADER_LOCATION = "location";

    /**
     * Shared by every client and connection this class builds: set on each MySSLSocketFactory and
     * each HttpsURLConnection, and run explicitly in MySSLSocketFactory.createSocket.
     */
    private static X509HostnameVerifier hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;

    public int getResponseCode() {
        return _responseCode;
    }

    /**
     * Unlike _responseCode, this is only written when a real response arrives, so after a failure
     * it still holds the last HTTP status, or -1 if there has been none.
     */
    public int getHttpStatusCode() {
        return _httpStatusCode;
    }

    /**
     * Result of the last request: an HTTP status or one of ERR_NO_NEWORK, ERR_NO_RESPONSE or
     * ERR_CANCEL, written by the request methods below.
     */
    protected int _responseCode;

    /**
     * Must not be null, because several methods call userAgent.length() directly; an empty string
     * means no User-Agent parameter is set.
     */
    protected String userAgent = "";
    /**
     * Resolved once in the constructor; GET and HEAD set it as DEFAULT_PROXY, replacing the one
     * checkAndSettingProxy may have set, so a later APN change is not seen by this instance.
     */
    protected HttpHost proxy = null;
    protected Context _context = null;
    /**
     * Holds the last Location header seen by getBodyStrWithRedirect; inside that method and
     * getBodyStrByGet a local variable of the same name holds the WML redirect instead.
     */
    private String redirectUrl = null;
    private int _httpStatusCode = -1;
    /**
     * The in-flight POST connection or client, kept in fields so cancel() can close it from
     * another thread; both POST paths reset them to null in finally.
     */
    private HttpsURLConnection _httpUrlConnection = null;
    private HttpClient _httpClient = null;
    /**
     * Set by cancel(); the POST paths check it before sending and in their catch and finally
     * blocks, turning any outcome into ERR_CANCEL, and then reset it so it only affects one
     * request.
     */
    private boolean _isCancel = false;

    /**
     * Requires GlobalVars.context to be set already, since the proxy lookup here and the later
     * network checks use it.
     */
    public HttpConnection() {
        _context = GlobalVars.context;
        proxy = APNUtil.getDefaultProxyHost(_context);
    }

    /**
     * Example: on an APN that needs a proxy both timeouts are 40000 ms, otherwise 20000 ms.
     */
    public static int getTIMEOUT(Context context) {
        if (APNUtil.needSetProxy(context))
            return TIMEOUT_CMWAP;
        else
            return TIMEOUT;
    }

    /**
     * Passing null here makes later userAgent.length() calls throw.
     */
    public HttpConnection(String userAgent) {
        this();
        this.userAgent = userAgent;
    }

    /**
     * True only after getBodyStrWithRedirect has seen a 3xx with a Location header; nothing in
     * this class resets the field to null.
     */
    public boolean hasRedirectUrl() {
        return redirectUrl != null;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    /**
     * Sends a GET with the params URL-encoded into the query and returns the body with each line
     * ending in CRLF. Offline it returns an empty string with ERR_NO_NEWORK; any exception is
     * swallowed and the text read so far is returned, with the status or ERR_NO_RESPONSE recorded
     * in finally. If WmlUtil finds a redirect in the body, the method calls itself on that URL
     * with no params and returns that result instead.
     */
    public String getBodyStrByGet(String url, HashMap<String, String> urlParams) {
        if (!APNUtil.isNetworkAvailable(_context)) {
            _responseCode = ERR_NO_NEWORK;
            return "";
        }
        StringBuilder sb = new StringBuilder();
        HttpResponse response = null;
        BufferedReader reader = null;
        HttpClient httpClient = null;
        String urlWithParam = encodeUrlWithParams(url, urlParams);
        String redirectUrl = "";
        Logs.logDebug("getBodyStrByGet", urlWithParam);
        try {
            // The built client already carries the APN proxy from checkAndSettingProxy; the params
            // set below change the same client, so the constructor's proxy wins when present.
            httpClient = buildDefalutHttpClient(_context, userAgent);
            HttpParams params = httpClient.getParams();
            if (proxy != null) {
                params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
                Logs.logDebug("getBodyStrByGet", proxy.getHostName() + "," + proxy.getPort());
            } else {
                Logs.logDebug("getBodyStrByGet", "proxy is null");
            }
            if (userAgent.length() > 0) {
                params.setParameter(AllClientPNames.USER_AGENT, userAgent);
                Logs.logDebug("getBodyStrByGet", "User-agent :" + userAgent);
            } else {
                Logs.logDebug("getBodyStrByGet", "User-agent null");
            }
            HttpGet httpget = new HttpGet(urlWithParam);
            httpget.addHeader("Accept", "*/*");
            // Because an Accept-Encoding value is present, the gzip request interceptor in
            // buildDefalutHttpClient leaves this header alone.
            httpget.setHeader(HttpConnection.HEADER_ACCEPT_ENCODING, HttpConnection.CONTENT_TYPE_X_WWW_FORM_URLENCODED);

            // Cookies held by the WebView CookieManager for this URL are sent here, and synCookies
            // below copies the client's cookies back after the body is read, so both sides see the
            // same cookies.
            String cookieValue = getCookieString(urlWithParam);

            if (cookieValue != null && cookieValue.length() > 0) {
                httpget.setHeader("Cookie", cookieValue);
            }

            response = httpClient.execute(httpget);
            HttpEntity entity = response.getEntity();
            reader = new BufferedReader(new InputStreamReader(entity.getContent()), 1024);
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\r\n");
            }
            synCookies(urlWithParam, (DefaultHttpClient) httpClient);

            // Computed before finally shuts the client down; the recursive call happens after
            // finally, so each hop builds a fresh client.
            redirectUrl = WmlUtil.getWmlRedirectURL(sb.toString(), response, urlWithParam);

        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        } catch (IllegalStateException e) {
        } catch (Exception e) {
        } finally {
            // Runs even after a swallowed exception, so the code reflects whether any response
            // came back.
            if (response != null) {
                _responseCode = response.getStatusLine().getStatusCode();
                _httpStatusCode = _responseCode;
            } else {
                _responseCode = ERR_NO_RESPONSE;
            }
            try {
                if (reader != null)
                    reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }
        Logs.logDebug("getBodyStrByGet", sb.toString());
        if (redirectUrl != null && redirectUrl.length() > 0) {
            return getBodyStrByGet(redirectUrl, new HashMap<String, String>());
        }
        return sb.toString();
    }

    /**
     * Like getBodyStrByGet but with automatic redirects turned off, so 301, 302, 303 and 307 are
     * followed by hand through the Location header, and no cookies are sent or synced. Besides the
     * returned body, the last Location value is left in the redirectUrl field for hasRedirectUrl
     * and getRedirectUrl.
     */
    public String getBodyStrWithRedirect(String url, HashMap<String, String> urlParams) {
        if (!APNUtil.isNetworkAvailable(_context)) {
            _responseCode = ERR_NO_NEWORK;
            return "";
        }
        StringBuilder sb = new StringBuilder();
        HttpResponse response = null;
        BufferedReader reader = null;
        HttpClient httpClient = null;
        String urlWithParam = encodeUrlWithParams(url, urlParams);
        String redirectUrl = "";
        Logs.logDebug("getBodyStrWithRedirect", urlWithParam);
        try {
            httpClient = buildDefalutHttpClient(_context, userAgent);
            HttpParams params = httpClient.getParams();
            // Without this the client would follow redirects itself and the switch below would
            // never see a 3xx status.
            HttpClientParams.setRedirecting(params, false);
            if (proxy != null) {
                params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
                Logs.logDebug("getBodyStrWithRedirect", proxy.getHostName() + "," + proxy.getPort());
            } else {
                Logs.logDebug("getBodyStrWithRedirect", "proxy is null");
            }
            if (userAgent.length() > 0) {
                params.setParameter(AllClientPNames.USER_AGENT, userAgent);
                Logs.logDebug("getBodyStrWithRedirect", "User-agent :" + userAgent);
            } else {
                Logs.logDebug("getBodyStrWithRedirect", "User-agent null");
            }
            HttpGet httpget = new HttpGet(urlWithParam);
            httpget.addHeader("Accept", "*/*");
            httpget.setHeader(HttpConnection.HEADER_ACCEPT_ENCODING, HttpConnection.CONTENT_TYPE_X_WWW_FORM_URLENCODED);

            response = httpClient.execute(httpget);
            Logs.logDebug("getBodyStrWithRedirect", "getStatusLine = " + response.getStatusLine().toString());

            HttpEntity entity = response.getEntity();
            reader = new BufferedReader(new InputStreamReader(entity.getContent()), 1024);
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\r\n");
            }
            redirectUrl = WmlUtil.getWmlRedirectURL(sb.toString(), response, urlWithParam);

        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        } catch (IllegalStateException e) {
        } catch (Exception e) {
        } finally {
            if (response != null) {
                _responseCode = response.getStatusLine().getStatusCode();
                _httpStatusCode = _responseCode;
            } else {
                _responseCode = ERR_NO_RESPONSE;
            }
            try {
                if (reader != null)
                    reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Logs.logDebug("getBodyStrWithRedirect", sb.toString());

        // The 3xx cases are only reachable when response was non-null, because otherwise finally
        // set ERR_NO_RESPONSE.
        switch (_responseCode) {
            case HttpStatus.SC_MOVED_PERMANENTLY:
            case HttpStatus.SC_MOVED_TEMPORARILY:
            case HttpStatus.SC_SEE_OTHER:
            case HttpStatus.SC_TEMPORARY_REDIRECT:
                Header[] headers = response.getHeaders(HEADER_LOCATION);
                // If several Location headers exist the last one wins; with none, this.redirectUrl
                // keeps its earlier value.
                for (Header header : headers) {
                    this.redirectUrl = header.getValue();
                    Logs.logDebug("getBodyStrWithRedirect", "redirectUrl = " + this.redirectUrl);
                }
                return getBodyStrWithRedirect(this.redirectUrl, new HashMap<String, String>());
            default:
                // The client is shut down only in this branch; the body has already been read into
                // sb.
                if (httpClient != null) {
                    httpClient.getConnectionManager().shutdown();
                }
                // Local WML redirect, as in getBodyStrByGet; for example a 200 page carrying such
                // a redirect leads to one more recursive request.
                if (redirectUrl != null && redirectUrl.length() > 0) {
                    return getBodyStrWithRedirect(redirectUrl, new HashMap<String, String>());
                }
                return sb.toString();
        }
    }

    /**
     * Sends a HEAD request and returns the raw response, or null on any failure. The network check
     * only records ERR_NO_NEWORK and does not stop the request; finally then overwrites the code
     * with the status or ERR_NO_RESPONSE.
     */
    public HttpResponse getResponseByHead(String url) {
        HttpResponse response = null;
        if (!APNUtil.isNetworkAvailable(_context)) {
            _responseCode = ERR_NO_NEWORK;
        }
        if (url != null) {
            // Only https URLs without a port change here, by gaining :443.
            url = rectifyHttpsUrl(url);
        }
        StringBuilder sb = new StringBuilder();
        Logs.logDebug("getResponseByHead", url);
        try {
            HttpClient httpClient = buildDefalutHttpClient(_context, userAgent);
            HttpParams params = httpClient.getParams();
            if (proxy != null) {
                params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
                Logs.logDebug("getResponseByHead", proxy.getHostName() + "," + proxy.getPort());
            } else {
                Logs.logDebug("getResponseByHead", "proxy is null");
            }
            if (userAgent.length() > 0) {
                params.setParameter(AllClientPNames.USER_AGENT, userAgent);
                Logs.logDebug("getResponseByHead", "User-agent :" + userAgent);
            } else {
                Logs.logDebug("getResponseByHead", "User-agent null");
            }

            HttpHead httpHead = new HttpHead(url);
            httpHead.setHeader(HttpConnection.HEADER_ACCEPT_ENCODING, HttpConnection.CONTENT_TYPE_X_WWW_FORM_URLENCODED);
            response = httpClient.execute(httpHead);
            // The client is shut down before returning, so callers get the status line and
            // headers; a HEAD response carries no body to read.
            httpClient.getConnectionManager().shutdown();
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        } catch (IllegalStateException e) {
        } catch (Exception e) {
        } finally {
            if (response != null) {
                _responseCode = response.getStatusLine().getStatusCode();
                _httpStatusCode = _responseCode;
            } else {
                _responseCode = ERR_NO_RESPONSE;
            }
        }
        Logs.logDebug("getResponseByHead", sb.toString());
        return response;
    }

    /**
     * True only when an active network exists and its state is CONNECTED; a null active network
     * gives false.
     */
    public boolean isConnect() {
        ConnectivityManager connectivity = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info == null) {
            return false;
        }

        if (info.getState() == NetworkInfo.State.CONNECTED) {
            return true;
        }
        return false;
    }

    /**
     * Picks the POST transport from the platform SDK level: 9 or higher uses HttpsURLConnection;
     * below 9, a needed APN proxy or a level of 7 or less uses HttpClient, and level 8 without a
     * proxy uses HttpsURLConnection. Example: level 8 on an APN proxy goes to
     * getBodyStrByPostHttpClient. The URL-connection path gets the params as
     * ParameterUtil.mapToUrl bytes in the platform default charset, while the HttpClient path
     * builds a UTF-8 form entity itself.
     */
    public byte[] getBodyStrByPost(String url, Map<String, String> params) throws ClientProtocolException, IOException {
        if (Integer.parseInt(Build.VERSION.SDK) >= 9) {
            return getBodyStrByPostHttpUrlConnection(url, ParameterUtil.mapToUrl(params).getBytes());

        } else {
            if (APNUtil.needSetProxy(_context)){
                return getBodyStrByPostHttpClient(url, params);
            }
            if (Integer.parseInt(Build.VERSION.SDK) <= 7)
                return getBodyStrByPostHttpClient(url, params);

            return getBodyStrByPostHttpUrlConnection(url, ParameterUtil.mapToUrl(params).getBytes());
        }
    }

    /**
     * The params map becomes a JSON object whose UTF-8 bytes go to NativeApi.signData with a
     * random seq, and the result is posted as the single form field d over HttpClient. A non-empty
     * reply goes to NativeApi.vaildData with the same seq and that result is returned; if signData
     * gives null or the reply is null or empty, null is returned. Requests to Prefs.LOG_SERVER
     * skip the remote start and end logs.
     */
    public byte[] getBodyByHttpClientPost(String url, Map<String, String> params) throws IllegalBlockSizeException, ClientProtocolException, IOException {
        JSONObject jsonobj = new JSONObject(params);
        long tStart = System.currentTimeMillis();

        // Skipped for the log server itself, so sending a log does not add further log entries
        // about that request.
        if (!Prefs.LOG_SERVER.equals(url)) {
            Logs.appendRemoteLogWithExtra(TAG, "network", "rs=start&service=" + params.get("service") + "&url=" + URLEncoder.encode(url, "UTF-8"));
        }

        // nextInt(10000001) yields 0 to 10000000 inclusive; the same seq is passed to both native
        // calls of this request.
        int seq = new Random().nextInt(10000000 - 0 + 1) + 0;
        byte[] encrypted = NativeApi.signData(seq, jsonobj.toString().getBytes("UTF-8"), 0);
        byte[] decrypted = null;

        HashMap<String, String> hashmap = new HashMap<String, String>();
        if (encrypted != null) {
            hashmap.put("d", new String(encrypted, "UTF-8"));

            byte[] recData = getBodyStrByPostHttpClient(url, hashmap);
            if (recData != null && recData.length > 0) {
                decrypted = NativeApi.vaildData(seq, recData, 0);
                if (!Prefs.LOG_SERVER.equals(url)) {
                    // Duration covers the native calls and the POST; the entry says succ when the
                    // returned bytes are non-empty and fail otherwise, with the current
                    // _responseCode.
                    long duration = System.currentTimeMillis() - tStart;
                    if (decrypted.length > 0)
                        Logs.appendRemoteLogWithExtra(TAG, "network", "rs=succ&service=" + params.get("service") + "&url=" + URLEncoder.encode(url, "UTF-8") + "&code=" + _responseCode + "&duration=" + duration);
                    else
                        Logs.appendRemoteLogWithExtra(TAG, "network", "rs=fail&service=" + params.get("service") + "&url=" + URLEncoder.encode(url, "UTF-8") + "&code=" + _responseCode + "&duration=" + duration);
                }
            }
        }

        return decrypted;
    }

    /**
     * 使用HttpClient 的POST方法
     */
    private byte[] getBodyStrByPostHttpClient(String url, Map<String, String> params) throws ClientProtocolException, IOException {
        // Posts the params as a UTF-8 form over HTTP/1.0 and returns the whole entity as bytes, or
        // null with ERR_NO_NEWORK when offline. Protocol and I/O errors are rethrown unless
        // cancel() was called, in which case they end as ERR_CANCEL with null data; finally resets
        // the cancel flag and both connection fields in every outcome.
        if (!APNUtil.isNetworkAvailable(_context)) {
            _responseCode = ERR_NO_NEWORK;
            return null;
        }

        HttpResponse response = null;
        byte[] byteData = null;
        try {

            // Stored in the field rather than a local so cancel() can shut down its connection
            // manager while execute is running.
            _httpClient = buildDefalutHttpClient(_context, userAgent);
            HttpPost httpPost = new HttpPost(url);
            httpPost.setHeader(HttpConnection.HEADER_ACCEPT_ENCODING, HttpConnection.CONTENT_TYPE_X_WWW_FORM_URLENCODED);

            // Set on the request's own params, so only this POST is sent as HTTP/1.0.
            HttpProtocolParams.setVersion(httpPost.getParams(), HttpVersion.HTTP_1_0);
            List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            if (params != null) {
                // A null map gives an empty form body.
                for (String key : params.keySet()) {
                    nvps.add(new BasicNameValuePair(key, params.get(key)));
                }
            }

            httpPost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));

            // Last check before sending; a cancel after this point is handled through the
            // exception handlers or the finally block.
            if (_isCancel) {
                _responseCode = ERR_CANCEL;
                return null;
            }
            response = _httpClient.execute(httpPost);
            byteData = EntityUtils.toByteArray(response.getEntity());
            _httpClient.getConnectionManager().shutdown();
        } catch (ClientProtocolException e) {
            if (_isCancel) {
                Logs.logDebug("getBodyStrByPostHttpClient", "主动断开HTTP连接");
                _responseCode = ERR_CANCEL;
            } else {
                throw e;
            }
        } catch (IOException e) {
            if (_isCancel) {
                Logs.logDebug("getBodyStrByPostHttpClient", "主动断开HTTP连接");
                _responseCode = ERR_CANCEL;
            } else {
                throw e;
            }
        } finally {

            // The cancel check comes after this so a cancelled request reports ERR_CANCEL and null
            // data even if a full response arrived.
            if (response != null) {
                _responseCode = response.getStatusLine().getStatusCode();
                _httpStatusCode = _responseCode;
            } else {
                _responseCode = ERR_NO_RESPONSE;
            }

            if (_isCancel) {
                _responseCode = ERR_CANCEL;
                byteData = null;
            }

            _isCancel = false;
            _httpUrlConnection = null;
            _httpClient = null;
        }
        return byteData;
    }

    /**
     * Builds a fresh client per call with its own thread-safe connection manager, which callers
     * shut down when done. https uses MySSLSocketFactory on port 443; if creating it throws, the
     * error is printed and only the http scheme is registered. Timeouts come from getTIMEOUT, the
     * APN proxy is applied when needed, and gzip is requested and decoded by the two interceptors.
     */
    protected static DefaultHttpClient buildDefalutHttpClient(Context context, String userAgent) {
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null, null) initialises an empty store to hand to the factory's parent
            // constructor.
            trustStore.load(null, null);
            SSLSocketFactory factory = new MySSLSocketFactory(trustStore);
            factory.setHostnameVerifier(hostnameVerifier);
            registry.register(new Scheme("https", factory, 443));
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpParams httpParams = new BasicHttpParams();
        ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(httpParams, registry);

        if (userAgent.length() > 0)
            httpParams.setParameter(AllClientPNames.USER_AGENT, userAgent);

        // Same value for connect and socket read timeouts, for example 20000 ms each when no APN
        // proxy is needed.
        HttpConnectionParams.setConnectionTimeout(httpParams, getTIMEOUT(context));
        HttpConnectionParams.setSoTimeout(httpParams, getTIMEOUT(context));

        DefaultHttpClient ret = new DefaultHttpClient(cm, httpParams);
        checkAndSettingProxy(ret, context);

        ret.addRequestInterceptor(new HttpRequestInterceptor() {
            public void process(final HttpRequest request, final HttpContext context)
                    throws HttpException, IOException {
                // Only adds gzip when the request has no Accept-Encoding; each request method in
                // this class sets its own value, so this applies to other requests, such as those
                // sent through buildHttpBasicClient clients.
                if (!request.containsHeader("Accept-Encoding")) {
                    request.addHeader("Accept-Encoding", "gzip");
                }
            }
        });

        ret.addResponseInterceptor(new HttpResponseInterceptor() {
            public void process(final HttpResponse response, final HttpContext context)
                    throws HttpException, IOException {
                HttpEntity entity = response.getEntity();
                if (entity == null) {
                    return;
                }
                // Checks each element of Content-Encoding, matching gzip in any case, and wraps
                // the entity once on the first match so readers get decompressed bytes.
                Header ceheader = entity.getContentEncoding();
                if (ceheader != null) {
                    HeaderElement[] codecs = ceheader.getElements();
                    for (int i = 0; i < codecs.length; i++) {
                        if (codecs[i].getName().equalsIgnoreCase("gzip")) {
                            response.setEntity(new GzipDecompressingEntity(response.getEntity()));
                            return;
                        }
                    }
                }
            }
        });
        return ret;
    }

    /**
     * 使用HttpUrlConnection 的POST方法
     */
    private byte[] getBodyStrByPostHttpUrlConnection(String url, byte[] params) throws ClientProtocolException, IOException {
        // Posts raw bytes over HttpsURLConnection and returns the full body; the URL must be https
        // since the connection is cast to HttpsURLConnection. Offline it returns null with
        // ERR_NO_NEWORK; if genSc fails the error is printed and null is returned; other protocol
        // and I/O errors are rethrown unless cancel() was called.
        byte[] byteData = null;
        if (!APNUtil.isNetworkAvailable(_context)) {
            _responseCode = ERR_NO_NEWORK;
            return null;
        }
        try {
            _httpUrlConnection = (HttpsURLConnection) new URL(url).openConnection();

            _httpUrlConnection.setConnectTimeout(getTIMEOUT(_context));
            _httpUrlConnection.setReadTimeout(getTIMEOUT(_context));
            _httpUrlConnection.setDoOutput(true);
            _httpUrlConnection.setDoInput(true);
            _httpUrlConnection.setRequestMethod("POST");
            _httpUrlConnection.setUseCaches(false);
            _httpUrlConnection.setInstanceFollowRedirects(true);
            _httpUrlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // These are JVM-wide system properties; each call sets them from the current APN or
            // clears them, so no value from an earlier call stays behind.
            System.setProperty("http.keepAlive", "false");
            if (APNUtil.needSetProxy(_context)) {
                String strApn = APNUtil.getApnProxyIP(_context);
                if (strApn != null){
                    System.setProperty("http.proxyHost", strApn);
                    System.setProperty("http.proxyPort", String.valueOf(APNUtil.getApnPortInt(_context)));
                }else{
                    System.clearProperty("http.proxyHost");
                    System.clearProperty("http.proxyPort");
                }

            }else{
                System.clearProperty("http.proxyHost");
                System.clearProperty("http.proxyPort");
            }

            SSLContext sc = genSc();
            _httpUrlConnection.setSSLSocketFactory(sc.getSocketFactory());
            _httpUrlConnection.setHostnameVerifier(hostnameVerifier);
            _httpUrlConnection.connect();

            // A cancel() that lands before this check skips sending entirely; the finally block
            // then reports ERR_CANCEL with null data.
            if (!_isCancel) {
                DataOutputStream out = new DataOutputStream(_httpUrlConnection.getOutputStream());
                out.write(params);
                out.flush();
                // Reading the status first means _responseCode holds it even if getInputStream
                // then throws, as HttpURLConnection does for error statuses.
                _responseCode = _httpUrlConnection.getResponseCode();
                _httpStatusCode = _responseCode;
                out.close();
                InputStream inputStream = _httpUrlConnection.getInputStream();
                byteData = InputStreamTOByte(inputStream);
                _httpUrlConnection.disconnect();
            }
        } catch (ClientProtocolException e) {
            if (_isCancel) {
                Logs.logDebug("getBodyStrByPostHttpUrlConnection", "主动断开HTTP连接");
                _responseCode = ERR_CANCEL;
            } else {
                throw e;
            }

        } catch (IOException e) {
            if (_isCancel) {
                Logs.logDebug("getBodyStrByPostHttpUrlConnection", "主动断开HTTP连接");
                _responseCode = ERR_CANCEL;
            } else {
                throw e;
            }

        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } finally {
            // Unlike the HttpClient path, _responseCode only changes here on cancel; otherwise it
            // keeps what was set above.
            if (_isCancel) {
                _responseCode = ERR_CANCEL;
                byteData = null;
            }

            _isCancel = false;
            _httpUrlConnection = null;
            _httpClient = null;
        }
        return byteData;
    }

    /**
     * Builds the TLS context for the HttpsURLConnection POST path, seeding each new context with a
     * fresh SecureRandom.
     */
    public static SSLContext genSc() throws KeyManagementException, NoSuchAlgorithmException {
        SSLContext sc = SSLContext.getInstance("SSL");
        // null trust managers: use the platform's default certificate validation
        sc.init(null, null, new java.security.SecureRandom());
        return sc;
    }

    /**
     * Copies the stream into a byte array with reads of up to 1024 bytes until read returns -1; an
     * empty stream gives an empty array, and the stream is left open for the caller.
     */
    private static byte[] InputStreamTOByte(InputStream in) throws IOException {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] data = new byte[1024];
        int count = -1;
        while ((count = in.read(data, 0, 1024)) != -1) {
            outStream.write(data, 0, count);
        }
        return outStream.toByteArray();
    }

    /**
     * 转义url 里的特殊参数
     */
    public String encodeUrlWithParams(String url, HashMap<String, String> urlParams) {
        String retUrl = rectifyHttpsUrl(url);
        StringBuilder sb = new StringBuilder("");
        if (urlParams != null && urlParams.size() > 0) {
            for (Map.Entry<String, String> itemParams : urlParams.entrySet()) {
                try {
                    sb.append(itemParams.getKey()).append("=");
                    String value = itemParams.getValue();
                    if (itemParams.getValue() == null)
                        value = "";

                    sb.append(URLEncoder.encode(value, CHARSET_UTF8));
                    sb.append("&");
                } catch (UnsupportedEncodingException e) {
                    Log.w("encodeUrlWithParams", e.getMessage());
                } catch (Exception e) {
                    Log.w("encodeUrlWithParams", e.getMessage());
                }
            }
            String params = sb.toString();

            // Drops the trailing ampersand that follows the last pair.
            retUrl += "?" + (params.length() > 0 ? params.substring(0, sb.length() - 1) : params);
        }
        return retUrl;
    }


    /**
     * 矫正https url 里面的域名，要添加443 默认端口号
     */
    public String rectifyHttpsUrl(String url) {
        // Only https URLs without an explicit port are rebuilt, from protocol, host, :443, path
        // and query, so user info and fragment are not kept; anything else, or a malformed URL, is
        // returned unchanged.
        if (URLUtil.isHttpsUrl(url)) {
            try {
                URL targetUrl = new URL(url);
                if (targetUrl.getPort() == -1) {
                    String overrideUrl = targetUrl.getProtocol() + "://" + targetUrl.getHost() + ":" + String.valueOf(443) + targetUrl.getPath();
                    if (targetUrl.getQuery() != null)
                        overrideUrl = overrideUrl + "?" + targetUrl.getQuery();

                    return overrideUrl;
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

        }
        return url;
    }

    /**
     * Sets the APN proxy host and port as the client's default proxy only when APNUtil says one is
     * needed and returns an IP; otherwise the client connects directly.
     */
    private static void checkAndSettingProxy(DefaultHttpClient httpClient, Context context) {
        if (APNUtil.needSetProxy(context)) {
            String proxy = APNUtil.getApnProxyIP(context);
            if (proxy != null) {
                HttpHost hcHost = new HttpHost(proxy, APNUtil.getApnPortInt(context));
                httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, hcHost);
            }
        }
    }

    /**
     * Gives subclasses a client set up like the ones used here, with this instance's user agent.
     */
    protected DefaultHttpClient buildHttpBasicClient() {
        return buildDefalutHttpClient(_context, userAgent);
    }

    /**
     * Reads the WebView cookie jar for the URL; the GET caller treats a null or empty result as no
     * Cookie header.
     */
    private String getCookieString(String webURL) {
        CookieManager instance = CookieManager.getInstance();
        return instance.getCookie(webURL);
    }

    /**
     * Each cookie is set and synced on its own, so each set call stores one cookie under its own
     * name.
     */
    public void synCookies(String webURL, DefaultHttpClient client) {
        // createInstance has to run before CookieSyncManager.getInstance, which is called inside
        // the loop below.
        CookieSyncManager.createInstance(GlobalVars.context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        List<Cookie> cookies = client.getCookieStore().getCookies();
        for (Cookie sessionCookie : cookies) {
            // Example: name sid, value 1, domain .example.com and path / give "sid=1;
            // Domain=.example.com; Path=/"; Expires is added only for cookies with an expiry date.
            String sessionInfo = sessionCookie.getName() + "=" + sessionCookie.getValue();
            if (sessionCookie.getDomain() != null)
                sessionInfo += "; Domain=" + sessionCookie.getDomain();
            if (sessionCookie.getPath() != null)
                sessionInfo += "; Path=" + sessionCookie.getPath();
            if (sessionCookie.getExpiryDate() != null)
                sessionInfo += "; Expires=" + sessionCookie.getExpiryDate().toGMTString();
            cookieManager.setCookie(webURL, sessionInfo);
            cookieManager.removeExpiredCookie();
            CookieSyncManager.getInstance().sync();
        }
    }

    /**
     * Can be called from another thread: sets the flag, then closes whatever connection or client
     * is in flight so the blocked request fails and its handlers report ERR_CANCEL. With nothing
     * in flight, the flag stays set until the next POST that passes the network check sees it and
     * returns ERR_CANCEL.
     */
    public void cancel() {
        _isCancel = true;
        if (_httpUrlConnection != null) {
            _httpUrlConnection.disconnect();
        }
        if (_httpClient != null) {
            _httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * HttpClient socket factory that makes sockets from its own TLS context rather than the
     * parent's, and runs the configured hostname verifier itself on each layered socket.
     */
    private static class MySSLSocketFactory extends SSLSocketFactory {
        SSLContext sslContext = SSLContext.getInstance("TLS");

        public MySSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
            super(truststore);

            // null trust managers: use the platform's default certificate validation
            sslContext.init(null, null, null);
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
            // Layers TLS over an existing socket, for example one opened through a proxy; on a
            // verification failure the socket is closed before the exception is rethrown so it is
            // not left open.
            Socket sslSocket = sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
            if (sslSocket instanceof SSLSocket) {
                try {
                    getHostnameVerifier().verify(host, (SSLSocket) sslSocket);
                } catch (IOException e) {
                    try {
                        sslSocket.close();
                    } catch (IOException ignored) {
                    }
                    throw e;
                }
            }
            return sslSocket;
        }

        @Override
        public Socket createSocket() throws IOException {
            // Returns an unconnected socket from the same TLS context for the client to connect
            // later.
            return sslContext.getSocketFactory().createSocket();
        }
    }

    /**
     * Wraps a gzip-encoded entity so each getContent call returns a new GZIPInputStream over the
     * wrapped content; the other entity methods delegate to the wrapped entity.
     */
    public static class GzipDecompressingEntity extends HttpEntityWrapper {

        public GzipDecompressingEntity(final HttpEntity entity) {
            super(entity);
        }

        @Override
        public InputStream getContent()
                throws IOException, IllegalStateException {

            // the wrapped entity's getContent() decides about repeatability
            InputStream wrappedin = wrappedEntity.getContent();

            return new GZIPInputStream(wrappedin);
        }

        @Override
        public long getContentLength() {
            // length of ungzipped content is not known
            return -1;
        }

    }
}
