package com.velrodor.news;

/**
 * Colours of the hot-news tags.
 */
public final class NewsColorRes {
    public static final int labelColor = R.color.news_label_color;
    public static final int tagColor = R.color.news_tag_color;

    private NewsColorRes() {
    }
}
