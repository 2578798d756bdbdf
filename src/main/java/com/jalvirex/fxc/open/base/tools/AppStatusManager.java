package com.jalvirex.fxc.open.base.tools;

/**
 * Whether the opening screens run in a live app: 1 means the process was started again by the
 * system straight into a screen (the opening session is gone), so the screen closes.
 */
public class AppStatusManager {
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_FORCE_KILLED = 1;

    private static final AppStatusManager INSTANCE = new AppStatusManager();

    private int appStatus = STATUS_NORMAL;

    public static AppStatusManager getInstance() {
        return INSTANCE;
    }

    public int getAppStatus() {
        return appStatus;
    }
}
