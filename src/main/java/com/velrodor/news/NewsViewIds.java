package com.velrodor.news;

/**
 * Ids of the news main page views.
 */
public final class NewsViewIds {
    public static final int tabLayout = R.id.news_tab_layout;
    public static final int viewPager = R.id.news_view_pager;

    private NewsViewIds() {
    }
}
