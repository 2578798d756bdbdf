/*
 * One group entry of a list reply: its id, name and image, each a String that stays null when the
 * reply omits it.
 */
package com.velrodor.advisor.genius.entity;

import java.io.Serializable;
import java.util.List;

/**
 * LairInfoEntity (JSON bean of the advisor API).
 */
public class LairInfoEntity implements Serializable {
    private String groupId;

    private String groupName;
    private String img;

    public String getGroupName() {
        return groupName;
    }

    public String getImg() {
        return img;
    }

    public String getGroupId() {
        return groupId;
    }
}
