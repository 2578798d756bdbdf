package com.velrodor.common;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * Which edition of the app runs, and app-wide display settings.
 */
public final class AppTypeUtil {
    /** The client type the order service knows this app by. */
    private static final int ORDER_CLIENT_TYPE = 1;

    private AppTypeUtil() {
    }

    /**
     * Whether this is one of the advisor-only editions (UTG / UTeach); this build is the stock
     * app, which is neither.
     */
    public static boolean isUTGOrUTeachApp(Context context) {
        return false;
    }

    public static void setNightMode(Context context, boolean night) {
        context.getSharedPreferences("up_app_type", Context.MODE_PRIVATE).edit().putBoolean("night_mode", night).apply();
        AppCompatDelegate.setDefaultNightMode(night ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }

    public static int getOrderClientType(Context context) {
        return ORDER_CLIENT_TYPE;
    }
}
