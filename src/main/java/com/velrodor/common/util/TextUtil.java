package com.velrodor.common.util;

import android.text.TextUtils;

/**
 * Text helpers of the quote lists.
 */
public final class TextUtil {

    private TextUtil() {
    }

    /**
     * The text, or "--" when there is none.
     */
    public static String getValidText(String text) {
        return TextUtils.isEmpty(text) ? "--" : text;
    }
}
