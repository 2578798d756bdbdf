/*
 * Names the drawable resource ids used across the news screens, from placeholders and avatars to
 * like, lock, stock-direction and numbered default icons. Each field copies one R.drawable id, and
 * the class has no state or behaviour. Several fields with similar names refer to different
 * resources, so choose by the resource name on the right rather than by the field name.
 */
package com.velrodor.news;

/**
 * Drawables of the news screens.
 */
public final class NewsDrawableRes {
    /**
     * avatarPlaceholder, default_avatar, news_default_avatar, recomm_video_default_avatar and
     * upc_ic_portrait_default are five different avatar-like drawables; none of them is an alias
     * of another.
     */
    public static final int avatarPlaceholder = R.drawable.news_avatar_placeholder;
    public static final int default_avatar = R.drawable.default_avatar;
    public static final int default_cover = R.drawable.default_cover;
    /**
     * Image fallbacks are likewise split: default_image, news_default_image, imagePlaceholder,
     * placeholder and upc_ic_image_absent each name their own resource, and default_cover is a
     * sixth.
     */
    public static final int default_image = R.drawable.default_image;
    public static final int hotIconFirst = R.drawable.news_hot_icon_first;
    public static final int hotIconSecond = R.drawable.news_hot_icon_second;
    public static final int imagePlaceholder = R.drawable.news_image_placeholder;
    public static final int itemBackground = R.drawable.news_item_background;
    /**
     * Like icons come in three normal/selected pairs: likeNormal and likeSelected,
     * news_hot_wg_like_normal and its selected form, and upc_ic_like_idle with
     * upc_ic_like_pressed. Mixing members of different pairs toggles between images from different
     * sets.
     */
    public static final int likeNormal = R.drawable.news_like_normal;
    public static final int likeSelected = R.drawable.news_like_selected;
    /**
     * lock points at the unprefixed lock drawable, while lockSelected points at
     * news_lock_selected; upc_ic_lock and upc_ic_lock_opened form a separate pair.
     */
    public static final int lock = R.drawable.lock;
    public static final int lockSelected = R.drawable.news_lock_selected;
    public static final int news_banner_default_image = R.drawable.news_banner_default_image;
    public static final int news_column_default_image = R.drawable.news_column_default_image;
    public static final int news_default_avatar = R.drawable.news_default_avatar;
    public static final int news_default_image = R.drawable.news_default_image;
    public static final int news_flash_level_one_icon = R.drawable.news_flash_level_one_icon;
    public static final int news_flash_level_two_icon = R.drawable.news_flash_level_two_icon;
    public static final int news_focus_column_follow_icon = R.drawable.news_focus_column_follow_icon;
    public static final int news_focus_teacher_follow_icon = R.drawable.news_focus_teacher_follow_icon;
    /**
     * Three numbered backgrounds, bg1 to bg3, for twzb; code picking one by number has only these
     * three fields.
     */
    public static final int news_hot_twzb_bg1 = R.drawable.news_hot_twzb_bg1;
    public static final int news_hot_twzb_bg2 = R.drawable.news_hot_twzb_bg2;
    public static final int news_hot_twzb_bg3 = R.drawable.news_hot_twzb_bg3;
    public static final int news_hot_twzb_icon_default = R.drawable.news_hot_twzb_icon_default;
    public static final int news_hot_twzb_icon_type1 = R.drawable.news_hot_twzb_icon_type1;
    public static final int news_hot_wg_like_normal = R.drawable.news_hot_wg_like_normal;
    public static final int news_hot_wg_like_selected = R.drawable.news_hot_wg_like_selected;
    public static final int news_hot_wg_share_normal = R.drawable.news_hot_wg_share_normal;
    public static final int news_hot_wg_share_selected = R.drawable.news_hot_wg_share_selected;
    /**
     * The research default icons run from 1 to 8 with no gaps, one field each.
     */
    public static final int news_research_default_icon_1 = R.drawable.news_research_default_icon_1;
    public static final int news_research_default_icon_2 = R.drawable.news_research_default_icon_2;
    public static final int news_research_default_icon_3 = R.drawable.news_research_default_icon_3;
    public static final int news_research_default_icon_4 = R.drawable.news_research_default_icon_4;
    public static final int news_research_default_icon_5 = R.drawable.news_research_default_icon_5;
    public static final int news_research_default_icon_6 = R.drawable.news_research_default_icon_6;
    public static final int news_research_default_icon_7 = R.drawable.news_research_default_icon_7;
    public static final int news_research_default_icon_8 = R.drawable.news_research_default_icon_8;
    /**
     * Thirteen shgold default icons, 1 to 13, are listed in text order (1, 10, 11, 12, 13, 2, …)
     * rather than numeric order, so a field's position here says nothing about its number.
     */
    public static final int news_shgold_default_icon_1 = R.drawable.news_shgold_default_icon_1;
    public static final int news_shgold_default_icon_10 = R.drawable.news_shgold_default_icon_10;
    public static final int news_shgold_default_icon_11 = R.drawable.news_shgold_default_icon_11;
    public static final int news_shgold_default_icon_12 = R.drawable.news_shgold_default_icon_12;
    public static final int news_shgold_default_icon_13 = R.drawable.news_shgold_default_icon_13;
    public static final int news_shgold_default_icon_2 = R.drawable.news_shgold_default_icon_2;
    public static final int news_shgold_default_icon_3 = R.drawable.news_shgold_default_icon_3;
    public static final int news_shgold_default_icon_4 = R.drawable.news_shgold_default_icon_4;
    public static final int news_shgold_default_icon_5 = R.drawable.news_shgold_default_icon_5;
    public static final int news_shgold_default_icon_6 = R.drawable.news_shgold_default_icon_6;
    public static final int news_shgold_default_icon_7 = R.drawable.news_shgold_default_icon_7;
    public static final int news_shgold_default_icon_8 = R.drawable.news_shgold_default_icon_8;
    public static final int news_shgold_default_icon_9 = R.drawable.news_shgold_default_icon_9;
    /**
     * Three stock-direction sets exist: news_stock_rise/fall/equal_icon,
     * stockUp/stockDown/stockFlat, and stock_up_icon/stock_down_icon. The last set has no flat or
     * equal member.
     */
    public static final int news_stock_equal_icon = R.drawable.news_stock_equal_icon;
    public static final int news_stock_fall_icon = R.drawable.news_stock_fall_icon;
    public static final int news_stock_rise_icon = R.drawable.news_stock_rise_icon;
    public static final int pdfItemBackground = R.drawable.news_pdf_item_background;
    public static final int placeholder = R.drawable.placeholder;
    /**
     * The limit-up backgrounds (type1, type2, other) share their suffixes with the recomm_limit_up
     * strings in NewsStrings.
     */
    public static final int recomm_limit_up_other_bg = R.drawable.recomm_limit_up_other_bg;
    public static final int recomm_limit_up_type1_bg = R.drawable.recomm_limit_up_type1_bg;
    public static final int recomm_limit_up_type2_bg = R.drawable.recomm_limit_up_type2_bg;
    public static final int recomm_video_default_avatar = R.drawable.recomm_video_default_avatar;
    /**
     * Video status drawables exist only for statuses 3, 4, 5 and 7; there is no field for any
     * other number.
     */
    public static final int recomm_video_status_3 = R.drawable.recomm_video_status_3;
    public static final int recomm_video_status_4 = R.drawable.recomm_video_status_4;
    public static final int recomm_video_status_5 = R.drawable.recomm_video_status_5;
    public static final int recomm_video_status_7 = R.drawable.recomm_video_status_7;
    public static final int stock_down_icon = R.drawable.stock_down_icon;
    public static final int stock_up_icon = R.drawable.stock_up_icon;
    public static final int stockDown = R.drawable.news_stock_down;
    public static final int stockFlat = R.drawable.news_stock_flat;
    public static final int stockUp = R.drawable.news_stock_up;
    public static final int teacher_avatar_bg = R.drawable.teacher_avatar_bg;
    public static final int teacher_avatar_bg_last = R.drawable.teacher_avatar_bg_last;
    /**
     * TOP_HEAD_ICON and the two UPDATE_ICON fields follow the upper-case naming used by the head
     * constants in ColorRes, NewsDimenRes and NewsStrings.
     */
    public static final int TOP_HEAD_ICON = R.drawable.news_top_head_icon;
    public static final int typeIconOne = R.drawable.news_type_icon_one;
    public static final int typeIconThree = R.drawable.news_type_icon_three;
    public static final int typeIconTwo = R.drawable.news_type_icon_two;
    public static final int upc_ic_image_absent = R.drawable.upc_ic_image_absent;
    public static final int upc_ic_like_idle = R.drawable.upc_ic_like_idle;
    public static final int upc_ic_like_pressed = R.drawable.upc_ic_like_pressed;
    public static final int upc_ic_lock = R.drawable.upc_ic_lock;
    public static final int upc_ic_lock_opened = R.drawable.upc_ic_lock_opened;
    public static final int upc_ic_portrait_default = R.drawable.upc_ic_portrait_default;
    /**
     * upc_news_hot_zxdt_item_bg1 and bg2 are the only two zxdt item backgrounds here.
     */
    public static final int upc_news_hot_zxdt_item_bg1 = R.drawable.upc_news_hot_zxdt_item_bg1;
    public static final int upc_news_hot_zxdt_item_bg2 = R.drawable.upc_news_hot_zxdt_item_bg2;
    public static final int UPDATE_ICON_LEFT = R.drawable.news_update_icon_left;
    public static final int UPDATE_ICON_RIGHT = R.drawable.news_update_icon_right;

    /**
     * Private constructor; only the static fields are used.
     */
    private NewsDrawableRes() {
    }
}
