/*
 * Republishes layout ids from R.layout as int constants for the market activities, fragments,
 * dialogs and rows, through a class that cannot be instantiated. Most fields keep the resource
 * name. Nine camel-case fields read the underscore form instead: blockDialog, blockFragment,
 * blockSubjectItem, listFixedItem, listFragment, listOtherItem, noticeDialog, tipDialog and
 * zlzjFragment; blockDialog, for example, reads R.layout.block_dialog.
 */
package com.velrodor.market;

import com.velrodor.R;

/**
 * Layouts of the market screens.
 */
public final class MarketLayoutIds {
    public static final int ai_bar_popup = R.layout.ai_bar_popup;
    public static final int blockDialog = R.layout.block_dialog;
    public static final int blockFragment = R.layout.block_fragment;
    public static final int blockSubjectItem = R.layout.block_subject_item;
    /**
     * column_header and column_header_plain, and column_item with its block and bz variants, are
     * separate layouts; an adapter must inflate the variant whose child views it then looks up.
     */
    public static final int column_header = R.layout.column_header;
    public static final int column_header_plain = R.layout.column_header_plain;
    public static final int column_item = R.layout.column_item;
    public static final int column_item_block = R.layout.column_item_block;
    public static final int column_item_bz = R.layout.column_item_bz;
    /**
     * fixed_item_flag is a variant of fixed_item; ic_flag in MarketDrawableIds shares the flag
     * name.
     */
    public static final int fixed_header = R.layout.fixed_header;
    public static final int fixed_item = R.layout.fixed_item;
    public static final int fixed_item_flag = R.layout.fixed_item_flag;
    public static final int fragment_rise_fall = R.layout.fragment_rise_fall;
    /**
     * The landscape form is a separate id rather than a layout-land resource under one name, so
     * the code has to pick between the two ids by orientation itself.
     */
    public static final int handicap_fragment = R.layout.handicap_fragment;
    public static final int handicap_fragment_landscape = R.layout.handicap_fragment_landscape;
    public static final int listFixedItem = R.layout.list_fixed_item;
    public static final int listFragment = R.layout.list_fragment;
    public static final int listOtherItem = R.layout.list_other_item;
    public static final int market_block_activity = R.layout.market_block_activity;
    public static final int market_block_fragment = R.layout.market_block_fragment;
    public static final int market_fragment_us = R.layout.market_fragment_us;
    public static final int market_hq_future_fragment = R.layout.market_hq_future_fragment;
    public static final int market_hq_global_fragment = R.layout.market_hq_global_fragment;
    public static final int market_hq_gz_fragment = R.layout.market_hq_gz_fragment;
    public static final int market_hq_hk_fragment = R.layout.market_hq_hk_fragment;
    public static final int market_hq_main_fragment = R.layout.market_hq_main_fragment;
    /**
     * The L2 data list activity and its menu are two layouts, one for the screen and one for its
     * menu.
     */
    public static final int market_l2_data_list_activity_layout = R.layout.market_l2_data_list_activity_layout;
    public static final int market_l2_data_list_menu_layout = R.layout.market_l2_data_list_menu_layout;
    public static final int market_list_fragment = R.layout.market_list_fragment;
    public static final int market_list_help_title = R.layout.market_list_help_title;
    public static final int market_money_main_fragment = R.layout.market_money_main_fragment;
    public static final int market_north_fund_view = R.layout.market_north_fund_view;
    /**
     * The ocr layouts come as a choose activity, a result activity and a result row item.
     */
    public static final int market_ocr_choose_activity = R.layout.market_ocr_choose_activity;
    public static final int market_ocr_result_activity = R.layout.market_ocr_result_activity;
    public static final int market_ocr_result_item = R.layout.market_ocr_result_item;
    public static final int market_optional_main_fragment = R.layout.market_optional_main_fragment;
    public static final int market_rise_fall_activity = R.layout.market_rise_fall_activity;
    public static final int market_stock_money_view = R.layout.market_stock_money_view;
    /**
     * The market_stock_notice layouts split into a column item, dialog, header and tab.
     */
    public static final int market_stock_notice_column_item = R.layout.market_stock_notice_column_item;
    public static final int market_stock_notice_dialog = R.layout.market_stock_notice_dialog;
    public static final int market_stock_notice_header = R.layout.market_stock_notice_header;
    public static final int market_stock_notice_tab = R.layout.market_stock_notice_tab;
    public static final int market_stock_sub_type_menu = R.layout.market_stock_sub_type_menu;
    public static final int market_stock_tab_item = R.layout.market_stock_tab_item;
    public static final int market_subject_change_item = R.layout.market_subject_change_item;
    public static final int market_subject_list_item = R.layout.market_subject_list_item;
    public static final int market_subject_opportunity_activity = R.layout.market_subject_opportunity_activity;
    public static final int market_trans_l1_item = R.layout.market_trans_l1_item;
    /**
     * The zjfy layouts are a constituent activity, a fragment and a main activity.
     */
    public static final int market_zjfy_constituent_activity = R.layout.market_zjfy_constituent_activity;
    public static final int market_zjfy_fragment = R.layout.market_zjfy_fragment;
    public static final int market_zjfy_main_activity = R.layout.market_zjfy_main_activity;
    /**
     * Reads R.layout.notice_dialog, a different layout from market_stock_notice_dialog; the
     * notice_dialog id in MarketStyleIds lives in R.style and does not clash with it.
     */
    public static final int noticeDialog = R.layout.notice_dialog;
    public static final int tipDialog = R.layout.tip_dialog;
    public static final int zlzjFragment = R.layout.zlzj_fragment;

    private MarketLayoutIds() {
    }
}
