/*
 * Converts dp to pixels and reads the screen height, both from the system display metrics rather
 * than from an app context.
 */
package com.jalvirex.framework.support.util;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Sizes on the device's display.
 */
public class TKDensityUtil {

    public static int dp2px(int dp) {
        // The float result is cut to an int, so 3 dp at density 1.5 gives 4 rather than 4.5.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Resources.getSystem().getDisplayMetrics());
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
