package com.brivovia.apmsdk.log;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LOG_SERVER = "https://log-server.example/sdk/logv3.htm";
  public static final Boolean DEBUG_MODE = true;
  public static final String SHELL_VERSION = "3.5.3.1";
  public static final String APPLICATION_ID = "com.brivovia.apmsdk.log";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
}
