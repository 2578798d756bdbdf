package com.velrodor.common.util;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.velrodor.common.ColorRes;

import app.util.QuoteColors;

/**
 * Colours of rising, falling and unchanged quotes.
 */
public final class ColorUtil {

    private ColorUtil() {
    }

    public static int getRiseColor(Context context) {
        return ContextCompat.getColor(context, ColorRes.colorUp);
    }

    public static int getFallColor(Context context) {
        return ContextCompat.getColor(context, ColorRes.colorDown);
    }

    public static int getEqualColor(Context context) {
        return ContextCompat.getColor(context, ColorRes.colorPrimary);
    }

    /**
     * The rise colour for a positive change, the fall colour for a negative one, else the equal
     * colour.
     */
    public static int getTextColor(Context context, double change) {
        return QuoteColors.getChangeColor(context, change);
    }
}
