/*
 * Collects layout resource ids for hot-news items and the news fragments as named constants; each
 * field copies one R.layout id, and the class holds nothing else.
 */
package com.velrodor.news;

/**
 * Layouts of the hot-news items and the news fragments.
 */
public final class LayoutIds {
    public static final int FRAGMENT_NEWS_RESEARCH = R.layout.news_fragment_news_research;
    public static final int news_hot_ad = R.layout.news_hot_ad;
    public static final int news_hot_gc = R.layout.news_hot_gc;
    /**
     * news_hot_gd and news_hot_gd_flow are separate layouts, as are news_hot_rgdp and
     * news_hot_rgdp_flow, so choosing one for the other inflates a different view tree.
     */
    public static final int news_hot_gd = R.layout.news_hot_gd;
    public static final int news_hot_gd_flow = R.layout.news_hot_gd_flow;
    public static final int news_hot_rgdp = R.layout.news_hot_rgdp;
    public static final int news_hot_rgdp_flow = R.layout.news_hot_rgdp_flow;
    public static final int news_hot_spzb = R.layout.news_hot_spzb;
    public static final int news_hot_ttkx = R.layout.news_hot_ttkx;
    public static final int news_hot_twzb = R.layout.news_hot_twzb;
    public static final int news_hot_wg = R.layout.news_hot_wg;
    public static final int news_hot_xxlwg = R.layout.news_hot_xxlwg;
    public static final int news_hot_zxdt = R.layout.news_hot_zxdt;
    public static final int news_notice_item = R.layout.news_notice_item;
    public static final int news_recommend_fragment = R.layout.news_recommend_fragment;

    private LayoutIds() {
    }
}
