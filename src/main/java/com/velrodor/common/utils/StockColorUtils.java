/*
 * Forwards each colour lookup unchanged to ColorUtil, so these colours are exactly ColorUtil's;
 * the text colour passes the change value through for ColorUtil to choose from.
 */
package com.velrodor.common.utils;

import android.content.Context;

import com.velrodor.common.util.ColorUtil;

/**
 * Colours of rising, falling and unchanged quotes (see {@link ColorUtil}).
 */
public final class StockColorUtils {

    private StockColorUtils() {
    }

    public static int getRiseColor(Context context) {
        return ColorUtil.getRiseColor(context);
    }

    public static int getFallColor(Context context) {
        return ColorUtil.getFallColor(context);
    }

    public static int getTextColor(Context context, double change) {
        return ColorUtil.getTextColor(context, change);
    }
}
