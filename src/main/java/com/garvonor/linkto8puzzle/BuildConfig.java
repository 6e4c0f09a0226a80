package com.garvonor.linkto8puzzle;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.garvonor.linkto8puzzle";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1011;
  public static final String VERSION_NAME = "2.0.4";
}
