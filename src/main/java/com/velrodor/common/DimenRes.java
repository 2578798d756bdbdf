/*
 * Names the dimension resource ids of the common widgets as ints from the generated R class. Each
 * is an id rather than a size, so it becomes pixels through Resources.getDimensionPixelSize or
 * getDimension, whose result follows the device density and any configuration-specific value.
 */
package com.velrodor.common;

import com.velrodor.R;

/**
 * Dimensions of the common widgets.
 */
public final class DimenRes {
    /**
     * Field names copy the resource names as written, so mixed spellings such as
     * auto_size_text_step and hMoreMarkerGap each match their R entry exactly.
     */
    public static final int auto_size_text_extra_height = R.dimen.auto_size_text_extra_height;
    public static final int auto_size_text_min_size = R.dimen.auto_size_text_min_size;
    public static final int auto_size_text_step = R.dimen.auto_size_text_step;
    public static final int badge_dot_size = R.dimen.badge_dot_size;
    public static final int badge_min_width = R.dimen.badge_min_width;
    public static final int badge_stroke_width = R.dimen.badge_stroke_width;
    public static final int badge_text_size = R.dimen.badge_text_size;
    public static final int divider_height = R.dimen.divider_height;
    public static final int hMoreMarkerGap = R.dimen.hMoreMarkerGap;
    public static final int hMoreMarkerWidth = R.dimen.hMoreMarkerWidth;
    public static final int hMoreTextSize = R.dimen.hMoreTextSize;
    public static final int iconTagHeight = R.dimen.iconTagHeight;
    public static final int iconTagTextSize = R.dimen.iconTagTextSize;
    public static final int iconTagWidth = R.dimen.iconTagWidth;
    public static final int textTagHeight = R.dimen.textTagHeight;
    public static final int textTagRadius = R.dimen.textTagRadius;
    public static final int textTagTextSize = R.dimen.textTagTextSize;
    public static final int textTagWidth = R.dimen.textTagWidth;

    private DimenRes() {
    }
}
