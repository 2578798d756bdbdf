/*
 * Names the layout resource ids for news lists, list items and fragments; each field copies one
 * R.layout id and nothing else happens here. Upper-case fields drop the news_ prefix of their
 * resource (DEFAULT is news_default, VIDEO is news_video). Camel-case ones such as flashFragment
 * drop it too, while the snake-case ones repeat the resource name.
 */
package com.velrodor.news;

/**
 * Layouts of the news lists and their items.
 */
public final class NewsLayoutRes {
    public static final int ADVISOR_ASK = R.layout.news_advisor_ask;
    public static final int ADVISOR_COMMENT = R.layout.news_advisor_comment;
    public static final int ADVISOR_LIVE = R.layout.news_advisor_live;
    public static final int ADVISOR_STATE = R.layout.news_advisor_state;
    public static final int BANNER_AD = R.layout.news_banner_ad;
    public static final int CENTER_REFRESH = R.layout.news_center_refresh;
    public static final int DEFAULT = R.layout.news_default;
    public static final int EDITOR_NEWS = R.layout.news_editor_news;
    public static final int flashFragment = R.layout.news_flash_fragment;
    /**
     * focus_teacher_item and news_focus_teacher_view are different layouts, and
     * recomm_live_group_item is separate from LIVE_GROUP.
     */
    public static final int focus_teacher_item = R.layout.focus_teacher_item;
    public static final int focusFragment = R.layout.news_focus_fragment;
    public static final int HOT_STOCK = R.layout.news_hot_stock;
    public static final int LIVE_GROUP = R.layout.news_live_group;
    public static final int LIVE_VIDEO = R.layout.news_live_video;
    public static final int news_common_list_header = R.layout.news_common_list_header;
    public static final int news_common_list_item = R.layout.news_common_list_item;
    public static final int news_flash_item = R.layout.news_flash_item;
    public static final int news_flash_title_view = R.layout.news_flash_title_view;
    public static final int news_focus_bottom_view = R.layout.news_focus_bottom_view;
    public static final int news_focus_teacher_view = R.layout.news_focus_teacher_view;
    public static final int news_hot_fragment = R.layout.news_hot_fragment;
    public static final int news_hot_tips_view = R.layout.news_hot_tips_view;
    /**
     * news_hot_twzb_flipper_item and news_hot_twzb_item are two distinct item layouts, not one
     * layout under two names.
     */
    public static final int news_hot_twzb_flipper_item = R.layout.news_hot_twzb_flipper_item;
    public static final int news_hot_twzb_item = R.layout.news_hot_twzb_item;
    public static final int news_hot_wg_item = R.layout.news_hot_wg_item;
    public static final int news_notice_fragment = R.layout.news_notice_fragment;
    public static final int OPTIONAL_DYNAMIC = R.layout.news_optional_dynamic;
    public static final int recomm_live_group_item = R.layout.recomm_live_group_item;
    /**
     * spzbItem maps to news_spzb_item, which is a different resource from news_hot_spzb in
     * LayoutIds.
     */
    public static final int spzbItem = R.layout.news_spzb_item;
    public static final int STOCK_POOL = R.layout.news_stock_pool;
    public static final int upc_news_hot_zxdt_item = R.layout.upc_news_hot_zxdt_item;
    public static final int VIDEO = R.layout.news_video;

    /**
     * Private constructor so the class cannot be instantiated elsewhere.
     */
    private NewsLayoutRes() {
    }
}
