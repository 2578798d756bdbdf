/*
 * Describes one live room: its owner, title, summary, status, stage, viewer count and favorite
 * state, all read-only; LiveInfoResp, LiveListResp and LiveListResp2 carry it.
 */
package com.velrodor.advisor.live.entity;

import java.io.Serializable;
import java.util.List;

/**
 * LiveInfoEntity (JSON bean of the advisor API).
 */
public class LiveInfoEntity implements Serializable {
    private String adviserType;
    private String avatar;
    private String createTime;
    private String favoriteStatus;
    /**
     * The only numeric field here: favorites is an int and reads 0 when unset, while peopleNum and
     * the other count-like values stay strings that need parsing.
     */
    private int favorites;
    private String id;
    private String liveStageId;
    private String peopleNum;
    private String status;
    private String summary;
    private String title;
    private String userId;

    public String getAdviserType() {
        return adviserType;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getFavoriteStatus() {
        return favoriteStatus;
    }

    public int getFavorites() {
        return favorites;
    }

    public String getId() {
        return id;
    }

    public String getLiveStageId() {
        return liveStageId;
    }

    public String getPeopleNum() {
        return peopleNum;
    }

    public String getStatus() {
        return status;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public String getUserId() {
        return userId;
    }
}
