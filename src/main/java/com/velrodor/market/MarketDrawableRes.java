/*
 * Holds eleven R.drawable ids for list rows, the price-volume bar and arrows, selection marks and
 * tag backgrounds, each under its resource name.
 */
package com.velrodor.market;

import com.velrodor.R;

/**
 * Drawables of the watch-list and list items.
 */
public final class MarketDrawableRes {
    public static final int item_background = R.drawable.item_background;
    /**
     * The price-volume bar background and arrows match by name the market_price_vol colours in
     * MarketColorRes and the market_price_vol_view layout in MarketLayoutRes.
     */
    public static final int market_price_vol_bar_bg = R.drawable.market_price_vol_bar_bg;
    public static final int market_price_vol_down_arrow = R.drawable.market_price_vol_down_arrow;
    public static final int market_price_vol_up_arrow = R.drawable.market_price_vol_up_arrow;
    public static final int market_stock_advisor_confirm_icon = R.drawable.market_stock_advisor_confirm_icon;
    public static final int market_stock_advisor_detail_icon = R.drawable.market_stock_advisor_detail_icon;
    public static final int optional_news_rate_tag_bg = R.drawable.optional_news_rate_tag_bg;
    /**
     * Selected and unselected are two ids, so the code chooses between them itself.
     */
    public static final int optional_selected = R.drawable.optional_selected;
    public static final int optional_unselected = R.drawable.optional_unselected;
    public static final int umarket_tag_primary_bg = R.drawable.umarket_tag_primary_bg;
    public static final int umarket_tag_secondary_bg = R.drawable.umarket_tag_secondary_bg;

    private MarketDrawableRes() {
    }
}
