package com.velrodor.taf;

import android.content.Context;

import app.env.TafSession;

/**
 * The device's TAF identity for the push link: the GUID bytes and the XUA.
 */
public final class TafIdentity {

    private TafIdentity() {
    }

    public static byte[] getGUID(Context context) {
        return TafSession.getGuidBytes(context);
    }

    public static String getXUA(Context context) {
        return TafSession.getXua(context);
    }
}
