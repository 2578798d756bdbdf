/*
 * Screen-size helper that passes calls through to DisplayUtils with no logic of its own.
 */
package com.velrodor.base.util;

import android.content.Context;

import format.DisplayUtils;

/**
 * Screen sizes, as {@link DisplayUtils}.
 */
public final class DisplayUtil {

    private DisplayUtil() {
    }

    public static int getScreenWidth(Context context) {
        return DisplayUtils.getScreenWidth(context);
    }
}
