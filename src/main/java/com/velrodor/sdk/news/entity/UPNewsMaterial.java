/*
 * Holds one news material item's text, styling, image size, link and ad id as public mutable
 * fields, and is Serializable so it can go through Java serialization.
 */
package com.velrodor.sdk.news.entity;

import java.io.Serializable;

public class UPNewsMaterial implements Serializable{
    public String id;
    public String name;
    public String title;
    public String tag;
    public String content;
    public String position;
    public String color;
    public boolean bold;
    public String image;
    public String url;
    public String extra;
    public String adId;
    public int width;
    public int height;
}
