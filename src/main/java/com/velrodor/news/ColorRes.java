/*
 * Maps colour resource ids from the generated R class onto named int constants for the news
 * screens. Each field holds one R.color id, and the class has no logic or state. Renaming or
 * deleting a colour resource breaks compilation at its line here.
 */
package com.velrodor.news;

/**
 * Colours of the news screens.
 */
public final class ColorRes {
    public static final int bottomBackground = R.color.news_bottom_background;
    public static final int divider = R.color.divider;
    /**
     * DIVIDER_LINE, divider and news_divider_color point at three different colour resources, so
     * using one in place of another changes the colour shown.
     */
    public static final int DIVIDER_LINE = R.color.news_divider_line;
    public static final int HEAD_BACKGROUND = R.color.news_head_background;
    public static final int HEAD_DIVIDER = R.color.news_head_divider;
    public static final int heatLimitedTag = R.color.news_heat_limited_tag;
    public static final int hot_stock_equal_bg = R.color.hot_stock_equal_bg;
    public static final int hot_stock_fall_bg = R.color.hot_stock_fall_bg;
    public static final int hot_stock_rise_bg = R.color.hot_stock_rise_bg;
    public static final int longArticleTag = R.color.news_long_article_tag;
    public static final int news_divider_color = R.color.news_divider_color;
    public static final int news_flash_group_bg = R.color.news_flash_group_bg;
    public static final int news_flash_group_line = R.color.news_flash_group_line;
    public static final int news_flash_group_text = R.color.news_flash_group_text;
    public static final int news_hot_wg_badge_color = R.color.news_hot_wg_badge_color;
    /**
     * news_read_text_color and readText (news_read_text) are different resources despite their
     * similar names; the same holds for news_unread_text_color and summaryUnreadText.
     */
    public static final int news_read_text_color = R.color.news_read_text_color;
    public static final int news_stock_link = R.color.news_stock_link;
    public static final int news_unread_text_color = R.color.news_unread_text_color;
    public static final int pdfBottomBackground = R.color.news_pdf_bottom_background;
    public static final int readText = R.color.news_read_text;
    public static final int recomm_stock_pool_summary_color = R.color.recomm_stock_pool_summary_color;
    public static final int summaryUnreadText = R.color.news_summary_unread_text;
    public static final int titleText = R.color.news_title_text;
    public static final int TOP_HEAD_TEXT = R.color.news_top_head_text;
    public static final int typeTag = R.color.news_type_tag;
    public static final int upc_color_1275d5 = R.color.upc_color_1275d5;
    public static final int upc_color_48a52c = R.color.upc_color_48a52c;
    public static final int UPDATE_HEAD_TEXT = R.color.news_update_head_text;

    /**
     * Private constructor so code outside the class cannot create instances; only the static
     * fields are meant to be used.
     */
    private ColorRes() {
    }
}
