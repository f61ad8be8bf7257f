/*
 * Holds shared-preference key names and a reassignable log server address string.
 */
package com.brivovia.payment.face;

public class Prefs {
    public static final String SHARE_PREF_FILE_NAME_INIT = "Init";
    public static final String SHARE_PREF_USERID = "userid";

    public static String LOG_SERVER = "https://log.payment.example/sdk/logv3.htm";
}
