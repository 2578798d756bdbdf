package com.velrodor.sdk.news.model;

/**
 * An advisor's live room in the recommendation feed.
 */
public class LiveRoomItem {
    public String id;
    public String name;
    public String title;
    public String avatarUrl;
    public String url;
    public String newMsg;
    public boolean hasImage;
    public int joinNum;
    public int commentNum;
}
