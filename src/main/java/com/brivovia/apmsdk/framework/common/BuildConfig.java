package com.brivovia.apmsdk.framework.common;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.brivovia.apmsdk.framework.common";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 3652;
  public static final String VERSION_NAME = "3.6.5.2";
  
  public static final String API_SERVER = "https://a.payhost.example/sdk/api.htm";
  public static final String LOG_SERVER = "https://l.payhost.example/sdk/logv3.htm";
}
