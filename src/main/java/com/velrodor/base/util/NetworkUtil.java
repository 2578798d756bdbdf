/*
 * Connection-state helper; both methods pass the context through to NetworkUtils and return its
 * result unchanged.
 */
package com.velrodor.base.util;

import android.content.Context;

import format.NetworkUtils;

/**
 * The connection state, as {@link NetworkUtils}.
 */
public final class NetworkUtil {

    private NetworkUtil() {
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    public static int getNetworkType(Context context) {
        return NetworkUtils.getNetworkType(context);
    }
}
