/*
 * Sends HTTPS GET or POST requests and returns the response body as text. Every get, post and
 * postBody overload funnels into the seven-argument request method. They pass the 60-second
 * default timeouts unless given others, a body string (or a map turned into one by
 * ParameterUtil.mapToUrl), optional headers and an optional response charset. request opens an
 * HttpsURLConnection, sets the socket factory from genSc and a TrustAnyHostnameVerifier, writes
 * the body for POST, and then reads the whole response.
 */
package com.brivovia.apmsdk.framework.common.webtools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class HttpsRequest {
  static final int HTTPS_PORT = 443;
  /**
   * Both timeouts are in milliseconds, as HttpURLConnection expects.
   */
  private static int connTimeOut = 60 * 1000;// 连接超时时间
  private static int readTimeOut = 60 * 1000;// 读返回数据的超时时间

  public HttpsRequest() {
  }

  public static String get(String url, String data) throws KeyManagementException,
      NoSuchAlgorithmException, IOException {
    return request(url, data, false, null, connTimeOut, readTimeOut);
  }

  public static String get(String url, String data, String charset) throws KeyManagementException,
      NoSuchAlgorithmException, IOException {
    return request(url, data, false, charset, connTimeOut, readTimeOut);
  }

  public static String post(String url, String data) throws KeyManagementException,
      NoSuchAlgorithmException, IOException {
    return request(url, data, true, null, connTimeOut, readTimeOut);
  }

  public static String post(String url, Map<String, String> params) throws KeyManagementException,
      NoSuchAlgorithmException, IOException {
    return request(url, ParameterUtil.mapToUrl(params), true, null, connTimeOut, readTimeOut);
  }

  public static String post(String url, Map<String, String> params, int connTimeOut, int readTimeOut)
      throws KeyManagementException, NoSuchAlgorithmException, IOException {
    return request(url, ParameterUtil.mapToUrl(params), true, null, connTimeOut, readTimeOut);
  }

  private static String request(String url, String data, boolean isPost, String charset,
                                int connTimeOut, int readTimeOut
                                ) throws KeyManagementException,
      NoSuchAlgorithmException, IOException {
      return request(url,data,isPost,null,charset,connTimeOut,readTimeOut);
  }

  private static String request(String url, String data, boolean isPost, Map<String,String> headers,String charset,
                                int connTimeOut, int readTimeOut
                                ) throws KeyManagementException,
      NoSuchAlgorithmException, IOException {
    HttpsURLConnection conn = null;
    if (!isPost) {
      String pf = "?";
      if (url.indexOf("?") > -1)
        pf = "&";
      if (data != null)
        url += pf + data;
    }
    URL console = new URL(url);
    conn = (HttpsURLConnection) console.openConnection();
    conn.setConnectTimeout(connTimeOut);
    conn.setReadTimeout(readTimeOut);
    // Headers are set before connect, because request properties can't be changed once the
    // connection is open.
    if (headers!=null) {
      for (String header : headers.keySet()) {
        conn.setRequestProperty(header,headers.get(header));
      }
    }
    if (isPost) {
      // setDoOutput must be called before connect, or getOutputStream below can't be used to send
      // the body.
      conn.setDoOutput(true);
      conn.setRequestMethod("POST");
    } else {
      conn.setRequestMethod("GET");
    }
    // The socket factory and hostname verifier apply to this connection only and must be set
    // before connect so the handshake uses them.
    conn.setSSLSocketFactory(genSc().getSocketFactory());
    conn.setHostnameVerifier(new TrustAnyHostnameVerifier());
    conn.connect();
    if (isPost) {
      OutputStream os = conn.getOutputStream();
      // The body is encoded with the platform default charset; the charset argument only affects
      // how the response is read.
      os.write(data.getBytes());
      os.flush();
      os.close();
    }

    InputStreamReader insr = null;
    if (charset != null) {
      insr = new InputStreamReader(conn.getInputStream(), charset);
    } else {
      insr = new InputStreamReader(conn.getInputStream());
    }
    BufferedReader br = new BufferedReader(insr);
    String str;
    // Lines are rejoined with "\n" between them and nothing after the last, so original line
    // endings such as "\r\n" and any trailing newline are not kept.
    String separator = "";
    StringBuffer strBuff = new StringBuffer();
    while ((str = br.readLine()) != null) {
      strBuff.append(separator);
      strBuff.append(str);
      separator = "\n";
    }
    br.close();
    conn.disconnect();
    return strBuff.toString();
  }

  /**
   * Passing null key and trust managers makes SSLContext.init use the platform's defaults, so
   * server certificates are checked against the default trust store.
   */
  public static SSLContext genSc() throws KeyManagementException, NoSuchAlgorithmException {
    SSLContext sc = SSLContext.getInstance("SSL");
    sc.init(null, null, new SecureRandom());
    return sc;
  }

  /**
   * Rejects null or empty host names. Any other host is accepted only if its name contains a fixed
   * substring and the platform's default verifier also accepts the session.
   */
  public static class TrustAnyHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String hostname, SSLSession session) {
      if (hostname == null || hostname.length() == 0)
        return false;
      return hostname.indexOf("payment-gateway.example") >= 0
          && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
  }

  private static class TrustAnyTrustManager implements X509TrustManager {
    private X509TrustManager defaultTrustManager;
    private X509TrustManager localTrustManager;

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType)
        throws CertificateException {
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
      return new X509Certificate[0];
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType)
        throws CertificateException {
      try {
        defaultTrustManager.checkServerTrusted(chain, authType);
      } catch (CertificateException ce) {
        localTrustManager.checkServerTrusted(chain, authType);
      }
    }
  }


  /**
   * Sends a raw body with no-cache headers and an optional Content-Type, using one timeout for
   * both connecting and reading. The LinkedHashMap keeps the headers in the order they are set on
   * the connection.
   */
  public static String postBody(String postBody, String url, String charset, String contentType, int timeout) throws Exception {
    Map<String,String> headers = new LinkedHashMap<String, String>();
    headers.put("Pragma", "no-cache");
    headers.put("Cache-Control", "no-cache");
    if (contentType!=null) {
      headers.put("Content-Type",contentType);
    }
    return request(url, postBody, true, headers, charset, timeout, timeout);
  }

}
