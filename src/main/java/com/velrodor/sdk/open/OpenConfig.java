package com.velrodor.sdk.open;

import android.content.Context;

/**
 * Environment switches of the payment (test servers, one-cent test prices); each change is also
 * saved.
 */
public final class OpenConfig {
    private static final String PREFS = "up_open_config";

    public static boolean payTestEnv;
    public static boolean payPriceTestEnv;

    private OpenConfig() {
    }

    public static void setPayEnv(Context context, boolean test) {
        payTestEnv = test;
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("payTestEnv", test).apply();
    }

    public static void setPayPriceEnv(Context context, boolean test) {
        payPriceTestEnv = test;
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("payPriceTestEnv", test).apply();
    }
}
