package com.zallazo.onlyclass;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.zallazo.onlySchool";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "V1.1.7";
  public static final int VERSION_CODE = 10;
  public static final String ONLY_ENVIRONMENT = "prd" ;
  public static final Boolean ONLY_APP_DEBUG = false;
}
