/*
 * Holds int constants for the color resources of the search screens. Four are fixed literals set
 * once in the static initializer, and the last is read from the generated R class.
 */
package com.velrodor.search;

import com.velrodor.R;

/**
 * 搜索模块的颜色资源定义。
 */
public final class SearchColorRes {
    public static final int DIVIDER_COLOR;

    public static final int TEXT_COLOR_PRIMARY;

    public static final int TEXT_COLOR_SECONDARY;

    public static final int BACKGROUND_COLOR;

    static {
        DIVIDER_COLOR = 2131099843;
        TEXT_COLOR_PRIMARY = 2131099847;
        TEXT_COLOR_SECONDARY = 2131099881;
        BACKGROUND_COLOR = 2131100200;
    }

    public static final int search_keyboard_background = R.color.search_keyboard_background;
}
