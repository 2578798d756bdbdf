/*
 * Gathers the layout resource ids of the search screens from com.velrodor.R as constants. Nothing
 * here inflates them, and the private constructor keeps the class from being instantiated.
 */
package com.velrodor.search;

import com.velrodor.R;

/**
 * Layouts of the search screens.
 */
public final class SearchLayouts {
    /**
     * Points to search_adviser_list; the separate search_adviser_item constant below names a
     * different layout.
     */
    public static final int ADVISER_ITEM = R.layout.search_adviser_list;
    public static final int NEWS_ITEM = R.layout.search_news_item;
    public static final int NEWS_ITEM_LARGE = R.layout.search_news_item_large;
    public static final int RESULT_MAIN = R.layout.search_result_main;
    public static final int RESULT_TAB = R.layout.search_result_tab;
    /**
     * Lower-case constants hold the same kind of ids as the upper-case ones; the casing carries no
     * meaning in code.
     */
    public static final int search_adviser_item = R.layout.search_adviser_item;
    public static final int search_keyboard_view = R.layout.search_keyboard_view;
    public static final int searchEmptyFragment = R.layout.search_empty_fragment;
    public static final int searchHistoryItem = R.layout.search_history_item;
    public static final int searchHotStockItem = R.layout.search_hot_stock_item;
    public static final int searchMainActivity = R.layout.search_main_activity;
    public static final int searchResultAllFragment = R.layout.search_result_all_fragment;
    public static final int STOCK_ITEM = R.layout.search_stock_item;
    public static final int STOCK_PICK_ACTIVITY = R.layout.search_stock_pick_activity;
    public static final int STOCK_PICK_ITEM = R.layout.search_stock_pick_item;
    public static final int VIEWPOINT_ITEM = R.layout.search_viewpoint_item;

    private SearchLayouts() {
    }
}
