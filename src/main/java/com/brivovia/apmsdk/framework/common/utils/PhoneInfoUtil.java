/*
 * Reads the SIM operator code and keeps a random id for this install in a private preferences
 * file.
 */
package com.brivovia.apmsdk.framework.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * Facts about the phone's SIM, and this install's id.
 */
public class PhoneInfoUtil {

    /**
     * The SIM operator's MCC+MNC (e.g. "46000"), or "" without a SIM.
     */
    public static String getOperator(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Both a null operator and an empty one end up as "".
            String operator = tm == null ? null : tm.getSimOperator();
            return operator == null ? "" : operator;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A random id made on the first call and kept for this install.
     */
    public static synchronized String getInstallId(Context context) {
        // The method is synchronized, so two concurrent first calls cannot each make a different
        // id. apply updates the in-memory preferences at once, so the next read sees the id.
        // Clearing app data removes the file, and a new id is made.
        SharedPreferences prefs = context.getSharedPreferences("install", Context.MODE_PRIVATE);
        String id = prefs.getString("install_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("install_id", id).apply();
        }
        return id;
    }
}
