/*
 * Holds five R.color ids for rise, fall, equal, label and text; each is an id, so the colour still
 * has to be resolved, for example through ContextCompat.getColor, before painting.
 */
package com.velrodor.market;

import com.velrodor.R;

/**
 * Colours of the price-volume view.
 */
public final class MarketColorRes {
    public static final int market_price_vol_equal_color = R.color.market_price_vol_equal_color;
    public static final int market_price_vol_fall_color = R.color.market_price_vol_fall_color;
    public static final int market_price_vol_label_color = R.color.market_price_vol_label_color;
    public static final int market_price_vol_rise_color = R.color.market_price_vol_rise_color;
    public static final int market_price_vol_text_color = R.color.market_price_vol_text_color;

    private MarketColorRes() {
    }
}
