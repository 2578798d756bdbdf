/*
 * Read-only holder of seventeen values, sixteen strings and one int. Each has a getter and none
 * has a setter, so nothing in this class assigns them and they keep whatever their creator put in.
 */
package com.velrodor.information.module;

/**
 * What an information page sends to the app through its JS bridge (up_java.Android_SendData).
 */
public class ResponseParam {
    private String link;
    /**
     * The image urls and the current index arrive as single strings rather than an array and a
     * number, so readers must split or parse them themselves.
     */
    private String imgUrlList;
    private String curIndex;
    private String id;
    private String code;
    private String h;
    private String ps;
    private String type;
    private String u;
    private String c;
    private String t;
    private String createdTime;
    private String ly;
    private String ls;
    private String time;
    private String title;
    /**
     * As a primitive, key reads 0 when it was never set, where the string fields read null.
     */
    private int key;

    public String getLink() {
        return link;
    }

    public String getImgUrlList() {
        return imgUrlList;
    }

    public String getCurIndex() {
        return curIndex;
    }

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getH() {
        return h;
    }

    public String getPs() {
        return ps;
    }

    public String getType() {
        return type;
    }

    public String getU() {
        return u;
    }

    public String getC() {
        return c;
    }

    public String getT() {
        return t;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getLy() {
        return ly;
    }

    public int getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getLs() {
        return ls;
    }

    public String getTime() {
        return time;
    }
}
