/*
 * Plain record stored through afinal's annotation-based SQLite layer under the table name
 * PayEntity. It carries only fields with getters and setters and has no logic of its own.
 * MessagePayListAdapter reads its title, description, image and unread count.
 */
package com.velrodor.messagecenter.entity;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 已订阅的付费产品（按 uid、link 存库）：图标、名称、简介、链接与未读数
 */
@Table(name = "PayEntity")
public class PayEntity {
    /**
     * Has no accessors here, so no shown code sets or reads it.
     */
    private int id;
    private String uid;
    private String link;
    private String img;
    private String title;
    private String desc;
    /**
     * Kept as text; nothing here parses it.
     */
    private String date;
    /**
     * Above zero, this shows the red dot in MessagePayListAdapter's rows.
     */
    private int unreadNum;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getUnreadNum() {
        return unreadNum;
    }

    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }
}
