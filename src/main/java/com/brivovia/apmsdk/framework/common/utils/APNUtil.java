/*
 * Classifies the device's current connection and works out whether HTTP traffic should go through
 * a proxy. getMProxyType is the core: it reads the active NetworkInfo, returns a PROXYTYPE code
 * for Wi-Fi or for a recognised prefix of the lowercased extra info, and otherwise falls back on
 * whether a proxy host is set. getApnName turns that code into an APN_NAME string, and
 * needSetProxy and getDefaultProxyHost build on it. The getApn* readers query the preferred-APN
 * row on API 16 and below. On later releases the proxy host and port come from android.net.Proxy
 * defaults and getApn returns null. Nothing is cached, so every call queries the system again.
 */
package com.brivovia.apmsdk.framework.common.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import org.apache.http.HttpHost;

/**
 * 功能描述：手机接入网络相关方法
 */
public class APNUtil {
    /**
     * 当前网络接入点为cmnet, China mobile.
     */
    public final static String APN_NAME_CMNET = "cmnet";
    /**
     * 当前网络接入点为cmwap, China mobile.
     */
    public final static String APN_NAME_CMWAP = "cmwap";
    /**
     * 当前网络接入点为uninet, China unicom.
     */
    public final static String APN_NAME_UNINET = "uninet";
    /**
     * 当前网络接入点为uniwap, China unicom.
     */
    public final static String APN_NAME_UNIWAP = "uniwap";
    /**
     * 当前网络接入点为wifi
     */
    public final static String APN_NAME_WIFI = "wifi";
    /**
     * 当前网络接入点为wap
     */
    public final static String APN_NAME_WAP = "wap";
    /**
     * 当前网络接入点为net
     */
    public final static String APN_NAME_NET = "net";
    /**
     * 当前网络为电信ctwap
     */
    public final static String APN_NAME_CTWAP = "ctwap";
    /**
     * 当前网络为电信ctnet
     */
    public final static String APN_NAME_CTNET = "ctnet";
    /**
     * 当前网络为3G wap
     */
    public final static String APN_NAME_3GWAP = "3gwap";
    /**
     * 当前网络为3G net
     */
    public final static String APN_NAME_3GNET = "3gnet";

    // apn=null 时(即没有网络连接)
    public final static String APN_NAME_NONE = "none";

    /**
     * 当前网络接入点接入属性
     */
    public final static String APN_PROP_APN = "apn";

    /**
     * 当前网络接入点接入属性
     */
    public final static String APN_PROP_PROXY = "proxy";

    /**
     * 当前网络接入点接入属性
     */
    public final static String APN_PROP_PORT = "port";

    /**
     * Proxy type codes returned by getMProxyType; each is a distinct power of two, but the code
     * here compares them with == and never combines them as flags.
     */
    public final static int PROXYTYPE_WIFI = 0x2;
    public final static int PROXYTYPE_CMWAP = 0x1;
    public final static int PROXYTYPE_CMNET = 0x4;
    public final static int PROXYTYPE_UNINET = 0x8;
    public final static int PROXYTYPE_UNIWAP = 0x10;
    public final static int PROXYTYPE_NET = 0x20;
    public final static int PROXYTYPE_WAP = 0x40;
    public final static int PROXYTYPE_DEFAULT = 0x80;
    public final static int PROXYTYPE_CTWAP = 0x200;
    public final static int PROXYTYPE_CTNET = 0x100;
    public final static int PROXYTYPE_3GNET = 0x800;
    public final static int PROXYTYPE_3GWAP = 0x400;

    public final static byte APNTYPE_NONE = 0x0;
    public final static byte APNTYPE_CMNET = 0x1;
    public final static byte APNTYPE_CMWAP = 0x2;
    public final static byte APNTYPE_WIFI = 0x3;
    public final static byte APNTYPE_UNINET = 0x4;
    public final static byte APNTYPE_UNIWAP = 0x5;
    public final static byte APNTYPE_NET = 0x6;
    public final static byte APNTYPE_WAP = 0x7;
    public final static byte APNTYPE_CTNET = 0x8;
    public final static byte APNTYPE_CTWAP = 0x9;

    private final static String CLASS_NAME = "APNUtil";

    /**
     * System content URI for the preferred APN row; the getApn* readers query it with no
     * projection or selection and read the apn, proxy or port column of its first row.
     */
    private static Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");

    /**
     * 获取当前网络接入点名称
     *
     * @param context app context
     * @return 网络接入名称
     */
    public static String getApnName(Context context) {
        String ret = APN_NAME_NONE;
        // Maps the type code back to its APN name. Example: extra info "CMWAP" is lowercased to
        // "cmwap", getMProxyType returns PROXYTYPE_CMWAP (0x1), and this returns "cmwap".
        int netType = APNUtil.getMProxyType(context);

        if (netType == PROXYTYPE_WIFI) {
            ret = APNUtil.APN_NAME_WIFI;
        } else if (netType == PROXYTYPE_CMWAP) {
            ret = APNUtil.APN_NAME_CMWAP;
        } else if (netType == PROXYTYPE_CMNET) {
            ret = APNUtil.APN_NAME_CMNET;
        } else if (netType == PROXYTYPE_UNIWAP) {
            ret = APNUtil.APN_NAME_UNIWAP;
        } else if (netType == PROXYTYPE_UNINET) {
            ret = APNUtil.APN_NAME_UNINET;
        } else if (netType == PROXYTYPE_WAP) {
            ret = APNUtil.APN_NAME_WAP;
        } else if (netType == PROXYTYPE_NET) {
            ret = APNUtil.APN_NAME_NET;
        } else if (netType == PROXYTYPE_CTWAP) {
            ret = APNUtil.APN_NAME_CTWAP;
        } else if (netType == PROXYTYPE_CTNET) {
            ret = APNUtil.APN_NAME_CTNET;
        } else if (netType == PROXYTYPE_3GNET) {
            ret = APNUtil.APN_NAME_3GNET;
        } else if (netType == PROXYTYPE_3GWAP) {
            ret = APNUtil.APN_NAME_3GWAP;
        } else {
            // Codes with no name of their own land here: -1 when there is no ConnectivityManager,
            // and PROXYTYPE_DEFAULT when there is no active network or no extra info. The raw APN
            // from the table is used, and "none" is returned when it is null or empty, as it
            // always is on API 17 and above.
            String apn = APNUtil.getApn(context);
            if (apn != null && apn.length() > 0) {
                ret = apn;
            } else {
                ret = APNUtil.APN_NAME_NONE;
            }
        }
        return ret;
    }

    public static String getApn(Context context) {
        String ret = null;
        // 仅在 API 16 及以下通过系统 APN 表读取
        if (Build.VERSION.SDK_INT <= 16) {
            ContentResolver r = context.getContentResolver();
            Cursor apnCursor = r.query(PREFERRED_APN_URI, null, null, null, null);
            if (apnCursor == null) {
                return null;
            }

            // moveToFirst on an empty cursor leaves it after the last row, so the isAfterLast
            // check turns an empty table into a null result instead of reading a row that is not
            // there.
            apnCursor.moveToFirst();
            if (!apnCursor.isAfterLast()) {
                String apn = apnCursor.getString(apnCursor.getColumnIndex(APNUtil.APN_PROP_APN));
                ret = apn;
            }

            if (apnCursor != null) {
                apnCursor.close();
            }
        }
        return ret;
    }

    public static String getApnProxyIP(Context context) {
        String ret = null;
        // From API 17 the host comes straight from getDefaultHost and the APN table is not read.
        // Before that it is the proxy column of the preferred APN, or null when the cursor or row
        // is missing.
        if (Build.VERSION.SDK_INT >= 17) {
            return android.net.Proxy.getDefaultHost();
        }
        ContentResolver r = context.getContentResolver();
        Cursor apnCursor = r.query(PREFERRED_APN_URI, null, null, null, null);
        if (apnCursor == null) {
            return null;
        }

        apnCursor.moveToFirst();
        if (!apnCursor.isAfterLast()) {
            ret = apnCursor.getString(apnCursor.getColumnIndex(APNUtil.APN_PROP_PROXY));
        }

        if (apnCursor != null) {
            apnCursor.close();
        }

        return ret;
    }

    public static String getApnPort(Context context) {
        String ret = null;
        if (Build.VERSION.SDK_INT <= 16) {
            ContentResolver r = context.getContentResolver();
            Cursor apnCursor = r.query(PREFERRED_APN_URI, null, null, null, null);
            if (apnCursor == null) {
                return null;
            }

            apnCursor.moveToFirst();
            if (!apnCursor.isAfterLast()) {
                ret = apnCursor.getString(apnCursor.getColumnIndex(APNUtil.APN_PROP_PORT));
            }

            if (apnCursor != null) {
                apnCursor.close();
            }
        } else {
            // Only a positive default port is turned into a string, so a non-positive port gives
            // null, the same as the no-row case below API 17.
            int port = android.net.Proxy.getDefaultPort();
            if (port > 0) {
                ret = String.valueOf(port);
            }
        }
        return ret;
    }

    /**
     * 获取Proxy需要设置的端口
     *
     * @param context app context
     * @return 返回-1 没有端口
     */
    public static int getApnPortInt(Context context) {
        // Starts at -1 so a failed query or an empty table reports no port. On API 17 and above
        // the value from getDefaultPort is returned as it is, unchecked.
        int port = -1;
        if (Build.VERSION.SDK_INT <= 16) {
            ContentResolver r = context.getContentResolver();
            Cursor apnCursor = r.query(PREFERRED_APN_URI, null, null, null, null);
            if (apnCursor == null) {
                return port;
            }

            apnCursor.moveToFirst();
            if (!apnCursor.isAfterLast()) {
                port = apnCursor.getInt(apnCursor.getColumnIndex(APNUtil.APN_PROP_PORT));
            }

            if (apnCursor != null) {
                apnCursor.close();
            }
        } else {
            port = android.net.Proxy.getDefaultPort();
        }
        return port;
    }

    /**
     * 是否需要设定代理
     *
     * @param context 上下文 Activity 或者 service
     * @return true 需要代理，false 不需要代理
     */
    public static boolean needSetProxy(Context context) {
        // Wi-Fi is ruled out before the proxy lookup, so a configured proxy host is ignored while
        // on Wi-Fi. Every other code, including -1 and PROXYTYPE_DEFAULT, defers to hasProxy.
        int netState = APNUtil.getMProxyType(context); // 当前网络接入类型

        // wifi 不要设置代理
        if (netState == PROXYTYPE_WIFI)
            return false;

        return hasProxy(context);
    }

    public static boolean hasProxy(Context context) {
        String apnProxy = APNUtil.getApnProxyIP(context);
        // True only for a non-null, non-empty proxy host; the port plays no part.
        if (apnProxy != null && apnProxy.length() > 0) {
            Log.d("hasProxy", "当前网络接入点需要代理:" + apnProxy);
            return true;
        }
        return false;
    }

    public static int getMProxyType(Context context) {
        // -1 is returned only when the system gives no ConnectivityManager.
        int ret = -1;

        try {
            ConnectivityManager mConnMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (null == mConnMgr)
                return ret;
            NetworkInfo mNetworkInfo = mConnMgr.getActiveNetworkInfo();

            // No active network is reported as PROXYTYPE_DEFAULT, which getApnName treats as
            // unknown.
            if (null == mNetworkInfo)
                return PROXYTYPE_DEFAULT;

            String typeName = mNetworkInfo.getTypeName();
            // The type name is compared in upper case, so any casing of "wifi" matches.
            if (typeName.toUpperCase().equals("WIFI")) {
                return PROXYTYPE_WIFI;
            }

            String extraInfo = mNetworkInfo.getExtraInfo();
            if (null == extraInfo)
                return PROXYTYPE_DEFAULT;

            // Lowercasing makes the prefix tests below case-insensitive, so "CTNET" and "ctnet"
            // both give PROXYTYPE_CTNET.
            extraInfo = extraInfo.toLowerCase(); // 网络类型
            Log.d(CLASS_NAME, "extraInfo:" + extraInfo);

            if (extraInfo.startsWith(APN_NAME_CMWAP)) {
                return PROXYTYPE_CMWAP;
            } else if (extraInfo.startsWith(APN_NAME_CMNET) || extraInfo.startsWith("epc.tmobile.com")) {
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
                // An "internet" prefix is classed as PROXYTYPE_WIFI, which makes getApnName report
                // "wifi" and needSetProxy return false.
                return PROXYTYPE_WIFI;
            } else if (extraInfo.startsWith(APN_NAME_NET)) {
                return PROXYTYPE_NET;
            } else if (extraInfo.startsWith("#777")) {
                // For this prefix, the choice between the two CT codes rests only on whether a
                // proxy host is set.
                String proxy = getApnProxyIP(context);
                // 电信系统 wap or net（暂定）
                if (proxy != null && proxy.length() > 0) {
                    return PROXYTYPE_CTWAP;
                } else {
                    return PROXYTYPE_CTNET;
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            Log.w("getMProxyType", "getMProxyType occur error!");
        }
        // Extra info matching no prefix, and any exception thrown above, end here. A set proxy
        // host gives PROXYTYPE_WAP; otherwise the result is PROXYTYPE_NET.
        if (hasProxy(context)) {
            return PROXYTYPE_WAP;
        }
        return PROXYTYPE_NET;
    }

    /**
     * 获取网络连接名
     *
     * @param context 上下文 Activity 或者 service
     * @return 例如“MOBILE” 或者 “WIFI”
     */
    public static String getNetWorkName(Context context) {
        ConnectivityManager mConnMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnMgr.getActiveNetworkInfo();
        // No active network is also reported as "MOBILE", so the name alone does not show whether
        // a connection exists.
        if (mNetworkInfo != null) {
            return mNetworkInfo.getTypeName(); // 网络类型
        }
        return "MOBILE";
    }

    /**
     * 网络是否可用（不代表一定连通外网）
     *
     * @param context app context
     * @return true：可用，false：不可用
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        try {
            NetworkInfo mNetworkInfo = null;
            ConnectivityManager mConnMgr = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mConnMgr == null) {
                return false;
            }
            mNetworkInfo = mConnMgr.getActiveNetworkInfo();
            // Available only when the active network's state is exactly CONNECTED. A null context,
            // a missing manager, a CONNECTING state or any exception gives false.
            if (mNetworkInfo != null && mNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断当前活动网络的 {@link android.net.NetworkInfo} 是否可用
     * <br>
     *
     * @param context 上下文 Activity 或者 service；
     * @return true 网络可用；
     */
    public static boolean isActiveNetworkAvailable(Context context) {
        ConnectivityManager mConnMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnMgr.getActiveNetworkInfo();
        if (mNetworkInfo != null) {
            // Unlike isNetworkAvailable, this uses NetworkInfo.isAvailable, which does not require
            // the CONNECTED state.
            return mNetworkInfo.isAvailable();
        }
        return false;
    }

    /**
     * 构造HttpClient用的HttpHost
     *
     * @param context container
     * @return 如果不需要设置代理，返回null
     */
    public static HttpHost getDefaultProxyHost(Context context) {
        if (APNUtil.needSetProxy(context)) {
            // Host and port always come from the android.net.Proxy defaults here, on every API
            // level. A null default host means no HttpHost is built and null is returned.
            String host = android.net.Proxy.getDefaultHost();
            int port = android.net.Proxy.getDefaultPort();
            if (host != null) {
                return new HttpHost(host, port);
            }
        }

        return null;
    }
}
