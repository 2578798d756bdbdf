/*
 * Gathers int resource ids for the market screens into static constants, so other code names a
 * field instead of writing a raw number. Two kinds of field sit side by side: literal ids in
 * lettered series, and aliases that copy an R.dimen id from the generated R class. There is no
 * state and no method, so no call order applies; a reader just names a field. A literal field is a
 * compile-time constant that javac copies into each class reading it, while an alias is a constant
 * only when the R field it copies is one.
 */
package com.velrodor.market;

import com.velrodor.R;

/**
 * All members are static, so callers read them as MarketResourceIds.NAME; final forbids
 * subclasses, so no other class can hide these fields by redeclaring them.
 */
public final class MarketResourceIds {

    public static final int ID_A = 2131166431;
    public static final int ID_A_0 = 2131166494;
    public static final int ID_A_1 = 2131166550;
    public static final int ID_B = 2131166434;
    public static final int ID_B_0 = 2131166495;
    public static final int ID_B_1 = 2131166551;
    public static final int ID_C = 2131166435;
    public static final int ID_C_0 = 2131166496;
    public static final int ID_C_1 = 2131166554;
    public static final int ID_D = 2131166436;
    public static final int ID_D_0 = 2131166497;
    public static final int ID_D_1 = 2131166555;
    public static final int ID_E = 2131166438;
    public static final int ID_E_0 = 2131166498;
    public static final int ID_E_1 = 2131166556;
    public static final int ID_F = 2131166439;
    public static final int ID_F_0 = 2131166499;
    public static final int ID_F_1 = 2131166557;
    public static final int ID_G = 2131166440;
    public static final int ID_G_0 = 2131166500;
    public static final int ID_G_1 = 2131166558;
    public static final int ID_H = 2131166443;
    public static final int ID_H_0 = 2131166501;
    public static final int ID_H_1 = 2131166588;
    public static final int ID_I = 2131166445;
    public static final int ID_I_0 = 2131166502;
    public static final int ID_J = 2131166446;
    public static final int ID_J_0 = 2131166503;
    public static final int ID_K = 2131166447;
    public static final int ID_K_0 = 2131166504;
    public static final int ID_L = 2131166448;
    public static final int ID_L_0 = 2131166505;
    public static final int ID_M = 2131166449;
    public static final int ID_M_0 = 2131166506;
    public static final int ID_N = 2131166450;
    public static final int ID_N_0 = 2131166507;
    public static final int ID_O = 2131166451;
    public static final int ID_O_0 = 2131166508;
    public static final int ID_P = 2131166452;
    public static final int ID_P_0 = 2131166509;
    public static final int ID_Q = 2131166453;
    public static final int ID_Q_0 = 2131166510;
    public static final int ID_R = 2131166454;
    public static final int ID_R_0 = 2131166511;
    public static final int ID_S = 2131166456;
    public static final int ID_S_0 = 2131166512;
    public static final int ID_T = 2131166457;
    public static final int ID_T_0 = 2131166513;
    public static final int ID_U = 2131166458;
    public static final int ID_U_0 = 2131166514;
    public static final int ID_V = 2131166459;
    public static final int ID_V_0 = 2131166515;
    public static final int ID_W = 2131166461;
    public static final int ID_W_0 = 2131166518;
    public static final int ID_X = 2131166462;
    public static final int ID_X_0 = 2131166519;
    public static final int ID_Y = 2131166463;
    public static final int ID_Y_0 = 2131166520;
    public static final int ID_Z = 2131166464;
    public static final int ID_Z_0 = 2131166521;

    /**
     * Lowercase series under the ID_LOWER_ prefix: unlike the uppercase series, every letter a to
     * z has both _0 and _1, giving 78 fields. Like the uppercase ones, these are literals that are
     * not tied to R, so they stay fixed when resources are regenerated.
     */
    public static final int ID_LOWER_A = 2131166368;
    public static final int ID_LOWER_A_0 = 2131166465;
    public static final int ID_LOWER_A_1 = 2131166522;
    public static final int ID_LOWER_B = 2131166370;
    public static final int ID_LOWER_B_0 = 2131166466;
    public static final int ID_LOWER_B_1 = 2131166523;
    public static final int ID_LOWER_C = 2131166402;
    public static final int ID_LOWER_C_0 = 2131166467;
    public static final int ID_LOWER_C_1 = 2131166524;
    public static final int ID_LOWER_D = 2131166403;
    public static final int ID_LOWER_D_0 = 2131166469;
    public static final int ID_LOWER_D_1 = 2131166526;
    public static final int ID_LOWER_E = 2131166408;
    public static final int ID_LOWER_E_0 = 2131166470;
    public static final int ID_LOWER_E_1 = 2131166527;
    public static final int ID_LOWER_F = 2131166409;
    public static final int ID_LOWER_F_0 = 2131166471;
    public static final int ID_LOWER_F_1 = 2131166528;
    public static final int ID_LOWER_G = 2131166410;
    public static final int ID_LOWER_G_0 = 2131166472;
    public static final int ID_LOWER_G_1 = 2131166529;
    public static final int ID_LOWER_H = 2131166412;
    public static final int ID_LOWER_H_0 = 2131166473;
    public static final int ID_LOWER_H_1 = 2131166530;
    public static final int ID_LOWER_I = 2131166413;
    public static final int ID_LOWER_I_0 = 2131166474;
    public static final int ID_LOWER_I_1 = 2131166531;
    public static final int ID_LOWER_J = 2131166414;
    public static final int ID_LOWER_J_0 = 2131166475;
    public static final int ID_LOWER_J_1 = 2131166532;
    public static final int ID_LOWER_K = 2131166415;
    public static final int ID_LOWER_K_0 = 2131166476;
    public static final int ID_LOWER_K_1 = 2131166533;
    public static final int ID_LOWER_L = 2131166416;
    public static final int ID_LOWER_L_0 = 2131166477;
    public static final int ID_LOWER_L_1 = 2131166534;
    public static final int ID_LOWER_M = 2131166417;
    public static final int ID_LOWER_M_0 = 2131166478;
    public static final int ID_LOWER_M_1 = 2131166535;
    public static final int ID_LOWER_N = 2131166418;
    public static final int ID_LOWER_N_0 = 2131166479;
    public static final int ID_LOWER_N_1 = 2131166536;
    public static final int ID_LOWER_O = 2131166419;
    public static final int ID_LOWER_O_0 = 2131166480;
    public static final int ID_LOWER_O_1 = 2131166537;
    public static final int ID_LOWER_P = 2131166420;
    public static final int ID_LOWER_P_0 = 2131166481;
    public static final int ID_LOWER_P_1 = 2131166539;
    public static final int ID_LOWER_Q = 2131166421;
    public static final int ID_LOWER_Q_0 = 2131166482;
    public static final int ID_LOWER_Q_1 = 2131166540;
    public static final int ID_LOWER_R = 2131166422;
    public static final int ID_LOWER_R_0 = 2131166483;
    public static final int ID_LOWER_R_1 = 2131166541;
    public static final int ID_LOWER_S = 2131166423;
    public static final int ID_LOWER_S_0 = 2131166484;
    public static final int ID_LOWER_S_1 = 2131166542;
    public static final int ID_LOWER_T = 2131166424;
    public static final int ID_LOWER_T_0 = 2131166485;
    public static final int ID_LOWER_T_1 = 2131166543;
    public static final int ID_LOWER_U = 2131166425;
    public static final int ID_LOWER_U_0 = 2131166486;
    public static final int ID_LOWER_U_1 = 2131166544;
    public static final int ID_LOWER_V = 2131166426;
    public static final int ID_LOWER_V_0 = 2131166487;
    public static final int ID_LOWER_V_1 = 2131166545;
    public static final int ID_LOWER_W = 2131166427;
    public static final int ID_LOWER_W_0 = 2131166489;
    public static final int ID_LOWER_W_1 = 2131166546;
    public static final int ID_LOWER_X = 2131166428;
    public static final int ID_LOWER_X_0 = 2131166490;
    public static final int ID_LOWER_X_1 = 2131166547;
    public static final int ID_LOWER_Y = 2131166429;
    public static final int ID_LOWER_Y_0 = 2131166491;
    public static final int ID_LOWER_Y_1 = 2131166548;
    public static final int ID_LOWER_Z = 2131166430;
    public static final int ID_LOWER_Z_0 = 2131166493;
    public static final int ID_LOWER_Z_1 = 2131166549;

    // The names the market screens read: ids generated from their resources.
    public static final int b1 = R.dimen.b1;
    /**
     * Each alias holds an Android dimension resource id, not a size. Getting pixels goes through
     * Resources, for example getDimensionPixelSize, which resolves the value for the current
     * configuration, so adding two of these ints or using one as a length gives a meaningless
     * number.
     */
    public static final int blockItemBottomMargin = R.dimen.blockItemBottomMargin;
    /**
     * An alias counts as a compile-time constant only if the R.dimen field it copies is final with
     * a constant initializer. Otherwise it is set when this class is initialized and cannot be
     * used as a switch case label or an annotation value.
     */
    public static final int c1 = R.dimen.c1;
    public static final int chartLabelGap = R.dimen.chartLabelGap;
    public static final int chartLabelPadding = R.dimen.chartLabelPadding;
    /**
     * Every alias in this class has exactly the name of the R.dimen field it copies, whether
     * camelCase or snake_case, so a search for either name finds the other. If a dimension is
     * renamed or removed in the resources, its line here stops compiling.
     */
    public static final int chart_legend_start = R.dimen.chart_legend_start;
    public static final int chart_text_padding = R.dimen.chart_text_padding;
    public static final int chart_touch_padding = R.dimen.chart_touch_padding;
    public static final int dividerHeight = R.dimen.dividerHeight;
    public static final int dividerMarginLeft = R.dimen.dividerMarginLeft;
    public static final int divider_offset = R.dimen.divider_offset;
    public static final int dual_line_legend_offset = R.dimen.dual_line_legend_offset;
    public static final int focus_scroll_offset = R.dimen.focus_scroll_offset;
    public static final int index_detail_width = R.dimen.index_detail_width;
    public static final int index_text_size = R.dimen.index_text_size;
    public static final int index_trend_height = R.dimen.index_trend_height;
    public static final int index_trend_spacing = R.dimen.index_trend_spacing;
    public static final int index_value_margin = R.dimen.index_value_margin;
    public static final int indicator_legend_offset = R.dimen.indicator_legend_offset;
    public static final int kline_expand_icon_gap = R.dimen.kline_expand_icon_gap;
    public static final int kline_expand_icon_size = R.dimen.kline_expand_icon_size;
    public static final int land_chart_bottom_space = R.dimen.land_chart_bottom_space;
    public static final int land_chart_top_space = R.dimen.land_chart_top_space;
    /**
     * camelCase and snake_case names are mixed here only because they mirror the resource names
     * one for one; the Java language does not require that match.
     */
    public static final int legendOffset = R.dimen.legendOffset;
    public static final int legendTopOffset = R.dimen.legendTopOffset;
    public static final int market_bulk_pie_text_size = R.dimen.market_bulk_pie_text_size;
    public static final int market_chip_main_title_height = R.dimen.market_chip_main_title_height;
    public static final int market_chip_text_padding = R.dimen.market_chip_text_padding;
    public static final int market_dimen_2dp = R.dimen.market_dimen_2dp;
    public static final int market_divider_height = R.dimen.market_divider_height;
    public static final int market_divider_margin = R.dimen.market_divider_margin;
    public static final int market_fixed_column_mask_offset = R.dimen.market_fixed_column_mask_offset;
    public static final int market_hold_padding_horizontal = R.dimen.market_hold_padding_horizontal;
    public static final int market_hold_trend_height = R.dimen.market_hold_trend_height;
    public static final int market_hold_trend_padding_left = R.dimen.market_hold_trend_padding_left;
    public static final int market_hold_trend_padding_top = R.dimen.market_hold_trend_padding_top;
    public static final int market_kline_trade_width = R.dimen.market_kline_trade_width;
    public static final int market_l2_star_padding_right = R.dimen.market_l2_star_padding_right;
    public static final int market_list_type_item_height = R.dimen.market_list_type_item_height;
    public static final int market_list_type_normal_text_size = R.dimen.market_list_type_normal_text_size;
    public static final int market_list_type_select_text_size = R.dimen.market_list_type_select_text_size;
    public static final int market_optional_event_tag_min_width = R.dimen.market_optional_event_tag_min_width;
    public static final int market_optional_event_tag_padding = R.dimen.market_optional_event_tag_padding;
    public static final int market_optional_event_tag_radius = R.dimen.market_optional_event_tag_radius;
    public static final int market_optional_event_tag_text_size = R.dimen.market_optional_event_tag_text_size;
    public static final int market_optional_news_divider_height = R.dimen.market_optional_news_divider_height;
    public static final int market_page_dimen_C1 = R.dimen.market_page_dimen_C1;
    public static final int market_page_dimen_D1 = R.dimen.market_page_dimen_D1;
    public static final int market_page_dimen_E = R.dimen.market_page_dimen_E;
    public static final int market_page_dimen_E1 = R.dimen.market_page_dimen_E1;
    public static final int market_page_dimen_F = R.dimen.market_page_dimen_F;
    public static final int market_page_dimen_F1 = R.dimen.market_page_dimen_F1;
    public static final int market_page_dimen_G = R.dimen.market_page_dimen_G;
    public static final int market_page_dimen_G1 = R.dimen.market_page_dimen_G1;
    public static final int market_page_dimen_h = R.dimen.market_page_dimen_h;
    public static final int market_page_dimen_i = R.dimen.market_page_dimen_i;
    public static final int market_page_dimen_j = R.dimen.market_page_dimen_j;
    public static final int market_page_dimen_k = R.dimen.market_page_dimen_k;
    public static final int market_page_dimen_l = R.dimen.market_page_dimen_l;
    public static final int market_price_vol_bar_width = R.dimen.market_price_vol_bar_width;
    public static final int market_price_vol_bottom_padding = R.dimen.market_price_vol_bottom_padding;
    public static final int market_price_vol_bottom_space = R.dimen.market_price_vol_bottom_space;
    public static final int market_price_vol_dot_radius = R.dimen.market_price_vol_dot_radius;
    public static final int market_price_vol_horizontal_offset = R.dimen.market_price_vol_horizontal_offset;
    public static final int market_price_vol_line_length = R.dimen.market_price_vol_line_length;
    public static final int market_price_vol_text_spacing = R.dimen.market_price_vol_text_spacing;
    public static final int market_price_vol_top_padding = R.dimen.market_price_vol_top_padding;
    public static final int market_price_vol_top_space = R.dimen.market_price_vol_top_space;
    public static final int market_rise_fall_text_size = R.dimen.market_rise_fall_text_size;
    public static final int market_subject_change_first_margin = R.dimen.market_subject_change_first_margin;
    public static final int market_subject_change_trend_area_height = R.dimen.market_subject_change_trend_area_height;
    public static final int market_subject_change_trend_area_margin = R.dimen.market_subject_change_trend_area_margin;
    public static final int market_subject_trend_height = R.dimen.market_subject_trend_height;
    public static final int market_subject_trend_padding = R.dimen.market_subject_trend_padding;
    public static final int market_tab_host_shadow_width = R.dimen.market_tab_host_shadow_width;
    public static final int market_thousand_persp_top_offset = R.dimen.market_thousand_persp_top_offset;
    public static final int market_three_child_item_margin = R.dimen.market_three_child_item_margin;
    public static final int market_three_child_large_text_size = R.dimen.market_three_child_large_text_size;
    public static final int market_vol_price_margin_top = R.dimen.market_vol_price_margin_top;
    public static final int money_pie_center_radius = R.dimen.money_pie_center_radius;
    public static final int money_pie_center_title_size = R.dimen.money_pie_center_title_size;
    public static final int money_pie_label_gap = R.dimen.money_pie_label_gap;
    public static final int money_pie_label_padding = R.dimen.money_pie_label_padding;
    public static final int money_pie_label_text_size = R.dimen.money_pie_label_text_size;
    public static final int money_pie_line_length = R.dimen.money_pie_line_length;
    public static final int money_pie_radius = R.dimen.money_pie_radius;
    public static final int money_trend_height = R.dimen.money_trend_height;
    public static final int money_trend_left = R.dimen.money_trend_left;
    public static final int money_trend_right = R.dimen.money_trend_right;
    public static final int money_trend_top = R.dimen.money_trend_top;
    public static final int news_tag_text_size = R.dimen.news_tag_text_size;
    public static final int north_fund_bottom_padding = R.dimen.north_fund_bottom_padding;
    public static final int north_fund_padding = R.dimen.north_fund_padding;
    public static final int notice_column_item_width = R.dimen.notice_column_item_width;
    /**
     * Copies R.dimen.o0 unchanged.
     */
    public static final int o0 = R.dimen.o0;
    public static final int optional_mask_end_offset = R.dimen.optional_mask_end_offset;
    public static final int optional_mask_start_offset = R.dimen.optional_mask_start_offset;
    public static final int optional_news_tag_text_size = R.dimen.optional_news_tag_text_size;
    public static final int order_queue_cell_height = R.dimen.order_queue_cell_height;
    public static final int order_queue_cell_space = R.dimen.order_queue_cell_space;
    public static final int order_queue_cell_width = R.dimen.order_queue_cell_width;
    public static final int order_queue_highlight_height = R.dimen.order_queue_highlight_height;
    public static final int order_queue_text_size = R.dimen.order_queue_text_size;
    public static final int p0 = R.dimen.p0;
    public static final int q0 = R.dimen.q0;
    public static final int r0 = R.dimen.r0;
    public static final int rise_fall_large_text_size = R.dimen.rise_fall_large_text_size;
    public static final int rise_fall_middle_text_size = R.dimen.rise_fall_middle_text_size;
    public static final int rise_fall_small_text_size = R.dimen.rise_fall_small_text_size;
    public static final int row_height = R.dimen.row_height;
    public static final int s0 = R.dimen.s0;
    public static final int small_screen_chart_height = R.dimen.small_screen_chart_height;
    public static final int stock_mask_choose_item_width = R.dimen.stock_mask_choose_item_width;
    public static final int t0 = R.dimen.t0;
    public static final int tab_indicator_margin = R.dimen.tab_indicator_margin;
    public static final int tab_text_size = R.dimen.tab_text_size;
    public static final int tab_text_size_selected = R.dimen.tab_text_size_selected;
    public static final int trend_legend_offset = R.dimen.trend_legend_offset;
    public static final int trend_legend_top_gap = R.dimen.trend_legend_top_gap;
    public static final int trend_point_radius = R.dimen.trend_point_radius;
    public static final int trend_tag_dot_radius = R.dimen.trend_tag_dot_radius;
    public static final int trend_tag_extra_width = R.dimen.trend_tag_extra_width;
    public static final int trend_tag_height = R.dimen.trend_tag_height;
    public static final int trend_tag_text_size = R.dimen.trend_tag_text_size;
    public static final int trend_x_label_offset = R.dimen.trend_x_label_offset;
    public static final int u1 = R.dimen.u1;
    public static final int umarket_optional_menu_offset_y = R.dimen.umarket_optional_menu_offset_y;
    public static final int unit_margin = R.dimen.unit_margin;
    public static final int up_market_height_trans_l2_row = R.dimen.up_market_height_trans_l2_row;
    public static final int up_market_item_thousand_inside_width = R.dimen.up_market_item_thousand_inside_width;
    public static final int up_market_item_thousand_outside_width = R.dimen.up_market_item_thousand_outside_width;
    public static final int up_market_trans_l2_gap = R.dimen.up_market_trans_l2_gap;
    public static final int up_market_trans_l2_price_text_size = R.dimen.up_market_trans_l2_price_text_size;
    public static final int up_market_trans_l2_text_size = R.dimen.up_market_trans_l2_text_size;
    public static final int v1 = R.dimen.v1;
    public static final int volPriceBottomMargin = R.dimen.volPriceBottomMargin;
    public static final int volPriceRightPadding = R.dimen.volPriceRightPadding;
    public static final int volumeHeight = R.dimen.volumeHeight;
    public static final int w = R.dimen.w;
    public static final int w1 = R.dimen.w1;
    public static final int xsjjBarWidth = R.dimen.xsjjBarWidth;
    public static final int xsjjBottomPadding = R.dimen.xsjjBottomPadding;
    public static final int xsjjHorizontalPadding = R.dimen.xsjjHorizontalPadding;
    public static final int xsjjRightPadding = R.dimen.xsjjRightPadding;
    public static final int xsjjTopPadding = R.dimen.xsjjTopPadding;
    public static final int y = R.dimen.y;
    public static final int z0 = R.dimen.z0;
    public static final int zdfbHistogramBottomPadding = R.dimen.zdfbHistogramBottomPadding;
    public static final int zdfbLabelBottomPadding = R.dimen.zdfbLabelBottomPadding;

    // The names the market screens read: ids generated from their resources.
    public static final int A0 = R.dimen.A0;
    /**
     * A short uppercase group that follows the same rule: each field copies the R.dimen field with
     * identical spelling, and Java tells B0 apart from any lowercase name.
     */
    public static final int B0 = R.dimen.B0;
    public static final int G0 = R.dimen.G0;
    public static final int H0 = R.dimen.H0;
    public static final int I0 = R.dimen.I0;
    public static final int J0 = R.dimen.J0;
    public static final int K0 = R.dimen.K0;
    public static final int L0 = R.dimen.L0;
    public static final int M0 = R.dimen.M0;
    /**
     * Last alias of the class; a new dimension added here needs a matching R.dimen entry, or this
     * file will not compile.
     */
    public static final int N0 = R.dimen.N0;
}
