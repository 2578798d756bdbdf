package com.velrodor.sdk.im.entity;

public class UPInnerMessageContent extends UPMessageContent {
    public int sentStatus;
    public String title;
    public String renewInfo;
    public String imageUrl;
    public String text;
    public String path;
    public String summary;
    public String url;
    public String richText;
    public long duration;
}
