/*
 * Returns the screen width, screen height and status bar height exactly as DisplayUtils reports
 * them for the given context; this class caches nothing, so each call asks again.
 */
package com.velrodor.base.utils;

import android.content.Context;

import format.DisplayUtils;

/**
 * Screen sizes of the advisor chat views, as {@link DisplayUtils}.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        return DisplayUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return DisplayUtils.getScreenHeight(context);
    }

    public static int getStatusBarHeight(Context context) {
        return DisplayUtils.getStatusBarHeight(context);
    }
}
