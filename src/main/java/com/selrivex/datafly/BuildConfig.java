package com.selrivex.datafly;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.selrivex.datafly";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "0.5.23.a.r226.481de14";
  public static final int VERSION_CODE = 226;
  public static final String BUILD_TIME = "2025-11-25T01:20Z";
}
