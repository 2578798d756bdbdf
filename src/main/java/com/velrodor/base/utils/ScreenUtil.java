package com.velrodor.base.utils;

import android.content.Context;

import format.DisplayUtils;

/**
 * The screen width of the money-flow page, as {@link DisplayUtils}.
 */
public final class ScreenUtil {

    private ScreenUtil() {
    }

    public static int getScreenWidth(Context context) {
        return DisplayUtils.getScreenWidth(context);
    }
}
