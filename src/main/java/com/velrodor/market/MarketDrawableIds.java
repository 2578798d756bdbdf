/*
 * Republishes drawable ids from R.drawable as int constants so the market screens can name them
 * through this class, which cannot be instantiated. All fields but the last keep their resource
 * name unchanged.
 */
package com.velrodor.market;

import com.velrodor.R;

/**
 * Drawables of the market screens.
 */
public final class MarketDrawableIds {
    public static final int empty_network_error = R.drawable.empty_network_error;
    public static final int empty_no_data = R.drawable.empty_no_data;
    public static final int ic_flag = R.drawable.ic_flag;
    /**
     * The market_global_icon names carry two numbers. The first runs 1 to 6, as many as the
     * market_global code sets in MarketArrayIds. The second has gaps: set 1 has 1 to 5, set 2 only
     * 3 and 4, set 5 runs 2 to 6. Code that builds these names from numbers would hit missing
     * resources, while these fields give only existing ones.
     */
    public static final int market_global_icon_1_1 = R.drawable.market_global_icon_1_1;
    public static final int market_global_icon_1_2 = R.drawable.market_global_icon_1_2;
    public static final int market_global_icon_1_3 = R.drawable.market_global_icon_1_3;
    public static final int market_global_icon_1_4 = R.drawable.market_global_icon_1_4;
    public static final int market_global_icon_1_5 = R.drawable.market_global_icon_1_5;
    public static final int market_global_icon_2_3 = R.drawable.market_global_icon_2_3;
    public static final int market_global_icon_2_4 = R.drawable.market_global_icon_2_4;
    public static final int market_global_icon_3_2 = R.drawable.market_global_icon_3_2;
    public static final int market_global_icon_3_3 = R.drawable.market_global_icon_3_3;
    public static final int market_global_icon_3_4 = R.drawable.market_global_icon_3_4;
    public static final int market_global_icon_4_3 = R.drawable.market_global_icon_4_3;
    public static final int market_global_icon_4_4 = R.drawable.market_global_icon_4_4;
    public static final int market_global_icon_4_5 = R.drawable.market_global_icon_4_5;
    public static final int market_global_icon_5_2 = R.drawable.market_global_icon_5_2;
    public static final int market_global_icon_5_3 = R.drawable.market_global_icon_5_3;
    public static final int market_global_icon_5_4 = R.drawable.market_global_icon_5_4;
    public static final int market_global_icon_5_5 = R.drawable.market_global_icon_5_5;
    public static final int market_global_icon_5_6 = R.drawable.market_global_icon_5_6;
    public static final int market_global_icon_6_2 = R.drawable.market_global_icon_6_2;
    public static final int market_global_icon_6_3 = R.drawable.market_global_icon_6_3;
    public static final int market_global_icon_6_4 = R.drawable.market_global_icon_6_4;
    public static final int market_global_icon_6_5 = R.drawable.market_global_icon_6_5;
    /**
     * Three sets of sort images live here: the title arrows up and down, the market_sort first,
     * second and none trio, and sort_asc_icon with sort_desc_icon below.
     */
    public static final int market_list_title_arrow_down = R.drawable.market_list_title_arrow_down;
    public static final int market_list_title_arrow_up = R.drawable.market_list_title_arrow_up;
    public static final int market_list_type_item_bg = R.drawable.market_list_type_item_bg;
    public static final int market_sort_first = R.drawable.market_sort_first;
    public static final int market_sort_none = R.drawable.market_sort_none;
    public static final int market_sort_second = R.drawable.market_sort_second;
    public static final int market_subject_no_normal_bg = R.drawable.market_subject_no_normal_bg;
    public static final int market_subject_no_top_bg = R.drawable.market_subject_no_top_bg;
    /**
     * optional_filter_normal and optional_filter_selected are two separate ids, so code must swap
     * them itself when the filter state changes.
     */
    public static final int optional_filter_normal = R.drawable.optional_filter_normal;
    public static final int optional_filter_selected = R.drawable.optional_filter_selected;
    public static final int sort_asc_icon = R.drawable.sort_asc_icon;
    public static final int sort_desc_icon = R.drawable.sort_desc_icon;
    /**
     * These backgrounds pair by name with the xsb text colours in MarketColorIds, fc 1 to 3 and zr
     * 2 to 4; adding a level means adding both a colour and a drawable.
     */
    public static final int xsb_fc_1_bg = R.drawable.xsb_fc_1_bg;
    public static final int xsb_fc_2_bg = R.drawable.xsb_fc_2_bg;
    public static final int xsb_fc_3_bg = R.drawable.xsb_fc_3_bg;
    public static final int xsb_zr_2_bg = R.drawable.xsb_zr_2_bg;
    public static final int xsb_zr_3_bg = R.drawable.xsb_zr_3_bg;
    public static final int xsb_zr_4_bg = R.drawable.xsb_zr_4_bg;
    /**
     * The one field whose name differs from its resource: it reads R.drawable.xsjj_bar, so a
     * search by resource name will not find xsjjBar.
     */
    public static final int xsjjBar = R.drawable.xsjj_bar;

    private MarketDrawableIds() {
    }
}
