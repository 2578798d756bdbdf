/*
 * Holds the string resource ids of the nine tabs on the news main page as constants named exactly
 * like their resources; the class has no logic.
 */
package com.velrodor.news;

/**
 * Tab titles of the news main page.
 */
public final class NewsStringIds {
    public static final int stock_news_main_tab_calendar = R.string.stock_news_main_tab_calendar;
    public static final int stock_news_main_tab_headlines = R.string.stock_news_main_tab_headlines;
    public static final int stock_news_main_tab_image = R.string.stock_news_main_tab_image;
    public static final int stock_news_main_tab_live = R.string.stock_news_main_tab_live;
    public static final int stock_news_main_tab_optional = R.string.stock_news_main_tab_optional;
    public static final int stock_news_main_tab_reminder = R.string.stock_news_main_tab_reminder;
    public static final int stock_news_main_tab_research = R.string.stock_news_main_tab_research;
    public static final int stock_news_main_tab_social = R.string.stock_news_main_tab_social;
    public static final int stock_news_main_tab_subject = R.string.stock_news_main_tab_subject;

    /**
     * Private constructor; the class only carries the constants and cannot be created from
     * outside.
     */
    private NewsStringIds() {
    }
}
