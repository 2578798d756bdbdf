/*
 * Names the colour resource ids of the common screens and widgets as int constants copied from the
 * generated R class. Each value is an id, not a colour: resolve it with ContextCompat.getColor
 * before calling setTextColor or setBackgroundColor, which treat an int as a colour and would
 * paint the wrong one.
 */
package com.velrodor.common;

import com.velrodor.R;

/**
 * Colours of the common screens and widgets.
 */
public final class ColorRes {
    public static final int background_color = R.color.background_color;
    public static final int badge_background = R.color.badge_background;
    public static final int colorBond = R.color.colorBond;
    public static final int colorCash = R.color.colorCash;
    public static final int colorCurrency = R.color.colorCurrency;
    public static final int colorDown = R.color.colorDown;
    public static final int colorError = R.color.colorError;
    public static final int colorFund = R.color.colorFund;
    public static final int colorFutures = R.color.colorFutures;
    public static final int colorHk = R.color.colorHk;
    public static final int colorIndex = R.color.colorIndex;
    public static final int colorPrimary = R.color.colorPrimary;
    public static final int colorUp = R.color.colorUp;
    public static final int colorUsStock = R.color.colorUsStock;
    public static final int divider_color = R.color.divider_color;
    public static final int hMoreMarkerColor = R.color.hMoreMarkerColor;
    public static final int hMoreTextColor = R.color.hMoreTextColor;
    public static final int statusBarColor = R.color.statusBarColor;
    public static final int title_text_color = R.color.title_text_color;

    /**
     * The private constructor keeps other code from creating instances; the class only holds
     * constants.
     */
    private ColorRes() {
    }
}
