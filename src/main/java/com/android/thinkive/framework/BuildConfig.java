package com.android.thinkive.framework;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.android.thinkive.framework";
    public static final String BUILD_TYPE = "debug";
    public static final boolean DEBUG = true;
    public static final String FLAVOR = "";
    public static final String FRAMWORK_ARCHIVESBASENAME = "jalvirex-framework";
    public static final String FRAMWORK_BUILD_TIME = "2024-12-11 10:07:03";
    public static final long FRAMWORK_BUILD_TIME_MILLIS = 1733882823245L;
    public static final String FRAMWORK_VERSION = "1.7.9-rc36.1";
    public static final int FRAMWORK_VERSION_CODE = 17912;
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";
}
