/*
 * Serializable holder for a live room's description, its lottery flag and its like and share
 * counts. Under Gson's default naming, each field name must equal its JSON key.
 */
package com.velrodor.understand.entity;

import java.io.Serializable;

/**
 * 直播间信息对象
 *
 */
public class RoomEntity implements Serializable{
    private String Description;//描述
    private boolean HaveLottery;
    /**
     * Spelled LikeConut, and that spelling must stay in step with the JSON key and with the getter
     * and setter names.
     */
    private int LikeConut;//点赞数
    private int ShareCount;//分享数

    public boolean isHaveLottery() {
        return HaveLottery;
    }

    public void setHaveLottery(boolean haveLottery) {
        HaveLottery = haveLottery;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public int getLikeConut() {
        return LikeConut;
    }

    public void setLikeConut(int likeConut) {
        LikeConut = likeConut;
    }

    public int getShareCount() {
        return ShareCount;
    }

    public void setShareCount(int shareCount) {
        ShareCount = shareCount;
    }
}
