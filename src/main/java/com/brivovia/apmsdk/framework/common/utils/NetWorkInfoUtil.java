/*
 * Reads connectivity and Wi-Fi state through the system services. A missing service or any
 * exception becomes a neutral answer (null info, false, "" or 0), so callers need no try blocks of
 * their own.
 */
package com.brivovia.apmsdk.framework.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Facts about the active network.
 */
public class NetWorkInfoUtil {

    /**
     * Any failure of the service lookup, such as a missing permission, is treated as no network.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkAvailableAndConnected(Context context) {
        if (context == null) {
            return false;
        }
        NetworkInfo info = getActiveNetworkInfo(context);
        // Both flags are needed, since a network can be available yet still connecting.
        return info != null && info.isAvailable() && info.isConnected();
    }

    /**
     * "WIFI" for Wi-Fi, the mobile sub type name (e.g. "LTE") for mobile data, "" when offline;
     * never null.
     */
    public static String getSubTypeName(Context context) {
        NetworkInfo info = context == null ? null : getActiveNetworkInfo(context);
        if (info == null) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        String name = info.getSubtypeName();
        return name == null ? "" : name;
    }

    /**
     * The Wi-Fi signal in dBm, or 0 when it can't be read.
     */
    public static int getRssi(Context context) {
        try {
            // A null context throws here and lands in the catch, which gives 0.
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            return info == null ? 0 : info.getRssi();
        } catch (Exception e) {
            return 0;
        }
    }
}
