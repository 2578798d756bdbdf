package com.velrodor.sdk.news.model;

import java.util.List;

/**
 * A block of the recommendation feed: the watch-list stocks' advisor dynamics, or the advisors'
 * live rooms.
 */
public class RecommData {
    public List<StockRecommItem> stockDynamicList;
    public List<LiveRoomItem> tgLiveList;
}
