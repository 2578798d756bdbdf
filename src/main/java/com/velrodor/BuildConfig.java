package com.velrodor;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.velrodor";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "9502";
  public static final int VERSION_CODE = 614;
  public static final String VERSION_NAME = "4.1.0";
}
