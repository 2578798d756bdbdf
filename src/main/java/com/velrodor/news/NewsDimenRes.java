/*
 * Names the dimension resource ids used by the news screens. Every field copies one R.dimen id,
 * and the class carries no state or logic. The values are ids to resolve through the resources,
 * not pixel sizes themselves.
 */
package com.velrodor.news;

/**
 * Dimensions of the news screens.
 */
public final class NewsDimenRes {
    /**
     * DIVIDER_HEIGHT and dividerHeight hold the same id, news_divider_height, so changing that
     * resource changes both; news_hot_divider_height and HEAD_DIVIDER_HEIGHT are separate
     * resources.
     */
    public static final int DIVIDER_HEIGHT = R.dimen.news_divider_height;
    public static final int dividerHeight = R.dimen.news_divider_height;
    public static final int edgeMargin = R.dimen.news_edge_margin;
    /**
     * floatMarginTop (news_float_margin_top) and news_float_view_margin_top are two different
     * resources, so changing one leaves the other unchanged.
     */
    public static final int floatMarginTop = R.dimen.news_float_margin_top;
    public static final int HEAD_DIVIDER_HEIGHT = R.dimen.news_head_divider_height;
    public static final int HEAD_MARGIN = R.dimen.news_head_margin;
    /**
     * imageWidth and imageHeight (news_image_*) are distinct from news_list_image_width and
     * news_list_image_height, and from upc_news_hot_image_height.
     */
    public static final int imageHeight = R.dimen.news_image_height;
    public static final int imageWidth = R.dimen.news_image_width;
    public static final int LEFT_MARGIN = R.dimen.news_left_margin;
    public static final int news_banner_height = R.dimen.news_banner_height;
    public static final int news_flash_group_height = R.dimen.news_flash_group_height;
    public static final int news_flash_group_text_size = R.dimen.news_flash_group_text_size;
    public static final int news_flash_group_width = R.dimen.news_flash_group_width;
    public static final int news_flash_stock_drawable_padding = R.dimen.news_flash_stock_drawable_padding;
    public static final int news_float_view_margin_top = R.dimen.news_float_view_margin_top;
    public static final int news_hot_divider_height = R.dimen.news_hot_divider_height;
    public static final int news_hot_twzb_flipper_offset = R.dimen.news_hot_twzb_flipper_offset;
    public static final int news_hot_twzb_item_margin = R.dimen.news_hot_twzb_item_margin;
    public static final int news_hot_wg_badge_height = R.dimen.news_hot_wg_badge_height;
    /**
     * The badge width comes as separate min and max resources; nothing in this class relates the
     * two values to each other.
     */
    public static final int news_hot_wg_badge_max_width = R.dimen.news_hot_wg_badge_max_width;
    public static final int news_hot_wg_badge_min_width = R.dimen.news_hot_wg_badge_min_width;
    public static final int news_hot_wg_badge_text_size = R.dimen.news_hot_wg_badge_text_size;
    public static final int news_hot_wg_image_radius = R.dimen.news_hot_wg_image_radius;
    public static final int news_list_image_height = R.dimen.news_list_image_height;
    public static final int news_list_image_width = R.dimen.news_list_image_width;
    public static final int stockDrawablePadding = R.dimen.news_stock_drawable_padding;
    public static final int tagCornerRadius = R.dimen.news_tag_corner_radius;
    public static final int tagHeight = R.dimen.news_tag_height;
    public static final int tagTextSize = R.dimen.news_tag_text_size;
    public static final int tagWidth = R.dimen.news_tag_width;
    public static final int TOP_HEAD_HEIGHT = R.dimen.news_top_head_height;
    public static final int TOP_TEXT_SIZE = R.dimen.news_top_text_size;
    /**
     * The four upc_news_bottom_item_tag fields cover a tag's corner, horizontal padding, text size
     * and vertical padding as four separate resources.
     */
    public static final int upc_news_bottom_item_tag_corner_size = R.dimen.upc_news_bottom_item_tag_corner_size;
    public static final int upc_news_bottom_item_tag_hor_padding_size = R.dimen.upc_news_bottom_item_tag_hor_padding_size;
    public static final int upc_news_bottom_item_tag_text_size = R.dimen.upc_news_bottom_item_tag_text_size;
    public static final int upc_news_bottom_item_tag_ver_padding_size = R.dimen.upc_news_bottom_item_tag_ver_padding_size;
    public static final int upc_news_hot_image_height = R.dimen.upc_news_hot_image_height;
    public static final int UPDATE_HEAD_HEIGHT = R.dimen.news_update_head_height;
    public static final int UPDATE_TEXT_SIZE = R.dimen.news_update_text_size;

    /**
     * Private constructor; the class cannot be instantiated from outside.
     */
    private NewsDimenRes() {
    }
}
