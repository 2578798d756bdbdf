/*
 * Passes the caller's context straight to RouteLauncher's market search and keeps no state of its
 * own.
 */
package com.velrodor.common.utils;

import android.content.Context;

import app.util.RouteLauncher;

/**
 * Opens the stock search.
 */
public final class RouterUtil {

    private RouterUtil() {
    }

    public static void gotoMarketSearch(Context context) {
        RouteLauncher.openMarketSearch(context);
    }
}
