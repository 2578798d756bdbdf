package com.velrodor.sdk.news.model;

/**
 * A stock's dynamic in the recommendation feed: the stock and its quote, what happened (type and
 * detail), when (seconds) and its up/down-line tag.
 */
public class StockRecommItem {
    public int setCode;
    public String code;
    public String name;
    public double price;
    public double changeRatio;
    public String type;
    public String detail;
    public long time;
    public RecommTagInfo tagInfo;
}
