/*
 * Gathers int ids for the market screens as static constants: two lettered series of literal ids,
 * then aliases that copy R.layout ids. There is no state and no method, so a reader just names a
 * field. The literal fields are compile-time constants inlined into readers. An alias is a
 * constant only if the R.layout field it copies is one, and changes with the generated R when
 * resources change.
 */
package com.velrodor.market;

import com.velrodor.R;

/**
 * Only static constants, read as MarketResourceIdsGroupI.NAME; final forbids subclasses.
 */
public final class MarketResourceIdsGroupI {

    /**
     * Uppercase series: letters A to T carry _0, _1 and _2, while letters U to Z stop at _1,
     * giving 98 fields, so a name like ID_U_2 does not exist and will not compile.
     */
    public static final int ID_A = 2131493160;
    public static final int ID_A_0 = 2131493216;
    public static final int ID_A_1 = 2131493271;
    public static final int ID_A_2 = 2131493328;
    public static final int ID_B = 2131493162;
    public static final int ID_B_0 = 2131493217;
    public static final int ID_B_1 = 2131493273;
    public static final int ID_B_2 = 2131493329;
    public static final int ID_C = 2131493163;
    public static final int ID_C_0 = 2131493218;
    public static final int ID_C_1 = 2131493274;
    public static final int ID_C_2 = 2131493330;
    public static final int ID_D = 2131493164;
    public static final int ID_D_0 = 2131493219;
    public static final int ID_D_1 = 2131493275;
    public static final int ID_D_2 = 2131493331;
    public static final int ID_E = 2131493165;
    public static final int ID_E_0 = 2131493220;
    public static final int ID_E_1 = 2131493276;
    public static final int ID_E_2 = 2131493332;
    public static final int ID_F = 2131493166;
    public static final int ID_F_0 = 2131493221;
    public static final int ID_F_1 = 2131493277;
    public static final int ID_F_2 = 2131493334;
    public static final int ID_G = 2131493167;
    public static final int ID_G_0 = 2131493222;
    public static final int ID_G_1 = 2131493278;
    public static final int ID_G_2 = 2131493335;
    public static final int ID_H = 2131493168;
    public static final int ID_H_0 = 2131493223;
    public static final int ID_H_1 = 2131493279;
    public static final int ID_H_2 = 2131493336;
    public static final int ID_I = 2131493169;
    public static final int ID_I_0 = 2131493224;
    public static final int ID_I_1 = 2131493280;
    public static final int ID_I_2 = 2131493337;
    public static final int ID_J = 2131493170;
    public static final int ID_J_0 = 2131493225;
    public static final int ID_J_1 = 2131493281;
    public static final int ID_J_2 = 2131493338;
    public static final int ID_K = 2131493171;
    public static final int ID_K_0 = 2131493226;
    public static final int ID_K_1 = 2131493282;
    public static final int ID_K_2 = 2131493339;
    public static final int ID_L = 2131493172;
    public static final int ID_L_0 = 2131493227;
    public static final int ID_L_1 = 2131493283;
    public static final int ID_L_2 = 2131493340;
    public static final int ID_M = 2131493173;
    public static final int ID_M_0 = 2131493228;
    public static final int ID_M_1 = 2131493284;
    public static final int ID_M_2 = 2131493341;
    public static final int ID_N = 2131493174;
    public static final int ID_N_0 = 2131493229;
    public static final int ID_N_1 = 2131493285;
    public static final int ID_N_2 = 2131493342;
    public static final int ID_O = 2131493175;
    public static final int ID_O_0 = 2131493230;
    public static final int ID_O_1 = 2131493286;
    public static final int ID_O_2 = 2131493343;
    public static final int ID_P = 2131493176;
    public static final int ID_P_0 = 2131493233;
    public static final int ID_P_1 = 2131493287;
    public static final int ID_P_2 = 2131493344;
    public static final int ID_Q = 2131493177;
    public static final int ID_Q_0 = 2131493234;
    public static final int ID_Q_1 = 2131493288;
    public static final int ID_Q_2 = 2131493346;
    public static final int ID_R = 2131493178;
    public static final int ID_R_0 = 2131493235;
    public static final int ID_R_1 = 2131493289;
    public static final int ID_R_2 = 2131493347;
    public static final int ID_S = 2131493179;
    public static final int ID_S_0 = 2131493236;
    public static final int ID_S_1 = 2131493291;
    public static final int ID_S_2 = 2131493348;
    public static final int ID_T = 2131493180;
    public static final int ID_T_0 = 2131493237;
    public static final int ID_T_1 = 2131493292;
    public static final int ID_T_2 = 2131493349;
    public static final int ID_U = 2131493181;
    public static final int ID_U_0 = 2131493238;
    public static final int ID_U_1 = 2131493293;
    public static final int ID_V = 2131493185;
    public static final int ID_V_0 = 2131493239;
    public static final int ID_V_1 = 2131493294;
    public static final int ID_W = 2131493186;
    public static final int ID_W_0 = 2131493240;
    public static final int ID_W_1 = 2131493295;
    public static final int ID_X = 2131493187;
    public static final int ID_X_0 = 2131493241;
    public static final int ID_X_1 = 2131493296;
    public static final int ID_Y = 2131493188;
    public static final int ID_Y_0 = 2131493242;
    public static final int ID_Y_1 = 2131493297;
    public static final int ID_Z = 2131493189;
    public static final int ID_Z_0 = 2131493243;
    public static final int ID_Z_1 = 2131493298;

    /**
     * Lowercase series: every letter a to z carries _0, _1 and _2, giving 104 fields. These are
     * literals, not read from R, so regenerating resources leaves them unchanged.
     */
    public static final int ID_LOWER_A = 2131493133;
    public static final int ID_LOWER_A_0 = 2131493190;
    public static final int ID_LOWER_A_1 = 2131493244;
    public static final int ID_LOWER_A_2 = 2131493299;
    public static final int ID_LOWER_B = 2131493134;
    public static final int ID_LOWER_B_0 = 2131493191;
    public static final int ID_LOWER_B_1 = 2131493245;
    public static final int ID_LOWER_B_2 = 2131493300;
    public static final int ID_LOWER_C = 2131493135;
    public static final int ID_LOWER_C_0 = 2131493192;
    public static final int ID_LOWER_C_1 = 2131493246;
    public static final int ID_LOWER_C_2 = 2131493301;
    public static final int ID_LOWER_D = 2131493136;
    public static final int ID_LOWER_D_0 = 2131493193;
    public static final int ID_LOWER_D_1 = 2131493247;
    public static final int ID_LOWER_D_2 = 2131493302;
    public static final int ID_LOWER_E = 2131493137;
    public static final int ID_LOWER_E_0 = 2131493194;
    public static final int ID_LOWER_E_1 = 2131493248;
    public static final int ID_LOWER_E_2 = 2131493303;
    public static final int ID_LOWER_F = 2131493138;
    public static final int ID_LOWER_F_0 = 2131493195;
    public static final int ID_LOWER_F_1 = 2131493249;
    public static final int ID_LOWER_F_2 = 2131493305;
    public static final int ID_LOWER_G = 2131493139;
    public static final int ID_LOWER_G_0 = 2131493196;
    public static final int ID_LOWER_G_1 = 2131493250;
    public static final int ID_LOWER_G_2 = 2131493307;
    public static final int ID_LOWER_H = 2131493140;
    public static final int ID_LOWER_H_0 = 2131493197;
    public static final int ID_LOWER_H_1 = 2131493251;
    public static final int ID_LOWER_H_2 = 2131493308;
    public static final int ID_LOWER_I = 2131493141;
    public static final int ID_LOWER_I_0 = 2131493198;
    public static final int ID_LOWER_I_1 = 2131493252;
    public static final int ID_LOWER_I_2 = 2131493309;
    public static final int ID_LOWER_J = 2131493142;
    public static final int ID_LOWER_J_0 = 2131493199;
    public static final int ID_LOWER_J_1 = 2131493253;
    public static final int ID_LOWER_J_2 = 2131493310;
    public static final int ID_LOWER_K = 2131493143;
    public static final int ID_LOWER_K_0 = 2131493200;
    public static final int ID_LOWER_K_1 = 2131493254;
    public static final int ID_LOWER_K_2 = 2131493311;
    public static final int ID_LOWER_L = 2131493145;
    public static final int ID_LOWER_L_0 = 2131493201;
    public static final int ID_LOWER_L_1 = 2131493255;
    public static final int ID_LOWER_L_2 = 2131493312;
    public static final int ID_LOWER_M = 2131493146;
    public static final int ID_LOWER_M_0 = 2131493202;
    public static final int ID_LOWER_M_1 = 2131493256;
    public static final int ID_LOWER_M_2 = 2131493313;
    public static final int ID_LOWER_N = 2131493147;
    public static final int ID_LOWER_N_0 = 2131493203;
    public static final int ID_LOWER_N_1 = 2131493257;
    public static final int ID_LOWER_N_2 = 2131493314;
    public static final int ID_LOWER_O = 2131493148;
    public static final int ID_LOWER_O_0 = 2131493204;
    public static final int ID_LOWER_O_1 = 2131493258;
    public static final int ID_LOWER_O_2 = 2131493315;
    public static final int ID_LOWER_P = 2131493149;
    public static final int ID_LOWER_P_0 = 2131493205;
    public static final int ID_LOWER_P_1 = 2131493259;
    public static final int ID_LOWER_P_2 = 2131493316;
    public static final int ID_LOWER_Q = 2131493150;
    public static final int ID_LOWER_Q_0 = 2131493206;
    public static final int ID_LOWER_Q_1 = 2131493261;
    public static final int ID_LOWER_Q_2 = 2131493317;
    public static final int ID_LOWER_R = 2131493151;
    public static final int ID_LOWER_R_0 = 2131493207;
    public static final int ID_LOWER_R_1 = 2131493262;
    public static final int ID_LOWER_R_2 = 2131493318;
    public static final int ID_LOWER_S = 2131493152;
    public static final int ID_LOWER_S_0 = 2131493208;
    public static final int ID_LOWER_S_1 = 2131493263;
    public static final int ID_LOWER_S_2 = 2131493319;
    public static final int ID_LOWER_T = 2131493153;
    public static final int ID_LOWER_T_0 = 2131493209;
    public static final int ID_LOWER_T_1 = 2131493264;
    public static final int ID_LOWER_T_2 = 2131493320;
    public static final int ID_LOWER_U = 2131493154;
    public static final int ID_LOWER_U_0 = 2131493210;
    public static final int ID_LOWER_U_1 = 2131493265;
    public static final int ID_LOWER_U_2 = 2131493321;
    public static final int ID_LOWER_V = 2131493155;
    public static final int ID_LOWER_V_0 = 2131493211;
    public static final int ID_LOWER_V_1 = 2131493266;
    public static final int ID_LOWER_V_2 = 2131493323;
    public static final int ID_LOWER_W = 2131493156;
    public static final int ID_LOWER_W_0 = 2131493212;
    public static final int ID_LOWER_W_1 = 2131493267;
    public static final int ID_LOWER_W_2 = 2131493324;
    public static final int ID_LOWER_X = 2131493157;
    public static final int ID_LOWER_X_0 = 2131493213;
    public static final int ID_LOWER_X_1 = 2131493268;
    public static final int ID_LOWER_X_2 = 2131493325;
    public static final int ID_LOWER_Y = 2131493158;
    public static final int ID_LOWER_Y_0 = 2131493214;
    public static final int ID_LOWER_Y_1 = 2131493269;
    public static final int ID_LOWER_Y_2 = 2131493326;
    public static final int ID_LOWER_Z = 2131493159;
    public static final int ID_LOWER_Z_0 = 2131493215;
    public static final int ID_LOWER_Z_1 = 2131493270;
    public static final int ID_LOWER_Z_2 = 2131493327;

    // The names the market screens read: ids generated from their resources.
    public static final int a2 = R.layout.a2;
    /**
     * Each alias is a layout resource id. Inflating it, for example with LayoutInflater.inflate or
     * setContentView, builds the view tree; the int itself holds no views. Unlike
     * MarketResourceIdsGroupG, this class declares no field named R, so the imported R resolves
     * directly here.
     */
    public static final int d2 = R.layout.d2;
    public static final int e2 = R.layout.e2;
    public static final int f2 = R.layout.f2;
    public static final int g2 = R.layout.g2;
    public static final int m = R.layout.m;
    /**
     * Names match the R.layout fields exactly, so if a layout file is renamed or deleted, its line
     * here stops compiling.
     */
    public static final int market_alarm_settings_activity = R.layout.market_alarm_settings_activity;
    public static final int market_alarm_sort_stock_item = R.layout.market_alarm_sort_stock_item;
    public static final int market_alarm_sort_time_item = R.layout.market_alarm_sort_time_item;
    public static final int market_alarm_stock_history_activity = R.layout.market_alarm_stock_history_activity;
    public static final int market_alarm_user_history_activity = R.layout.market_alarm_user_history_activity;
    public static final int market_alarm_user_history_fragment = R.layout.market_alarm_user_history_fragment;
    public static final int market_block_flow_top3_page = R.layout.market_block_flow_top3_page;
    public static final int market_block_list_item = R.layout.market_block_list_item;
    public static final int market_constituent_empty_item = R.layout.market_constituent_empty_item;
    public static final int market_constituent_header_item = R.layout.market_constituent_header_item;
    public static final int market_constituent_normal_item = R.layout.market_constituent_normal_item;
    public static final int market_constituent_tag_layout = R.layout.market_constituent_tag_layout;
    public static final int market_fixed_column_view = R.layout.market_fixed_column_view;
    public static final int market_hq_block_fragment = R.layout.market_hq_block_fragment;
    public static final int market_hq_cyb_fragment = R.layout.market_hq_cyb_fragment;
    public static final int market_hq_fund_fragment = R.layout.market_hq_fund_fragment;
    public static final int market_hq_hs_fragment = R.layout.market_hq_hs_fragment;
    public static final int market_hq_kcb_fragment = R.layout.market_hq_kcb_fragment;
    public static final int market_index_list_item = R.layout.market_index_list_item;
    public static final int market_index_setting_activity = R.layout.market_index_setting_activity;
    public static final int market_index_setting_bias = R.layout.market_index_setting_bias;
    public static final int market_index_setting_boll = R.layout.market_index_setting_boll;
    public static final int market_index_setting_item = R.layout.market_index_setting_item;
    public static final int market_index_setting_ma = R.layout.market_index_setting_ma;
    public static final int market_index_setting_ma_trend = R.layout.market_index_setting_ma_trend;
    public static final int market_index_setting_macd = R.layout.market_index_setting_macd;
    public static final int market_index_setting_three_params = R.layout.market_index_setting_three_params;
    public static final int market_l2_strategy_double_text_item = R.layout.market_l2_strategy_double_text_item;
    public static final int market_license_intrument_title_expandable = R.layout.market_license_intrument_title_expandable;
    public static final int market_login_notice_dialog = R.layout.market_login_notice_dialog;
    public static final int market_money_activity = R.layout.market_money_activity;
    public static final int market_money_fragment = R.layout.market_money_fragment;
    public static final int market_optional_block_cell = R.layout.market_optional_block_cell;
    public static final int market_optional_edit_fragment = R.layout.market_optional_edit_fragment;
    public static final int market_optional_edit_item = R.layout.market_optional_edit_item;
    public static final int market_optional_empty_view = R.layout.market_optional_empty_view;
    public static final int market_optional_event_view = R.layout.market_optional_event_view;
    public static final int market_optional_fixed_header = R.layout.market_optional_fixed_header;
    public static final int market_optional_fixed_item = R.layout.market_optional_fixed_item;
    public static final int market_optional_fragment = R.layout.market_optional_fragment;
    public static final int market_optional_func_view = R.layout.market_optional_func_view;
    public static final int market_optional_group_fragment = R.layout.market_optional_group_fragment;
    public static final int market_optional_header_cell = R.layout.market_optional_header_cell;
    public static final int market_optional_index_button_view = R.layout.market_optional_index_button_view;
    public static final int market_optional_index_expand_view = R.layout.market_optional_index_expand_view;
    public static final int market_optional_manager_fragment = R.layout.market_optional_manager_fragment;
    public static final int market_optional_mask_view = R.layout.market_optional_mask_view;
    public static final int market_optional_mmd_fragment = R.layout.market_optional_mmd_fragment;
    public static final int market_optional_news_fragment = R.layout.market_optional_news_fragment;
    public static final int market_optional_news_tag_item = R.layout.market_optional_news_tag_item;
    public static final int market_optional_switch_view = R.layout.market_optional_switch_view;
    public static final int market_optional_value_cell = R.layout.market_optional_value_cell;
    public static final int market_price_alarm_expand_view = R.layout.market_price_alarm_expand_view;
    public static final int market_price_alarm_freq_dialog = R.layout.market_price_alarm_freq_dialog;
    public static final int market_price_alarm_freq_help_dialog = R.layout.market_price_alarm_freq_help_dialog;
    public static final int market_price_alarm_freq_view = R.layout.market_price_alarm_freq_view;
    public static final int market_remark_activity = R.layout.market_remark_activity;
    public static final int market_stock_chip_fragment = R.layout.market_stock_chip_fragment;
    public static final int market_stock_constituent_fragment = R.layout.market_stock_constituent_fragment;
    public static final int market_stock_fragment = R.layout.market_stock_fragment;
    public static final int market_stock_fund_fragment = R.layout.market_stock_fund_fragment;
    public static final int market_stock_guide_view = R.layout.market_stock_guide_view;
    public static final int market_stock_hold_view = R.layout.market_stock_hold_view;
    public static final int market_stock_land_activity = R.layout.market_stock_land_activity;
    public static final int market_stock_land_fragment = R.layout.market_stock_land_fragment;
    public static final int market_stock_mask_choose_dialog = R.layout.market_stock_mask_choose_dialog;
    public static final int market_stock_mask_choose_item = R.layout.market_stock_mask_choose_item;
    public static final int market_stock_news_footer = R.layout.market_stock_news_footer;
    public static final int market_stock_news_fragment = R.layout.market_stock_news_fragment;
    public static final int market_stock_order_queue_fragment = R.layout.market_stock_order_queue_fragment;
    public static final int market_stock_shj_summary_fragment = R.layout.market_stock_shj_summary_fragment;
    public static final int market_stock_szb_summary_fragment = R.layout.market_stock_szb_summary_fragment;
    public static final int market_subject_change_activity = R.layout.market_subject_change_activity;
    public static final int market_subject_change_fragment = R.layout.market_subject_change_fragment;
    public static final int market_subject_change_type_popup = R.layout.market_subject_change_type_popup;
    public static final int market_subject_fragment = R.layout.market_subject_fragment;
    public static final int market_text_ad_view = R.layout.market_text_ad_view;
    public static final int market_thousand_persp_fragment = R.layout.market_thousand_persp_fragment;
    public static final int market_three_child_item = R.layout.market_three_child_item;
    public static final int market_trans_l1_fragment = R.layout.market_trans_l1_fragment;
    public static final int market_trans_l2_fragment = R.layout.market_trans_l2_fragment;
    public static final int market_trend_long_click_item = R.layout.market_trend_long_click_item;
    public static final int market_trend_long_click_view = R.layout.market_trend_long_click_view;
    public static final int market_trend_long_click_view_wide = R.layout.market_trend_long_click_view_wide;
    public static final int market_vol_price_distribute_fragment = R.layout.market_vol_price_distribute_fragment;
    /**
     * Java name in camelCase for the resource mode_popup; relatedStockItem and vfullyListHeader
     * below follow the same split, so search the resources for the snake_case form.
     */
    public static final int modePopup = R.layout.mode_popup;
    public static final int n = R.layout.n;
    public static final int number_input_tips = R.layout.number_input_tips;
    public static final int number_input_view = R.layout.number_input_view;
    public static final int p = R.layout.p;
    public static final int q = R.layout.q;
    public static final int relatedStockItem = R.layout.related_stock_item;
    public static final int rise_fall_list_item = R.layout.rise_fall_list_item;
    public static final int stock_news_item = R.layout.stock_news_item;
    public static final int stock_notice_item = R.layout.stock_notice_item;
    public static final int stock_report_item = R.layout.stock_report_item;
    public static final int switch_row_view = R.layout.switch_row_view;
    public static final int tab_item = R.layout.tab_item;
    public static final int up_market_trans_l2_wrap_view = R.layout.up_market_trans_l2_wrap_view;
    public static final int v2 = R.layout.v2;
    public static final int vfullyListHeader = R.layout.vfully_list_header;
    /**
     * Copies R.layout.y. MarketResourceIds also has a field y, which copies R.dimen.y. The two do
     * not clash as separate class members, but a static import of both would make any use of the
     * simple name y fail to compile.
     */
    public static final int y = R.layout.y;

    // The names the market screens read: ids generated from their resources.
    public static final int A = R.layout.a;
    /**
     * Uppercase field copying the lowercase layout f; as with A above, the class has no field
     * named f, so the field name is not the resource name.
     */
    public static final int F = R.layout.f;
    public static final int R1 = R.layout.r1;
    public static final int S1 = R.layout.s1;
    public static final int T1 = R.layout.t1;
    public static final int U1 = R.layout.u1;
    /**
     * Last alias of the class; a new layout alias added here needs a matching R.layout entry, or
     * this file will not compile.
     */
    public static final int V1 = R.layout.v1;
}
