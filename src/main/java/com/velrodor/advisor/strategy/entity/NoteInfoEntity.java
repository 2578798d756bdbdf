/*
 * Describes one note with author, title, summary, type, cost, publish time, subscription state and
 * counters; NoteDetailResp, NoteListResp and RecNoteResp all carry it.
 */
package com.velrodor.advisor.strategy.entity;

import java.io.Serializable;
import java.util.List;

/**
 * NoteInfoEntity (JSON bean of the advisor API).
 */
public class NoteInfoEntity implements Serializable {
    private String adviserType;
    private String avatar;
    /**
     * Every field is a string, counts and cost included, so for example a readCount of "120" must
     * be parsed before adding, and null or non-numeric values handled.
     */
    private String commentCount;
    private String cost;
    private String favorites;
    private String id;
    private String publishTime;
    private String readCount;
    private String rewardCount;
    /**
     * subscribed is text too, so callers compare strings rather than booleans.
     */
    private String subscribed;
    private String summary;
    private String title;
    private String type;
    private String userId;
    private String userName;

    public String getAdviserType() {
        return adviserType;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public String getCost() {
        return cost;
    }

    public String getFavorites() {
        return favorites;
    }

    public String getId() {
        return id;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getReadCount() {
        return readCount;
    }

    public String getRewardCount() {
        return rewardCount;
    }

    public String getSubscribed() {
        return subscribed;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
