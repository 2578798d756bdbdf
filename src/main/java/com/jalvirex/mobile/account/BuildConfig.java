package com.jalvirex.mobile.account;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "com.jalvirex.mobile.account";
  public static final String BUILD_TYPE = "debug";
  public static final boolean LOG_DEBUG = true;
}
