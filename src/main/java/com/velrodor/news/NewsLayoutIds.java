package com.velrodor.news;

/**
 * Layout of the news main page.
 */
public final class NewsLayoutIds {
    public static final int stock_fragment_main = R.layout.stock_fragment_main;

    private NewsLayoutIds() {
    }
}
