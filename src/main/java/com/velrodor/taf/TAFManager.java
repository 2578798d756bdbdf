package com.velrodor.taf;

import android.content.Context;

import app.env.TafSession;

/**
 * The TAF session as other modules see it: identity (GUID, XUA) and the test-environment switch
 * (the session's fixed mode).
 */
public final class TAFManager {

    private TAFManager() {
    }

    public static String getGUIDString(Context context) {
        return TafSession.getGuid(context);
    }

    public static String getXUA(Context context) {
        return TafSession.getXua(context);
    }

    public static boolean isTestEnv(Context context) {
        return TafSession.isFixedMode(context);
    }

    public static void setTestEnv(Context context, boolean test) {
        TafSession.setFixedMode(context, test);
    }
}
