package cn.melbenex.library;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.melbenex.library";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "2.0.18";
  // Fields from build type: release
  public static final long BUILD_TIMESTAMP = 220518221217L;
  public static final String API_SERVER = "http://log.example/client/";
  public static final String DEFAULT_BIZ_SRC = "abcsdk";
  public static final boolean IS_OVERSEA = true;
}
