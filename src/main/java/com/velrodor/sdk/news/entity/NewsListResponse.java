/*
 * Holds a news-list answer: success flag, news and banner items and banner version. The class
 * itself sets none of them, so getters may return false or null.
 */
package com.velrodor.sdk.news.entity;

import java.util.List;
import news.model.NewsItem;

public class NewsListResponse {
    private boolean successful;
    private List<NewsItem> newsList;
    private List<NewsItem> bannerList;
    private String bannerVersion;

    public boolean isSuccessful() {
        return successful;
    }

    public List<NewsItem> getNewsList() {
        return newsList;
    }

    public List<NewsItem> getBannerList() {
        return bannerList;
    }

    public String getBannerVersion() {
        return bannerVersion;
    }
}
