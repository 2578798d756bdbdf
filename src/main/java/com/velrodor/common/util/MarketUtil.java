package com.velrodor.common.util;

import android.content.Context;

/**
 * Quote helpers of the market pages.
 */
public final class MarketUtil {

    private MarketUtil() {
    }

    public static int getTextColor(Context context, double change) {
        return ColorUtil.getTextColor(context, change);
    }
}
