package com.jalvirex.fxc.open.base.tools;

import android.content.Context;

/**
 * Status bar sizes for the account-opening screens.
 */
public class StatusBarUtil {

    /**
     * The status bar height in px from the system dimension, or 0 when the system has none.
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
