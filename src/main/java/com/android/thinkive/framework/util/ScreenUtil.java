package com.android.thinkive.framework.util;

import android.content.Context;

/**
 * Converts between the px and dp of the screen of a context.
 */
public class ScreenUtil {

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float pxToDp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }
}
