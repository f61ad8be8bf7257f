/*
 * Sends formatted log payloads to Prefs.LOG_SERVER through LogUploadUtil. append hands the work to
 * a shared executor, while appendSync formats and posts on the calling thread. The target is
 * either the configured URL or an IP-based URL from UCDNSHelper, and upload failures feed back
 * into UCDNSHelper: a failed host post calls requestUCDNSForIP, and a failed IP post marks that IP
 * unused for the host.
 */
package com.brivovia.apmsdk.log.impl;

import android.text.TextUtils;

import com.brivovia.apmsdk.common.dns.UCDNSHelper;
import com.brivovia.apmsdk.common.utils.LogUploadUtil;
import com.brivovia.apmsdk.log.LogContext;
import com.brivovia.apmsdk.log.LogEvent;
import com.brivovia.payment.face.Prefs;

import java.io.IOException;
import java.util.concurrent.Executor;

import org.apache.http.client.ClientProtocolException;

/**
 * 网络实现
 */
public class NetworkAppender extends FormatterAppender 
{

	/**
	 * Static, so setExecutor replaces the executor for every instance; set it before the appends
	 * that must use it.
	 */
	static Executor sNetworkExecutor = LogContext.NETWORK_EXECUTOR;

	static void setExecutor(Executor executor)
	{
		sNetworkExecutor = executor;
	}

	@Override
	protected String formatLog(LogContext logContext, LogEvent logEvent) 
	{
		// With no formatter the payload is empty and appendSync sends nothing.
		return mFormatter == null ? "" : mFormatter.format(logContext, logEvent);
	}

	@Override
	public void append(final LogContext logContext, final LogEvent logEvent) 
	{
		sNetworkExecutor.execute(new Runnable() {

			@Override
			public void run() 
			{
				appendSync(logContext, logEvent);
			}
		});
	}

	/**
	 * DNS服务优化
	 */
	@Override
	public void appendSync(LogContext logContext, LogEvent logEvent) 
	{
		String str = formatLog(logContext, logEvent);
		String hostUrl = UCDNSHelper.getHostName(Prefs.LOG_SERVER);
		if(TextUtils.isEmpty(str)){
			return;
		}

		// An empty result means no IP URL is available, so the post goes to the configured host
		// URL.
		String ipUrl = UCDNSHelper.replaceHostURLToIpURL(Prefs.LOG_SERVER);

		if(TextUtils.isEmpty(ipUrl)){
			try {
				LogUploadUtil.postLogToRemoteServerByBatch(Prefs.LOG_SERVER, str);
			} catch (ClientProtocolException e) {
				
				e.printStackTrace();
				UCDNSHelper.requestUCDNSForIP(UCDNSHelper.getHostName(Prefs.LOG_SERVER));
			} catch (IOException e) {
				
				e.printStackTrace();
				UCDNSHelper.requestUCDNSForIP(UCDNSHelper.getHostName(Prefs.LOG_SERVER));
			}catch (NullPointerException e){
				
				e.printStackTrace();
			}catch (Exception e){
				
				e.printStackTrace();
			}
		}else{
			
			// When ipUrl is a bare IP, it is made into a full URL by putting it in place of the
			// host in the configured server URL.
			if(UCDNSHelper.isIP(ipUrl)){
				ipUrl = UCDNSHelper.replaceHostURLToIpURL(Prefs.LOG_SERVER, ipUrl);
			}

			if(!TextUtils.isEmpty(ipUrl)){
				try {
					LogUploadUtil.postLogToRemoteServerByBatch(ipUrl, str);
				} catch (ClientProtocolException e) {
					
					UCDNSHelper.setUnusedIPFromCacheByHostName(hostUrl, UCDNSHelper.getHostName(ipUrl));
					e.printStackTrace();
				} catch (IOException e) {
					
					UCDNSHelper.setUnusedIPFromCacheByHostName(hostUrl, UCDNSHelper.getHostName(ipUrl));
					e.printStackTrace();
				}catch (Exception e){
					
					e.printStackTrace();
				}
			}
		}
	}
}
