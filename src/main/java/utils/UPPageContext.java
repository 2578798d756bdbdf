/*
 * Passes a status bar color for a window straight through to AppContextProvider; nothing else is
 * set.
 */
package utils;

import android.view.Window;

import format.AppContextProvider;

/**
 * Window settings of the news pages.
 */
public final class UPPageContext {

    private UPPageContext() {
    }

    public static void setStatusBarColor(Window window, int color) {
        AppContextProvider.setStatusBarColor(window, color);
    }
}
