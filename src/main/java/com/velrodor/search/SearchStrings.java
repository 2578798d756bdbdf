/*
 * Collects the string resource ids of the search screens from com.velrodor.R as int constants.
 * Callers still resolve them through a Context or Resources, and no instance can be made.
 */
package com.velrodor.search;

import com.velrodor.R;

/**
 * Strings of the search screens.
 */
public final class SearchStrings {
    public static final int addOptionalError = R.string.search_add_optional_error;
    /**
     * addOptionalFailed, addOptionalError and addWatchlistFailed are three separate resources, so
     * changing one text leaves the others untouched.
     */
    public static final int addOptionalFailed = R.string.search_add_optional_failed;
    public static final int addWatchlist = R.string.search_add_watchlist;
    public static final int addWatchlistFailed = R.string.search_add_watchlist_failed;
    public static final int adviserTitle = R.string.search_adviser_title;
    public static final int annTitle = R.string.search_ann_title;
    /**
     * EMPTY_DATA and emptyResult point at different resources, so pick the one whose text fits.
     */
    public static final int EMPTY_DATA = R.string.search_empty_data;
    public static final int emptyInputTip = R.string.search_empty_input_tip;
    public static final int emptyResult = R.string.search_empty_result;
    public static final int networkError = R.string.search_network_error;
    public static final int newsTitle = R.string.search_news_title;
    public static final int oldNameSuffix = R.string.search_old_name_suffix;
    public static final int reportTitle = R.string.search_report_title;
    public static final int search_news_price = R.string.search_news_price;
    public static final int stockTitle = R.string.search_stock_title;
    public static final int viewPointTitle = R.string.search_view_point_title;
    public static final int watchlistAdded = R.string.search_watchlist_added;

    private SearchStrings() {
    }
}
