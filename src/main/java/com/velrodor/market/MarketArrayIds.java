/*
 * Republishes array resource ids from R.array as int constants, one per array, so market code can
 * name them through this class. Each field holds the value of the R field it reads, and the
 * private constructor stops instantiation. Turning an id into items is left to the caller, for
 * example through Resources.getStringArray or obtainTypedArray, depending on what the array holds.
 */
package com.velrodor.market;

import com.velrodor.R;

/**
 * Arrays of the market screens: tab titles, index lists, labels.
 */
public final class MarketArrayIds {
    public static final int C0 = R.array.C0;
    public static final int E0 = R.array.E0;
    /**
     * Unlike most fields this one is upper case, yet like every field here it reads the R.array
     * entry of exactly its own name, so renaming a resource stops this class from compiling until
     * the field follows.
     */
    public static final int MARKET_MONEY_TABS = R.array.MARKET_MONEY_TABS;
    public static final int P0 = R.array.P0;
    public static final int Q0 = R.array.Q0;
    /**
     * The hk_index codes, names and set_codes arrays form a family by name; code that walks them
     * with one shared index needs all three to have the same length and order in the resource
     * file.
     */
    public static final int hk_index_codes = R.array.hk_index_codes;
    public static final int hk_index_names = R.array.hk_index_names;
    public static final int hk_index_set_codes = R.array.hk_index_set_codes;
    public static final int hk_list_titles = R.array.hk_list_titles;
    /**
     * The hs_index family has markets rather than set_codes as its third array, and the
     * index_codes, index_market_types and index_names trio below has the same shape.
     */
    public static final int hs_index_codes = R.array.hs_index_codes;
    public static final int hs_index_markets = R.array.hs_index_markets;
    public static final int hs_index_names = R.array.hs_index_names;
    public static final int index_codes = R.array.index_codes;
    public static final int index_market_types = R.array.index_market_types;
    public static final int index_names = R.array.index_names;
    /**
     * These _titles fields hold ids only; the count and order of each array's items are fixed in
     * the resource files, so a screen that indexes them by tab position must change together with
     * those files.
     */
    public static final int kline_sub_type_titles = R.array.kline_sub_type_titles;
    public static final int market_block_flow_titles = R.array.market_block_flow_titles;
    public static final int market_block_tab_titles = R.array.market_block_tab_titles;
    public static final int market_cl_tab_01 = R.array.market_cl_tab_01;
    public static final int market_cl_tab_02 = R.array.market_cl_tab_02;
    public static final int market_cl_tab_03 = R.array.market_cl_tab_03;
    public static final int market_cl_tab_04 = R.array.market_cl_tab_04;
    public static final int market_future_titles = R.array.market_future_titles;
    /**
     * The market_global arrays come in six numbered sets, first to sixth, each with codes, names
     * and set_codes. Sorting by name spreads one set's three fields apart, and adding a set means
     * adding all three.
     */
    public static final int market_global_codes_fifth = R.array.market_global_codes_fifth;
    public static final int market_global_codes_first = R.array.market_global_codes_first;
    public static final int market_global_codes_fourth = R.array.market_global_codes_fourth;
    public static final int market_global_codes_second = R.array.market_global_codes_second;
    public static final int market_global_codes_sixth = R.array.market_global_codes_sixth;
    public static final int market_global_codes_third = R.array.market_global_codes_third;
    public static final int market_global_names_fifth = R.array.market_global_names_fifth;
    public static final int market_global_names_first = R.array.market_global_names_first;
    public static final int market_global_names_fourth = R.array.market_global_names_fourth;
    public static final int market_global_names_second = R.array.market_global_names_second;
    public static final int market_global_names_sixth = R.array.market_global_names_sixth;
    public static final int market_global_names_third = R.array.market_global_names_third;
    public static final int market_global_set_codes_fifth = R.array.market_global_set_codes_fifth;
    public static final int market_global_set_codes_first = R.array.market_global_set_codes_first;
    public static final int market_global_set_codes_fourth = R.array.market_global_set_codes_fourth;
    public static final int market_global_set_codes_second = R.array.market_global_set_codes_second;
    public static final int market_global_set_codes_sixth = R.array.market_global_set_codes_sixth;
    public static final int market_global_set_codes_third = R.array.market_global_set_codes_third;
    public static final int market_global_titles = R.array.market_global_titles;
    /**
     * Another codes, names and set_codes trio by name, with market_list_gz_titles and
     * market_list_gz_types further down.
     */
    public static final int market_gz_index_codes = R.array.market_gz_index_codes;
    public static final int market_gz_index_names = R.array.market_gz_index_names;
    public static final int market_gz_index_set_codes = R.array.market_gz_index_set_codes;
    public static final int market_hq_block_titles = R.array.market_hq_block_titles;
    public static final int market_hq_fund_titles = R.array.market_hq_fund_titles;
    public static final int market_kcb_rise_fall_titles = R.array.market_kcb_rise_fall_titles;
    public static final int market_l2_fund_titles = R.array.market_l2_fund_titles;
    public static final int market_l2_light_titles = R.array.market_l2_light_titles;
    public static final int market_l2_main_exit_titles = R.array.market_l2_main_exit_titles;
    public static final int market_l2_strategy_titles = R.array.market_l2_strategy_titles;
    public static final int market_l2_top_level_titles = R.array.market_l2_top_level_titles;
    /**
     * The market_list family has many title arrays and two type arrays, market_list_types and
     * market_list_gz_types; if a screen pairs a types array with a titles array by index, their
     * lengths must agree.
     */
    public static final int market_list_amount_titles = R.array.market_list_amount_titles;
    public static final int market_list_compact_titles = R.array.market_list_compact_titles;
    public static final int market_list_default_titles = R.array.market_list_default_titles;
    public static final int market_list_full_titles = R.array.market_list_full_titles;
    public static final int market_list_fund_flow_titles = R.array.market_list_fund_flow_titles;
    public static final int market_list_gz_titles = R.array.market_list_gz_titles;
    public static final int market_list_gz_types = R.array.market_list_gz_types;
    public static final int market_list_main_titles = R.array.market_list_main_titles;
    public static final int market_list_rank_titles = R.array.market_list_rank_titles;
    public static final int market_list_secondary_titles = R.array.market_list_secondary_titles;
    public static final int market_list_turnover_titles = R.array.market_list_turnover_titles;
    public static final int market_list_types = R.array.market_list_types;
    public static final int market_list_volume_titles = R.array.market_list_volume_titles;
    public static final int market_money_dde_titles = R.array.market_money_dde_titles;
    public static final int market_money_flow_stock_titles = R.array.market_money_flow_stock_titles;
    public static final int market_money_flow_titles = R.array.market_money_flow_titles;
    public static final int market_page_array_D = R.array.market_page_array_D;
    public static final int market_rise_fall_titles = R.array.market_rise_fall_titles;
    public static final int market_subject_change_type_names = R.array.market_subject_change_type_names;
    /**
     * market_szb_titles sits among four market_szb _values arrays; reading a values array against
     * the titles by index needs matching lengths.
     */
    public static final int market_szb_btc_values = R.array.market_szb_btc_values;
    public static final int market_szb_eth_values = R.array.market_szb_eth_values;
    public static final int market_szb_ltc_values = R.array.market_szb_ltc_values;
    public static final int market_szb_titles = R.array.market_szb_titles;
    public static final int market_szb_xrp_values = R.array.market_szb_xrp_values;
    /**
     * The US index arrays use singular suffixes (code, market, name), unlike the plural hk and hs
     * families, so a name built by analogy with those will not compile.
     */
    public static final int market_us_index_code = R.array.market_us_index_code;
    public static final int market_us_index_market = R.array.market_us_index_market;
    public static final int market_us_index_name = R.array.market_us_index_name;
    public static final int market_us_list_title = R.array.market_us_list_title;
    public static final int market_week_names = R.array.market_week_names;
    public static final int market_zjfy_titles = R.array.market_zjfy_titles;
    public static final int money_pie_labels = R.array.money_pie_labels;
    /**
     * The shj_summary arrays repeat the market_szb pattern: one titles array beside several values
     * arrays.
     */
    public static final int shj_summary_ag_values = R.array.shj_summary_ag_values;
    public static final int shj_summary_au_values = R.array.shj_summary_au_values;
    public static final int shj_summary_mau_values = R.array.shj_summary_mau_values;
    public static final int shj_summary_titles = R.array.shj_summary_titles;
    /**
     * Here setcodes has no underscore, unlike hk_index_set_codes and market_gz_index_set_codes.
     */
    public static final int stock_mask_index_codes = R.array.stock_mask_index_codes;
    public static final int stock_mask_index_names = R.array.stock_mask_index_names;
    public static final int stock_mask_index_setcodes = R.array.stock_mask_index_setcodes;
    /**
     * tractorTitles and zdfbRangeLabels are camel case in both the field and the resource name.
     */
    public static final int tractorTitles = R.array.tractorTitles;
    /**
     * The three xsb _titles arrays share their prefix with the xsb colours in MarketColorIds and
     * the xsb backgrounds in MarketDrawableIds.
     */
    public static final int xsb_sg_titles = R.array.xsb_sg_titles;
    public static final int xsb_xj_titles = R.array.xsb_xj_titles;
    public static final int xsb_yy_titles = R.array.xsb_yy_titles;
    public static final int zdfbRangeLabels = R.array.zdfbRangeLabels;

    private MarketArrayIds() {
    }
}
