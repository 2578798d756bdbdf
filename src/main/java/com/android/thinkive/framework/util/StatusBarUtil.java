/*
 * Sets the window's status bar colour from a colour string and switches the light-status-bar flag,
 * each only when its argument is non-empty.
 */
package com.android.thinkive.framework.util;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

/**
 * Applies the status bar colour and style an H5 page asked for ("0": dark text, else light).
 */
public class StatusBarUtil {

    public static void setSystemBarColor(Activity activity, String color, String style) {
        if (!TextUtils.isEmpty(color)) {
            try {
                // Color.parseColor takes forms such as "#RRGGBB"; anything else throws, is only
                // logged, and leaves the colour as it was.
                activity.getWindow().setStatusBarColor(Color.parseColor(color));
            } catch (IllegalArgumentException e) {
                Log.d("bad status bar color " + color);
            }
        }
        if (!TextUtils.isEmpty(style)) {
            View decorView = activity.getWindow().getDecorView();
            // Reads the current flags first so that only the light-bar bit changes and every other
            // flag stays as set.
            int flags = decorView.getSystemUiVisibility();
            if ("0".equals(style)) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }
}
