package com.brivovia.apmsdk.framework.common.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Facts about the phone's SIM.
 */
public class PhoneInfoUtil {

    /**
     * The SIM operator's MCC+MNC (e.g. "46000"), or "" without a SIM.
     */
    public static String getOperator(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = tm == null ? null : tm.getSimOperator();
            return operator == null ? "" : operator;
        } catch (Exception e) {
            return "";
        }
    }
}
