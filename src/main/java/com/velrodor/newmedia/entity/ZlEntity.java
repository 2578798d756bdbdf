/*
 * One item of the list JhFragment shows: Gson builds instances from the entries of the response's
 * list array, and the adapter displays them. The last item's Publish_Time and Id feed
 * XmtUtils.getLast to form the cursor for the next page. A click passes the item's Id to
 * XmtUtils.showMsg.
 */
package com.velrodor.newmedia.entity;

import java.io.Serializable;

public class ZlEntity implements Serializable{

    /**
     * Gson matches JSON keys to these field names as written, so a renamed field is silently left
     * null after parsing.
     */
    private String Id;
    private String Subject;
    private String Intro;
    private String Thumbnail;
    private String Publish_Time;
    private String Avatar;
    private String User_Name;
    private String Author;

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String author) {
        Author = author;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getUser_Name() {
        return User_Name;
    }

    public void setUser_Name(String user_Name) {
        User_Name = user_Name;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }

    public String getIntro() {
        return Intro;
    }

    public void setIntro(String intro) {
        Intro = intro;
    }

    public String getThumbnail() {
        return Thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        Thumbnail = thumbnail;
    }

    public String getPublish_Time() {
        return Publish_Time;
    }

    public void setPublish_Time(String publish_Time) {
        Publish_Time = publish_Time;
    }

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
    }
}
