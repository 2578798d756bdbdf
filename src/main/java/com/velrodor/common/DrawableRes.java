/*
 * Names the drawable resource ids of the common widgets from the generated R class; three fields
 * use camel case for resources spelled with underscores, such as newsTagBackground for
 * news_tag_background.
 */
package com.velrodor.common;

import com.velrodor.R;

/**
 * Drawables of the common widgets.
 */
public final class DrawableRes {
    public static final int ad_banner_default = R.drawable.ad_banner_default;
    public static final int empty_404 = R.drawable.empty_404;
    public static final int empty_data = R.drawable.empty_data;
    public static final int empty_network = R.drawable.empty_network;
    public static final int empty_title_arrow = R.drawable.empty_title_arrow;
    public static final int newsTagBackground = R.drawable.news_tag_background;
    public static final int pngImage = R.drawable.png_image;
    public static final int rangeSeekBarThumb = R.drawable.range_seek_bar_thumb;
    public static final int up_list_item_bg = R.drawable.up_list_item_bg;

    private DrawableRes() {
    }
}
