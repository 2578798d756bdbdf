/*
 * Holds fifteen R.layout ids under their resource names: the remark screen and rows, watch-list
 * type views, news, notice and research rows, filter and menu popups, and stock tags.
 */
package com.velrodor.market;

import com.velrodor.R;

/**
 * Layouts of the watch-list, remark and list items.
 */
public final class MarketLayoutRes {
    public static final int activity_all_remark = R.layout.activity_all_remark;
    public static final int all_remark_item = R.layout.all_remark_item;
    public static final int global_list_item = R.layout.global_list_item;
    public static final int market_optional_type_item = R.layout.market_optional_type_item;
    public static final int market_optional_type_view = R.layout.market_optional_type_view;
    /**
     * Matches by name the price-volume colours in MarketColorRes and the bar and arrow drawables
     * in MarketDrawableRes.
     */
    public static final int market_price_vol_view = R.layout.market_price_vol_view;
    public static final int optional_empty_item = R.layout.optional_empty_item;
    public static final int optional_news_item = R.layout.optional_news_item;
    public static final int optional_notice_item = R.layout.optional_notice_item;
    public static final int optional_research_item = R.layout.optional_research_item;
    /**
     * The umarket popup layouts share their prefix with umarket_popup_animation in MarketStyleRes.
     */
    public static final int umarket_optional_filter_popup = R.layout.umarket_optional_filter_popup;
    public static final int umarket_optional_menu_item = R.layout.umarket_optional_menu_item;
    public static final int umarket_optional_menu_popup = R.layout.umarket_optional_menu_popup;
    public static final int umarket_stock_tag_item = R.layout.umarket_stock_tag_item;
    public static final int umarket_view_stock_tag_layout = R.layout.umarket_view_stock_tag_layout;

    private MarketLayoutRes() {
    }
}
