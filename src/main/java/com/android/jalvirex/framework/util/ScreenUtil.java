/*
 * Converts dp to pixels and reads the screen width, both from the given context's display metrics.
 */
package com.android.jalvirex.framework.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Sizes on the screen of a context.
 */
public class ScreenUtil {

    public static int dpToPx(Context context, int dp) {
        // The float result is truncated: at density 1.5, 3 dp gives 4.5 px and the method returns
        // 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
