/*
 * A group's record: id, name, creator and creator id, portrait, type, authority, cost flag and
 * amount, and start and end times, all as Strings. Unlike the reply beans, every field has a
 * setter, so code can build one from other data.
 */
package com.velrodor.advisor.lair.entity;

import java.io.Serializable;
import java.util.List;

/**
 * DbLair (JSON bean of the advisor API).
 */
public class DbLair implements Serializable {
    private String adviserType;
    private String authority;
    private String cost;
    private String creator;
    private String creatorId;
    private String endTime;
    private String groupId;
    private String groupName;
    /**
     * Held as text, so a caller compares the exact string rather than testing a boolean.
     */
    private String isCost;
    private String portraitUrl;
    /**
     * Start and end are kept as text; nothing here parses or checks their format.
     */
    private String startTime;

    public String getAdviserType() {
        return adviserType;
    }

    /**
     * Setters store the value as given, null included, with no checks.
     */
    public void setAdviserType(String adviserType) {
        this.adviserType = adviserType;
    }

    public String getAuthority() {
        return authority;
    }

    public void setAuthority(String authority) {
        this.authority = authority;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getIsCost() {
        return isCost;
    }

    public void setIsCost(String isCost) {
        this.isCost = isCost;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
