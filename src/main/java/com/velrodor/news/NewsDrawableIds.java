package com.velrodor.news;

/**
 * Drawables of the news main page.
 */
public final class NewsDrawableIds {
    public static final int ic_partion2 = R.drawable.ic_partion2;

    private NewsDrawableIds() {
    }
}
