/*
 * read takes one snapshot through NetworkUtil and keeps it in an object that never changes.
 * NetStatus gives each state a fixed int through getValue.
 */
package com.torbenix.fenvevio.apmhelper;

import android.content.Context;

import com.torbenix.fenvevio.utils.NetworkUtil;

/**
 * The network state at one moment.
 */
public class EjoyNetworkInfo {

    /** 0 none, 1 Wi-Fi, 2 mobile data. */
    public enum NetStatus {
        NONE(0), WIFI(1), MOBILE(2);

        private final int value;

        NetStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private final NetStatus status;

    EjoyNetworkInfo(NetStatus status) {
        this.status = status;
    }

    public static EjoyNetworkInfo read(Context context) {
        // Availability is checked first, so any connected network that is not Wi-Fi counts as
        // MOBILE.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            return new EjoyNetworkInfo(NetStatus.NONE);
        }
        return new EjoyNetworkInfo(NetworkUtil.isWifiNetwork(context) ? NetStatus.WIFI : NetStatus.MOBILE);
    }

    public NetStatus getNetStatus() {
        return status;
    }
}
