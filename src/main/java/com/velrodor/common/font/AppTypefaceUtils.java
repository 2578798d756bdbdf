package com.velrodor.common.font;

import android.content.Context;
import android.graphics.Typeface;

import com.velrodor.common.util.TypefaceUtil;

/**
 * The typeface the app draws its numbers with (see {@link TypefaceUtil}).
 */
public final class AppTypefaceUtils {

    private AppTypefaceUtils() {
    }

    public static Typeface getAppTypeface(Context context) {
        return TypefaceUtil.getAppTypeface(context);
    }
}
