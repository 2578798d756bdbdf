/*
 * Serializable holder for one live-feed entry: the analyst's avatar and name, the text, an
 * optional content image and a long timestamp. LiveFragment fills lists of these with Gson, which
 * by default matches JSON keys to these capitalized field names exactly, so renaming a field
 * breaks parsing.
 */
package com.velrodor.understand.entity;

import java.io.Serializable;

/**
 * 直播数据对象
 *
 */
public class LiveEntity implements Serializable{
    private String AnalystImg;//用户图像
    private String AnalystName;//用户名称
    private String Content;//直播内容
    private long Ctime;//直播日期
    private String ContentImg;

    public String getContentImg() {
        return ContentImg;
    }

    public void setContentImg(String contentImg) {
        ContentImg = contentImg;
    }

    public String getAnalystName() {
        return AnalystName;
    }

    public void setAnalystName(String analystName) {
        AnalystName = analystName;
    }

    public String getAnalystImg() {
        return AnalystImg;
    }

    public void setAnalystImg(String analystImg) {
        AnalystImg = analystImg;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public long getCtime() {
        return Ctime;
    }

    public void setCtime(long ctime) {
        Ctime = ctime;
    }
}
