/*
 * Gathers int ids for the market screens as static constants: two lettered series of literal ids,
 * then aliases that copy R.drawable ids. Readers just name a field; there is no state or call
 * order. This class declares a field named R, and a field's scope is the whole class body. In an
 * expression, a simple name that could be a variable is taken as the variable, so every
 * initializer here must write com.velrodor.R in full to reach the generated class.
 */
package com.velrodor.market;

import com.velrodor.R;

/**
 * Only static constants, read as MarketResourceIdsGroupG.NAME; final forbids subclasses.
 */
public final class MarketResourceIdsGroupG {

    /**
     * Uppercase series: every letter A to Z has exactly one suffix, _0, giving 52 fields. The
     * values are literals that javac inlines into readers, so a changed value needs those readers
     * recompiled.
     */
    public static final int ID_A = 2131231446;
    public static final int ID_A_0 = 2131231570;
    public static final int ID_B = 2131231447;
    public static final int ID_B_0 = 2131231571;
    public static final int ID_C = 2131231448;
    public static final int ID_C_0 = 2131231580;
    public static final int ID_D = 2131231449;
    public static final int ID_D_0 = 2131231582;
    public static final int ID_E = 2131231450;
    public static final int ID_E_0 = 2131231596;
    public static final int ID_F = 2131231451;
    public static final int ID_F_0 = 2131231601;
    public static final int ID_G = 2131231454;
    public static final int ID_G_0 = 2131231603;
    public static final int ID_H = 2131231455;
    public static final int ID_H_0 = 2131231604;
    public static final int ID_I = 2131231456;
    public static final int ID_I_0 = 2131231605;
    public static final int ID_J = 2131231457;
    public static final int ID_J_0 = 2131231606;
    public static final int ID_K = 2131231458;
    public static final int ID_K_0 = 2131231611;
    public static final int ID_L = 2131231460;
    public static final int ID_L_0 = 2131231634;
    public static final int ID_M = 2131231461;
    public static final int ID_M_0 = 2131231635;
    public static final int ID_N = 2131231462;
    public static final int ID_N_0 = 2131231637;
    public static final int ID_O = 2131231468;
    public static final int ID_O_0 = 2131231639;
    public static final int ID_P = 2131231472;
    public static final int ID_P_0 = 2131231640;
    public static final int ID_Q = 2131231473;
    public static final int ID_Q_0 = 2131231641;
    public static final int ID_R = 2131231474;
    public static final int ID_R_0 = 2131231642;
    public static final int ID_S = 2131231475;
    public static final int ID_S_0 = 2131231644;
    public static final int ID_T = 2131231476;
    public static final int ID_T_0 = 2131231645;
    public static final int ID_U = 2131231477;
    public static final int ID_U_0 = 2131231646;
    public static final int ID_V = 2131231478;
    public static final int ID_V_0 = 2131231650;
    public static final int ID_W = 2131231479;
    public static final int ID_W_0 = 2131231651;
    public static final int ID_X = 2131231482;
    public static final int ID_X_0 = 2131231655;
    public static final int ID_Y = 2131231483;
    public static final int ID_Y_0 = 2131231656;
    public static final int ID_Z = 2131231484;
    public static final int ID_Z_0 = 2131231657;

    /**
     * Lowercase series: letters a to h carry _0 and _1, while letters i to z carry only _0, giving
     * 60 fields, so a name like ID_LOWER_I_1 does not exist here.
     */
    public static final int ID_LOWER_A = 2131231302;
    public static final int ID_LOWER_A_0 = 2131231485;
    public static final int ID_LOWER_A_1 = 2131231658;
    public static final int ID_LOWER_B = 2131231303;
    public static final int ID_LOWER_B_0 = 2131231488;
    public static final int ID_LOWER_B_1 = 2131231667;
    public static final int ID_LOWER_C = 2131231311;
    public static final int ID_LOWER_C_0 = 2131231489;
    public static final int ID_LOWER_C_1 = 2131231668;
    public static final int ID_LOWER_D = 2131231318;
    public static final int ID_LOWER_D_0 = 2131231490;
    public static final int ID_LOWER_D_1 = 2131231669;
    public static final int ID_LOWER_E = 2131231322;
    public static final int ID_LOWER_E_0 = 2131231491;
    public static final int ID_LOWER_E_1 = 2131231670;
    public static final int ID_LOWER_F = 2131231323;
    public static final int ID_LOWER_F_0 = 2131231492;
    public static final int ID_LOWER_F_1 = 2131231671;
    public static final int ID_LOWER_G = 2131231371;
    public static final int ID_LOWER_G_0 = 2131231493;
    public static final int ID_LOWER_G_1 = 2131231680;
    public static final int ID_LOWER_H = 2131231413;
    public static final int ID_LOWER_H_0 = 2131231494;
    public static final int ID_LOWER_H_1 = 2131231681;
    public static final int ID_LOWER_I = 2131231414;
    public static final int ID_LOWER_I_0 = 2131231506;
    public static final int ID_LOWER_J = 2131231429;
    public static final int ID_LOWER_J_0 = 2131231507;
    public static final int ID_LOWER_K = 2131231430;
    public static final int ID_LOWER_K_0 = 2131231511;
    public static final int ID_LOWER_L = 2131231431;
    public static final int ID_LOWER_L_0 = 2131231518;
    public static final int ID_LOWER_M = 2131231432;
    public static final int ID_LOWER_M_0 = 2131231521;
    public static final int ID_LOWER_N = 2131231433;
    public static final int ID_LOWER_N_0 = 2131231523;
    public static final int ID_LOWER_O = 2131231434;
    public static final int ID_LOWER_O_0 = 2131231524;
    public static final int ID_LOWER_P = 2131231435;
    public static final int ID_LOWER_P_0 = 2131231525;
    public static final int ID_LOWER_Q = 2131231436;
    public static final int ID_LOWER_Q_0 = 2131231526;
    public static final int ID_LOWER_R = 2131231437;
    public static final int ID_LOWER_R_0 = 2131231528;
    public static final int ID_LOWER_S = 2131231438;
    public static final int ID_LOWER_S_0 = 2131231529;
    public static final int ID_LOWER_T = 2131231439;
    public static final int ID_LOWER_T_0 = 2131231548;
    public static final int ID_LOWER_U = 2131231440;
    public static final int ID_LOWER_U_0 = 2131231562;
    public static final int ID_LOWER_V = 2131231441;
    public static final int ID_LOWER_V_0 = 2131231563;
    public static final int ID_LOWER_W = 2131231442;
    public static final int ID_LOWER_W_0 = 2131231564;
    public static final int ID_LOWER_X = 2131231443;
    public static final int ID_LOWER_X_0 = 2131231565;
    public static final int ID_LOWER_Y = 2131231444;
    public static final int ID_LOWER_Y_0 = 2131231566;
    public static final int ID_LOWER_Z = 2131231445;
    public static final int ID_LOWER_Z_0 = 2131231569;

    // The names the market screens read: ids generated from their resources.
    public static final int alarm_off = com.velrodor.R.drawable.alarm_off;
    /**
     * Written as com.velrodor.R.drawable even though com.velrodor.R is imported, because the field
     * R further down obscures the type name everywhere in this class. A plain R.drawable.alarm_off
     * would be read as a member access on an int and fail to compile.
     */
    public static final int alarm_on = com.velrodor.R.drawable.alarm_on;
    /**
     * The Java name here is camelCase while the drawable is cash_flow_icon, and the same split
     * holds for splitMergeIcon and timeEventIcon. A search of the resources for the field name
     * therefore finds nothing; search for the snake_case name instead.
     */
    public static final int cashFlowIcon = com.velrodor.R.drawable.cash_flow_icon;
    /**
     * A drawable id is not an image; it is resolved through the platform, for example Resources or
     * ContextCompat getDrawable, or ImageView.setImageResource.
     */
    public static final int icon_alarm = com.velrodor.R.drawable.icon_alarm;
    public static final int icon_f10_head = com.velrodor.R.drawable.icon_f10_head;
    public static final int icon_hk_quote = com.velrodor.R.drawable.icon_hk_quote;
    public static final int icon_l2 = com.velrodor.R.drawable.icon_l2;
    public static final int index_setting_icon = com.velrodor.R.drawable.index_setting_icon;
    public static final int index_setting_restricted_icon = com.velrodor.R.drawable.index_setting_restricted_icon;
    public static final int kline_expand_collapsed = com.velrodor.R.drawable.kline_expand_collapsed;
    public static final int kline_expand_expanded = com.velrodor.R.drawable.kline_expand_expanded;
    public static final int kline_expand_move_left = com.velrodor.R.drawable.kline_expand_move_left;
    public static final int kline_expand_move_right = com.velrodor.R.drawable.kline_expand_move_right;
    public static final int kline_expand_switch = com.velrodor.R.drawable.kline_expand_switch;
    public static final int kline_expand_switch_alt = com.velrodor.R.drawable.kline_expand_switch_alt;
    public static final int kline_expand_zoom_in = com.velrodor.R.drawable.kline_expand_zoom_in;
    public static final int kline_expand_zoom_out = com.velrodor.R.drawable.kline_expand_zoom_out;
    public static final int market_arrow_collapsed = com.velrodor.R.drawable.market_arrow_collapsed;
    public static final int market_arrow_expanded = com.velrodor.R.drawable.market_arrow_expanded;
    public static final int market_fixed_column_mask = com.velrodor.R.drawable.market_fixed_column_mask;
    public static final int market_group_g_flow_bar_bg = com.velrodor.R.drawable.market_group_g_flow_bar_bg;
    public static final int market_group_g_flow_bar_negative = com.velrodor.R.drawable.market_group_g_flow_bar_negative;
    public static final int market_group_g_flow_bar_positive = com.velrodor.R.drawable.market_group_g_flow_bar_positive;
    public static final int market_group_g_license_instrument_title_expandable_down = com.velrodor.R.drawable.market_group_g_license_instrument_title_expandable_down;
    public static final int market_group_g_license_instrument_title_expandable_up = com.velrodor.R.drawable.market_group_g_license_instrument_title_expandable_up;
    public static final int market_icon_constituent_tag_default = com.velrodor.R.drawable.market_icon_constituent_tag_default;
    public static final int market_icon_constituent_tag_select = com.velrodor.R.drawable.market_icon_constituent_tag_select;
    public static final int market_optional_func_alarm_icon = com.velrodor.R.drawable.market_optional_func_alarm_icon;
    public static final int market_optional_func_notice_icon = com.velrodor.R.drawable.market_optional_func_notice_icon;
    public static final int market_optional_func_tools_icon = com.velrodor.R.drawable.market_optional_func_tools_icon;
    public static final int market_optional_func_watch_icon = com.velrodor.R.drawable.market_optional_func_watch_icon;
    public static final int market_optional_index_collapsed = com.velrodor.R.drawable.market_optional_index_collapsed;
    public static final int market_optional_index_expanded = com.velrodor.R.drawable.market_optional_index_expanded;
    public static final int market_optional_news_empty = com.velrodor.R.drawable.market_optional_news_empty;
    public static final int market_stock_event_gg = com.velrodor.R.drawable.market_stock_event_gg;
    public static final int market_stock_event_hd = com.velrodor.R.drawable.market_stock_event_hd;
    public static final int market_stock_event_xw = com.velrodor.R.drawable.market_stock_event_xw;
    public static final int market_stock_event_yb = com.velrodor.R.drawable.market_stock_event_yb;
    public static final int market_stock_event_zl = com.velrodor.R.drawable.market_stock_event_zl;
    public static final int market_stock_event_zt = com.velrodor.R.drawable.market_stock_event_zt;
    public static final int market_tab_host_left_shadow = com.velrodor.R.drawable.market_tab_host_left_shadow;
    public static final int market_tab_host_right_shadow = com.velrodor.R.drawable.market_tab_host_right_shadow;
    public static final int market_three_child_item_bg = com.velrodor.R.drawable.market_three_child_item_bg;
    public static final int market_three_child_item_flat_bg = com.velrodor.R.drawable.market_three_child_item_flat_bg;
    public static final int market_three_child_item_negative_bg = com.velrodor.R.drawable.market_three_child_item_negative_bg;
    public static final int market_three_child_item_positive_bg = com.velrodor.R.drawable.market_three_child_item_positive_bg;
    public static final int price_alarm_arrow_collapsed = com.velrodor.R.drawable.price_alarm_arrow_collapsed;
    public static final int price_alarm_arrow_expanded = com.velrodor.R.drawable.price_alarm_arrow_expanded;
    /**
     * sort_asc, sort_desc and sort_none are three independent ids; nothing in this class links
     * them, so whichever code cycles through the sort states holds that order itself.
     */
    public static final int sort_asc = com.velrodor.R.drawable.sort_asc;
    public static final int sort_desc = com.velrodor.R.drawable.sort_desc;
    public static final int sort_none = com.velrodor.R.drawable.sort_none;
    public static final int splitMergeIcon = com.velrodor.R.drawable.split_merge_icon;
    public static final int timeEventIcon = com.velrodor.R.drawable.time_event_icon;

    // The names the market screens read: ids generated from their resources.
    public static final int R = com.velrodor.R.drawable.r;
    /**
     * Uppercase field names that copy lowercase drawable names: T copies drawable t, and the class
     * has no field named t.
     */
    public static final int T = com.velrodor.R.drawable.t;
    public static final int V0 = com.velrodor.R.drawable.v0;
    /**
     * Last alias; because R is a field of this class, code elsewhere that writes
     * MarketResourceIdsGroupG.R gets this class's int and not the generated R type.
     */
    public static final int W0 = com.velrodor.R.drawable.w0;
}
