package com.pelvobex.cn;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.pelvobex.cn";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "yingyongbao";
  public static final int VERSION_CODE = 250009;
  public static final String VERSION_NAME = "2.5.0009s";
  // Fields from build type: release
  public static final boolean LOG_DEBUG = false;
  public static final int ServerType = 1;
}
