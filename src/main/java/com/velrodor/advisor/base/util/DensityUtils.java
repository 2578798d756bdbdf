/*
 * Converts density-independent and scaled sizes to whole pixels for the context's display.
 */
package com.velrodor.advisor.base.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * dp and sp to pixels.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        // Scales by the display density and truncates, e.g. 10.5 dp at density 1.5 gives 15.75,
        // then 15 pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int sp2px(Context context, float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
