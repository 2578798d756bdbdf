/*
 * Holds three literal ids in a lowercase series, plus aliases that copy R.style ids, which Android
 * applies as styles or themes.
 */
package com.velrodor.market;

import com.velrodor.R;

public final class MarketResourceIdsGroupK {

    public static final int ID_LOWER_A = 2131755416;
    public static final int ID_LOWER_B = 2131755422;
    public static final int ID_LOWER_C = 2131755425;

    // The names the market screens read: ids generated from their resources.
    public static final int a = R.style.a;
    public static final int market_date_picker_theme = R.style.market_date_picker_theme;
    public static final int market_dialog = R.style.market_dialog;
    public static final int market_popup_animation = R.style.market_popup_animation;
    public static final int popupAnimation = R.style.popupAnimation;
}
