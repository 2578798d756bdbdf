package com.velrodor.taf;

import android.content.Context;

import app.env.TafSession;

/**
 * TAF helpers for services outside the session: the XUA to tag uploads with.
 */
public final class TafUtil {

    private TafUtil() {
    }

    public static String getXUA(Context context) {
        return TafSession.getXua(context);
    }
}
