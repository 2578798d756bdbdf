/*
 * Report row where createTime, newsId, title and channelID are read-only, while imageUrl, prefix
 * and color also have setters and can be changed after the row is built.
 */
package com.velrodor.research.bean;

/**
 * A research report row.
 */
public class RsBean {
    private String createTime;
    private String newsId;
    private String imageUrl;
    private String title;
    private String channelID;
    private String prefix;
    /**
     * An int, unlike the other fields, so an unset color reads as 0.
     */
    private int color;

    public String getCreateTime() {
        return createTime;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getChannelID() {
        return channelID;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
