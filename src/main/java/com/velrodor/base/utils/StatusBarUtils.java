/*
 * Forwards status bar colouring, global layout listener removal and application context lookup to
 * AppContextProvider, passing each argument unchanged and returning its result, so behaviour
 * follows that class.
 */
package com.velrodor.base.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import format.AppContextProvider;

/**
 * Status bar colour and window helpers of the stock-pick page, as
 * {@link AppContextProvider}.
 */
public final class StatusBarUtils {

    private StatusBarUtils() {
    }

    public static void setStatusBarColor(Window window, int color) {
        AppContextProvider.setStatusBarColor(window, color);
    }

    /**
     * Pass the same listener instance that was registered on the view's ViewTreeObserver; both
     * arguments go on unchanged.
     */
    public static void removeOnGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        AppContextProvider.removeOnGlobalLayoutListener(view, listener);
    }

    public static Context getAppContext(Context context) {
        return AppContextProvider.getAppContext(context);
    }
}
