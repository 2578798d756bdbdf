/*
 * One group row of an AllLairEntity page. It joins the group's id, name, image, cost, end time and
 * remaining count with its owner's id, names, avatar, type, intro and tags. Every value, counts
 * and times included, is a String and stays null when the reply omits it.
 */
package com.velrodor.advisor.lair.entity;

import com.velrodor.advisor.genius.entity.TagEntity;
import java.io.Serializable;
import java.util.List;

/**
 * AllLair (JSON bean of the advisor API).
 */
public class AllLair implements Serializable {
    private String img;

    private String cost;

    private String endTime;

    private String adviserType;
    private String avatar;
    private String groupId;
    private String groupName;
    private String intro;
    private String name;
    /**
     * Parse before comparing or counting down; a missing value is null, not 0.
     */
    private String remainedCount;
    private String userId;
    private String userName;
    /**
     * Reuses TagEntity from the genius package, so both kinds of reply share one tag shape.
     */
    private List<TagEntity> userTags;

    public String getAdviserType() {
        return adviserType;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getIntro() {
        return intro;
    }

    public String getName() {
        return name;
    }

    public String getRemainedCount() {
        return remainedCount;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Returns the stored list itself, which is null when no tags came.
     */
    public List<TagEntity> getUserTags() {
        return userTags;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getCost() {
        return cost;
    }

    public String getImg() {
        return img;
    }
}
