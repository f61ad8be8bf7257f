/*
 * Keeps two per-host tables of IPv4 addresses: one that getIPFromCacheByHostName reads, and one of
 * addresses set aside as unused. It also rewrites URLs so that the host name is replaced by an IP.
 * The synchronized methods share the class lock, which guards both maps. The URL overloads
 * delegate to the String ones and return the original URL when nothing changes or the rewritten
 * text cannot be parsed. addStat copies the host, result and reason of one lookup into a UCDNSLog.
 */
package com.brivovia.apmsdk.framework.common.dns;

import android.text.TextUtils;
import android.util.Log;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * UCDNS 域名解析帮助类
 */
public class UCDNSHelper {
	/**
	 * Maps a host name to an IP. replaceHostURLToIpURL(String) reads it, and
	 * setUnusedIPFromCacheByHostName removes a host from it.
	 */
	static Map<String, String> mapIpAddress = new HashMap<String, String>();
	static Map<String, String> mapUnusedIpAddress = new HashMap<String, String>();
	/**
	 * Matches four dot-separated numbers from 0 to 255 without leading zeros, the first at least
	 * 1, for example 192.168.1.140.
	 */
	private static Pattern mIPPattern = Pattern.compile("([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}");

	/** 联通ucdns服务器 */
	private final static String UCDNS_URL_CHINA_UNICOM = "http://203.0.113.11:8080/httpdns/request";
	/** 电信ucdns服务器 */
	private final static String UCDNS_URL_CHINA_TELECOM = "http://203.0.113.12:8080/httpdns/request";
	/** 移动ucdns服务器 */
	private final static String UCDNS_URL_CHINA_MOBILE = "http://203.0.113.13:8080/httpdns/request";
	
	/**
	 * 从ucdns服务器获取IP，当前始终返回null
	 * 
	 * @param hostName
	 *            域名
	 * @return null
	 */
	public static String requestUCDNSForIP(String hostName) {
		return null;
	}
	
	/**
	 * 判断字符串是否是一个IP
	 * 
	 * @param strIP
	 * @return true:是ip false:非ip
	 */
	public static boolean isIP(String strIP) {
		return !TextUtils.isEmpty(strIP)
				&& strIP.length() >= 7
				&& strIP.length() <= 15
				&& mIPPattern.matcher(strIP).find();
	}
	
	/**
	 * 获取未使用的IP
	 * 
	 * @param hostName
	 *            域名
	 * @return 未使用的IPv4地址 如：192.168.1.140
	 */
	public static synchronized String getUnusedIPFromCacheByHostName(String hostName) {
		// Returns null both for an unknown host and for a host stored with a null IP.
		if(mapUnusedIpAddress.containsKey(hostName)) {
			return mapUnusedIpAddress.get(hostName);
		}
		return null;
	}

	/**
	 * 设置未使用的IP
	 * 
	 * @param hostName
	 *            域名
	 * @param ip
	 *            未使用的IPv4地址 如：192.168.1.140
	 */
	public static synchronized void setUnusedIPFromCacheByHostName(String hostName, String ip) {
		// Moves the host out of the resolved table. After this call getIPFromCacheByHostName
		// returns null for it, and only the unused IP remains.
		if(mapUnusedIpAddress.containsKey(hostName)) {
			mapUnusedIpAddress.remove(hostName);
		}
		
		if(mapIpAddress.containsKey(hostName)) {
			mapIpAddress.remove(hostName);
		}
		
		mapUnusedIpAddress.put(hostName, ip);
	}

	/**
	 * 从本地缓存中获取IP
	 * 
	 * @param hostName
	 *            域名
	 * @return IPv4地址 如：192.168.1.140
	 */
	public static synchronized String getIPFromCacheByHostName(String hostName) {
		if(mapIpAddress.containsKey(hostName)) {
			return mapIpAddress.get(hostName);
		}
		return null;
	}
	
	/**
	 * 获取http请求的域名
	 * @param originUrlStr
	 * @return
	 */
	public static String getHostName(String originUrlStr) {
		URL originUrl;
		try {
			originUrl = new URL(originUrlStr);

			// Gives the host only, without port, or an empty string for unparseable input.
			return originUrl.getHost();
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return "";
		}
	}
	
	/**
	 * URL替换://www replace to // IP
	 * @param originUrlStr
	 * @return
	 */
	public static String replaceHostURLToIpURL(String originUrlStr) {
		URL originUrl;
		try {
			originUrl = new URL(originUrlStr);
		} catch (MalformedURLException e) {
			Log.w("UCDNSHelper", "replaceHostURLToIpURL originUrlStr: " + originUrlStr);
			e.printStackTrace();
			return null;
		}
		
		// A host that is already an IP leaves the URL unchanged. Otherwise a missing cache entry
		// yields null, so callers can tell that no rewrite happened.
		String hostName = originUrl.getHost();
		if(isIP(hostName)) { //如果已经是IP就直接返回
			return originUrlStr;
		}

		String replacementIP = getIPFromCacheByHostName(hostName);
		if(replacementIP == null) {
			return null;
		}
		return originUrlStr.replace(hostName, replacementIP);
	}
	
	/**
	 * URL替换://www replace to // IP
	 * @param originUrl
	 * @return
	 */
	public static URL replaceHostURLToIpURL(URL originUrl) {
		String originUrlStr = originUrl.toString();
		String targetUrlStr = replaceHostURLToIpURL(originUrlStr);
		// null covers both a malformed URL and a host with no cached IP. In those cases, and when
		// nothing changed, the same URL object is returned.
		if(targetUrlStr == null || originUrlStr.equals(targetUrlStr)) {
			return originUrl;
		}

		try {
			URL targetUrl = new URL(targetUrlStr);
			return targetUrl;
		} catch (MalformedURLException e) {
			Log.w("UCDNSHelper", " replaceHostURLToIpURL originUrlStr: " + targetUrlStr );
			e.printStackTrace();
			return originUrl;
		}
	}
	
	/**
	 * URL替换://www replace to // IP
	 * @param originUrl
	 * @param replacementIP
	 * @return
	 */
	public static URL replaceHostURLToIpURL(URL originUrl, String replacementIP) {
		String originUrlStr = originUrl.toString();
		String targetUrlStr = replaceHostURLToIpURL(originUrlStr, replacementIP);
		// The String overload never returns null, so equality alone detects the cases where
		// nothing was replaced.
		if(originUrlStr.equals(targetUrlStr)) {
			return originUrl;
		}
		
		try {
			URL targetUrl = new URL(targetUrlStr);
			return targetUrl;
		} catch (MalformedURLException e) {
			Log.w("UCDNSHelper", " replaceHostURLToIpURL targetUrlStr: " + targetUrlStr
					+ " replacementIP: " + replacementIP );
			e.printStackTrace();
			return originUrl;
		}
	}
	
	/**
	 * URL替换://www replace to // IP
	 * @param originUrlStr
	 * @param replacementIP
	 * @return
	 */
	public static String replaceHostURLToIpURL(String originUrlStr, String replacementIP) {
		// Unlike the one-argument version, every failure case here returns the input string, never
		// null.
		if(replacementIP == null) {
			return originUrlStr;
		}
		
		URL originUrl;
		try {
			originUrl = new URL(originUrlStr);
		} catch (MalformedURLException e) {
			Log.w("UCDNSHelper", " replaceHostURLToIpURL originUrlStr: " + originUrlStr
					+ " replacementIP: " + replacementIP );
			e.printStackTrace();
			return originUrlStr;
		}
		
		String hostName = originUrl.getHost();
		if(isIP(hostName)) { //如果已经是IP就直接返回
			return originUrlStr;
		}
		
		return originUrlStr.replace(hostName, replacementIP);
	}
	
	/**
	 * 数据统计
	 * @param result
	 * @param originUrlStr
	 * @param ucdnsLog
	 * @param reason
	 */
	public static void addStat(boolean result, String originUrlStr, UCDNSLog ucdnsLog, String reason) {
		// With no log object nothing is recorded; an unparseable URL stores the raw string as the
		// host name.
		if(ucdnsLog != null) {
			try {
				URL url = new URL(originUrlStr);
				ucdnsLog.setHostName(url.getHost());
			} catch (MalformedURLException e) {
				e.printStackTrace();
				ucdnsLog.setHostName(originUrlStr);
			}
			ucdnsLog.setResult(result);
			ucdnsLog.setReason(reason);
		}
	}
}
