package com.velrodor.common.util;

import android.content.Context;

import app.util.RouteLauncher;

/**
 * Opens the quote page of one stock, or a subject list.
 */
public final class NavigationUtil {

    private NavigationUtil() {
    }

    public static void gotoStockActivity(Context context, int setCode, String code) {
        RouteLauncher.openSingleStock(context, setCode, code);
    }

    public static void gotoSubjectActivity(Context context, String type) {
        RouteLauncher.openMarketSubject(context, type);
    }
}
