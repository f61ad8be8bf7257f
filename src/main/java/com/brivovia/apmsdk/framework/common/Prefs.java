/*
 * Names the "Init" shared-preferences file and its userid key, and holds server URLs as
 * reassignable static strings.
 */
package com.brivovia.apmsdk.framework.common;

public class Prefs {

  /* 数据共享区 */
  public static final String SHARE_PREF_FILE_NAME_INIT = "Init";
  public static final String SHARE_PREF_USERID = "userid";

  public static String API_SERVER = "https://a.payhost.example/sdk/api.htm";
  public static String LOG_SERVER = "https://l.payhost.example/sdk/logv3.htm";
}
