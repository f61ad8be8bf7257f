/*
 * Classifies the active connection into one of the PROXYTYPE values and derives an APN name and
 * the carrier proxy host and port from it. getMProxyType is the hub. It reads the active
 * NetworkInfo and maps wifi, or a prefix of the lowercased extra info, to a type. When nothing
 * matches or an error occurs, it falls back to hasProxy. getApnName and needSetProxy build on that
 * type. The proxy address comes from the preferred-APN content provider on API 16 and below, and
 * from the system default proxy above that. getDefaultProxyHost combines these into an HttpHost
 * for HTTP clients.
 */
package com.brivovia.payment.lib.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.os.Build;

import com.brivovia.payment.lib.logger.Logs;

import org.apache.http.HttpHost;

/**
 * APN工具类
 */
public class APNUtil {

	/**
	 * getMProxyType matches these names as prefixes of the lowercased extra info, and getApnName
	 * returns the same literals.
	 */
	public static final String APN_NAME_CMWAP = "cmwap";
	public static final String APN_NAME_CMNET = "cmnet";
	public static final String APN_NAME_NONE = "none";
	public static final String APN_NAME_WIFI = "wifi";

	public static final String APN_NAME_NET = "net";

	public static final String APN_NAME_WAP = "wap";

	public static final String APN_NAME_CTWAP = "ctwap";

	public static final String APN_NAME_CTNET = "ctnet";

	public static final String APN_NAME_UNIWAP = "uniwap";

	public static final String APN_NAME_UNINET = "uninet";

	public static final String APN_NAME_3GNET = "3gnet";

	public static final String APN_NAME_3GWAP = "3gwap";

	/**
	 * Column names read from the preferred-APN row.
	 */
	public static final String APN_PROP_APN = "apn";
	public static final String APN_PROP_PROXY = "proxy";
	public static final String APN_PROP_PORT = "port";

	/**
	 * Each type is a distinct power of two, and getApnName and needSetProxy test them as plain
	 * literals, so changing a value here means changing those literals too.
	 */
	public static final int PROXYTYPE_WIFI = 2;
	public static final int PROXYTYPE_CMWAP = 1;
	public static final int PROXYTYPE_CMNET = 4;
	public static final int PROXYTYPE_UNIWAP = 16;
	public static final int PROXYTYPE_UNINET = 8;

	public static final int PROXYTYPE_NET = 32;
	public static final int PROXYTYPE_WAP = 64;
	public static final int PROXYTYPE_CTWAP = 512;
	public static final int PROXYTYPE_CTNET = 256;
	public static final int PROXYTYPE_3GNET = 2048;
	public static final int PROXYTYPE_3GWAP = 1024;
	/**
	 * Returned when there is no active network or no extra info; getApnName has no case for 128,
	 * so it falls through to the provider lookup.
	 */
	public static final int PROXYTYPE_DEFAULT = 128;

	/**
	 * Preferred APN row of the telephony carriers provider, queried only on API 16 and below.
	 */
	private static Uri PREFERRED_APN_URI = Uri
			.parse("content://telephony/carriers/preferapn");

	private static final String CLASS_NAME = APNUtil.class.getSimpleName();



	/**
	 * 精确获取APN
	 */
	public static String getApnName(Context context) {
		// The literals below are the PROXYTYPE values; for example, a cmwap connection gives 1 and
		// returns "cmwap".
		int i = getMProxyType(context);
		if (i == 2)
			return "wifi";
		if (i == 1)
			return "cmwap";
		if (i == 4)
			return "cmnet";
		if (i == 16)
			return "uniwap";
		if (i == 8)
			return "uninet";
		if (i == 64)
			return "wap";
		if (i == 32)
			return "net";
		if (i == 512)
			return "ctwap";
		if (i == 256)
			return "ctnet";
		if (i == 2048)
			return "3gnet";
		if (i == 1024)
			return "3gwap";
		// Reached for 128, for the -1 from a missing ConnectivityManager, or for any other
		// unmatched value; on API 17 and above getApn yields null, so the result is "none".
		String apn = getApn(context);
		if (apn != null && apn.length() > 0) {
			return apn;
		}
		return "none";

	}
	
	public static String getApn(Context context) {
		String apn = null;
		// Only API 16 and below query the provider; newer levels return null.
		if (Build.VERSION.SDK_INT <= 16) {
			ContentResolver cr = context.getContentResolver();
			Cursor cur = cr.query(PREFERRED_APN_URI, null, null, null, null);
			if (cur != null) {
				// On an empty cursor moveToFirst leaves it after the last row, so the check keeps
				// apn null when no preferred APN exists.
				cur.moveToFirst();
				if (false == cur.isAfterLast()) {
					apn = cur.getString(cur.getColumnIndex(APN_PROP_APN));
				}
				if (cur != null) {
					cur.close();
				}
			}
		}

		return apn;
	}
	
	/**
	 * 获取当前的代理IP,例如203.0.113.1
	 */
	public static String getApnProxyIP(Context context) {
		String proxy = null;
		// API 16 and below read the proxy column of the preferred APN, while API 17 and above use
		// the system default proxy host; the result stays null when no row is found.
		if (Build.VERSION.SDK_INT <= 16) {
			ContentResolver cr = context.getContentResolver();
			Cursor cur = cr.query(PREFERRED_APN_URI, null, null, null, null);
			if (cur != null) {
				cur.moveToFirst();
				if (false == cur.isAfterLast()) {
					proxy = cur.getString(cur.getColumnIndex(APN_PROP_PROXY));
				}
				if (cur != null) {
					cur.close();
				}
			}
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				proxy = Proxy.getDefaultHost();
			}
		}
		return proxy;
	}
	
	/**
	 * 获取当前的APN PORT,例如80
	 */
	public static int getApnPortInt(Context context) {
		// -1 stays the result when API 16 and below find no preferred APN row.
		int port = -1;
		if (Build.VERSION.SDK_INT <= 16) {
			ContentResolver cr = context.getContentResolver();
			Cursor cur = cr.query(PREFERRED_APN_URI, null, null, null, null);
			if (cur != null) {
				cur.moveToFirst();
				if (false == cur.isAfterLast()) {
					port = cur.getInt(cur.getColumnIndex(APN_PROP_PORT));
				}
				if (cur != null) {
					cur.close();
				}
			}
		} else { // SDK_INT >= 17
			port = Proxy.getDefaultPort();
		}

		return port;
	}

	/**
	 * 判断是否需要设置代理
	 */
	public static boolean needSetProxy(Context context) {
		// Wifi (2) never needs a proxy; for other types the answer rests only on whether a proxy
		// host is configured.
		int i = getMProxyType(context);
		if (i == 2) {
			return false;
		}
		return hasProxy(context);
	}
	
	/**
	 * 根据代理IP头判断是否需要带Proxy
	 */
	public static boolean hasProxy(Context context) {
		// A non-empty host string is the sole test; the port is not checked.
		String proxy = getApnProxyIP(context);
		if (proxy != null && proxy.length() > 0) {
			Logs.d("hasProxy", "当前网络接入点需要代理:" + proxy);
			return true;
		}

		return false;
	}
	
	/**
	 * 精确获取网络类型
	 */
	public static int getMProxyType(Context context) {
		try {
			// -1 signals that no ConnectivityManager is available.
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm == null) {
				return -1;
			}
			NetworkInfo localNetworkInfo = cm.getActiveNetworkInfo();
			if (localNetworkInfo == null) {
				return PROXYTYPE_DEFAULT;
			}

			// The type name is upper-cased first, so "wifi" and "WIFI" both give PROXYTYPE_WIFI.
			if (localNetworkInfo.getTypeName().toUpperCase().equals("WIFI")) {
				return PROXYTYPE_WIFI;
			}

			// 根据getExtraInfo获取名字
			String extraInfo = localNetworkInfo.getExtraInfo();
			if (extraInfo == null) {
				return PROXYTYPE_DEFAULT;
			} else {
				// Lower-casing lets prefixes match regardless of case; for example, "CMWAP"
				// becomes "cmwap" and returns PROXYTYPE_CMWAP.
				extraInfo = extraInfo.toLowerCase();
			}

			Logs.d(CLASS_NAME, "extraInfo:" + extraInfo);
			if (extraInfo.startsWith(APN_NAME_CMWAP)) {
				return PROXYTYPE_CMWAP;
			} else if (extraInfo.startsWith(APN_NAME_CMNET)
					|| extraInfo.startsWith("epc.tmobile.com")) {
				return PROXYTYPE_CMNET;
			} else if (extraInfo.startsWith(APN_NAME_UNIWAP)) {
				return PROXYTYPE_UNIWAP;
			} else if (extraInfo.startsWith(APN_NAME_UNINET)) {
				return PROXYTYPE_UNINET;
			} else if (extraInfo.startsWith(APN_NAME_3GWAP)) {
				return PROXYTYPE_3GWAP;
			} else if (extraInfo.startsWith(APN_NAME_3GNET)) {
				return PROXYTYPE_3GNET;
			} else if (extraInfo.startsWith(APN_NAME_CTWAP)) {
				return PROXYTYPE_CTWAP;
			} else if (extraInfo.startsWith(APN_NAME_CTNET)) {
				return PROXYTYPE_CTNET;
			} else if (extraInfo.startsWith(APN_NAME_WAP)) {
				return PROXYTYPE_WAP;
			} else if (extraInfo.startsWith("internet")) {
				return PROXYTYPE_WIFI;
			} else if (extraInfo.startsWith(APN_NAME_NET)) {
				return PROXYTYPE_NET;
			} else if (extraInfo.startsWith("#777")) {
				// 有代理IP视为wap接入
				String proxy = getApnProxyIP(context);
				if (proxy != null && proxy.length() > 0) {
					return PROXYTYPE_CTWAP;
				} else {
					return PROXYTYPE_CTNET;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			Logs.w("getMProxyType", "getMProxyType occur error!");
		}

		// Reached when no prefix matched or an exception was thrown: a configured proxy host gives
		// PROXYTYPE_WAP, otherwise PROXYTYPE_NET.
		if (hasProxy(context)) {
			return PROXYTYPE_WAP;
		}

		return PROXYTYPE_NET;
	}

	/**
	 * 判断当前网络是否可用
	 */
	public static boolean isNetworkAvailable(Context mContext) {
		// Any exception is swallowed and reported as unavailable.
		try {
			ConnectivityManager con = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (con == null) {
				return false;
			}

			NetworkInfo ni = con.getActiveNetworkInfo();
			// Only the CONNECTED state counts; a network that is still connecting gives false.
			if (ni != null && ni.getState() == NetworkInfo.State.CONNECTED) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}
	
	/**
	 * 获取当前配置的代理
	 */
	public static HttpHost getDefaultProxyHost(Context context) {
		// For wifi, or for a connection without a proxy host, null is returned, meaning connect
		// directly.
		if (!needSetProxy(context)) {
			return null;
		}
		
		// On every API level the host and port come from the system default proxy, unlike
		// getApnProxyIP, which reads the APN row on older levels.
		String proxyIp = Proxy.getDefaultHost();
		int proxyPort = Proxy.getDefaultPort();
		if (proxyIp != null) {
			return new HttpHost(proxyIp, proxyPort);
		}
		
		return null;
	}
}
