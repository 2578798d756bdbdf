package com.velrodor.base.utils;

import android.content.Context;

import app.env.TafSession;
import format.AppContextProvider;

/**
 * Facts about the app that go into notifications and reports.
 */
public final class AppInfo {

    private AppInfo() {
    }

    public static String getAppName(Context context) {
        return AppContextProvider.getAppName(context);
    }

    /** The XUA client string the servers know this build by. */
    public static String getXua(Context context) {
        return TafSession.getXua(context);
    }
}
