package com.velrodor.market.setting.textsize;

import android.content.Context;
import android.util.TypedValue;

/**
 * Text sizes of the market charts in pixels: small (10sp) and the smaller second step (9sp) used
 * when the labels do not fit.
 */
public final class MarketTextSizeUtils {

    private MarketTextSizeUtils() {
    }

    public static float getSmallTextSize(Context context) {
        return sp(context, 10);
    }

    public static float getSmall2TextSize(Context context) {
        return sp(context, 9);
    }

    private static float sp(Context context, float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, context.getResources().getDisplayMetrics());
    }
}
