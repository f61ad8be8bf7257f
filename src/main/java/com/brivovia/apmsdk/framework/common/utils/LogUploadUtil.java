/*
 * Posts an encrypted string to a server and reports whether the server acknowledged it.
 * postDataToRemoteServer checks connectivity through APNUtil, encrypts the data with a fresh
 * random 16-character key, and posts it as an octet-stream body using the client from
 * HttpClientWrapper. It then decrypts the reply with the same key and looks for "OK".
 */
package com.brivovia.apmsdk.framework.common.utils;

import com.brivovia.apmsdk.framework.common.CommonVars;
import com.brivovia.apmsdk.framework.common.net.HttpClientWrapper;
import com.brivovia.apmsdk.framework.common.security.AesEncrypt;
import com.brivovia.apmsdk.framework.common.security.EncryptTool;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 描述：Log上传的工具类
 */
public class LogUploadUtil {

	public final static String TAG = "LogUploadUtil";   // Log文件统一的TAG名称

	/**
	 * 以数据包的形式提交数据
	 */
	public static boolean postLogToRemoteServerByBatch(String action, String data)
			throws ClientProtocolException, IOException {
		// Delegates unchanged; postDataToRemoteServer catches every Throwable, so the declared
		// exceptions are not thrown from here.
		return postDataToRemoteServer(action, data);
	}

	public  static boolean postDataToRemoteServer(String action, String data) {
		boolean ret = false;

		// The network check comes before the empty-data check. Empty data therefore returns false
		// when offline, but true when online without sending any request.
		if (!APNUtil.isNetworkAvailable(CommonVars.context)) {
			return false;
		}
		if (data == null || data.length() == 0)
			return true;

		DefaultHttpClient httpClient = null;
		try {
			// 构造客户端请求
			HttpPost req = new HttpPost(action);

			// 对数据进行加密
			String keyAES = AesEncrypt.randomKey(16);
			// A new key is drawn for each call and reused below to decrypt the response, so each
			// reply must be encrypted with the key of its own request.
			String dataAES = EncryptTool.encrypt(data,keyAES,"shell");
			byte[] data_byte = dataAES.getBytes(
					HTTP.UTF_8);
			ByteArrayEntity entity = new ByteArrayEntity(data_byte);
			entity.setContentType("binary/octet-stream");
			req.setEntity(entity);
			httpClient = HttpClientWrapper.getSimpleHttpClient(CommonVars.context);
			HttpResponse resp = httpClient.execute(req);
			int statusCode = resp.getStatusLine().getStatusCode();
			// Success needs HTTP 200 and a decrypted body equal to "OK", ignoring case. Any other
			// status or body, or any thrown error, leaves ret false.
			if (statusCode == HttpStatus.SC_OK) {
				HttpEntity httpEntity = resp.getEntity();
				byte[] ret_byte = EntityUtils.toByteArray(httpEntity);
				String respStr = AesEncrypt.decryptByCBCMode(new String(ret_byte),keyAES);
				if ("OK".equalsIgnoreCase(respStr))
					ret = true;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			// The connection manager is shut down after every call that got a client, whether or
			// not the post succeeded.
			if (httpClient != null)
				httpClient.getConnectionManager().shutdown();
		}
		return ret;
	}
}
