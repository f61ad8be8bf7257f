/*
 * Reads network facts from the OS. getIpAddress walks the interfaces for an IPv4 address, and
 * getNetworkType sorts the active connection into none, Wi-Fi, a mobile generation, or unknown.
 */
package cn.melbenex.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device's IP address and network type.
 */
public class DeviceInfoUtil2 {

    public enum NetworkType {
        NONE("none"), WIFI("wifi"), MOBILE_2G("2g"), MOBILE_3G("3g"), MOBILE_4G("4g"), MOBILE_5G("5g"),
        UNKNOWN("unknown");

        /**
         * Lower-case label; for example, MOBILE_4G gives "4g".
         */
        private final String name;

        NetworkType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * The first non-loopback IPv4 address, or "0:0:0:0" without one.
     */
    public static String getIpAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // A 4-byte address is IPv4, while IPv6 addresses have 16 bytes and are
                    // skipped. With several candidates, the first in interface order wins.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no interfaces to read
        }
        // Reached when nothing matches or when reading the interfaces fails; for example, a null
        // from getNetworkInterfaces makes Collections.list throw.
        return "0:0:0:0";
    }

    public static NetworkType getNetworkType(Context context) {
        // A missing ConnectivityManager is handled the same as having no connection.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkType.NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.WIFI;
        }
        // Connected networks other than Wi-Fi and mobile, such as Ethernet or Bluetooth, are
        // reported as unknown.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetworkType.UNKNOWN;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetworkType.MOBILE_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkType.MOBILE_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetworkType.MOBILE_5G;
            // Every mobile subtype not listed above, including UMTS, HSPA and unknown subtypes,
            // counts as 3G.
            default:
                return NetworkType.MOBILE_3G;
        }
    }
}
