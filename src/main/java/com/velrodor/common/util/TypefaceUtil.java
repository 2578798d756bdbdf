package com.velrodor.common.util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The typeface the app draws its numbers with.
 */
public final class TypefaceUtil {

    private TypefaceUtil() {
    }

    public static Typeface getAppTypeface(Context context) {
        return Typeface.create("sans-serif-condensed", Typeface.NORMAL);
    }
}
