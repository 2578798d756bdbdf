/*
 * One advisor's summary: type, avatar, friend count, intro, id and name, all Strings that stay
 * null when the reply omits them.
 */
package com.velrodor.advisor.genius.entity;

import java.io.Serializable;
import java.util.List;

/**
 * AdvInfoEntity (JSON bean of the advisor API).
 */
public class AdvInfoEntity implements Serializable {
    private String adviserType;
    private String avatar;
    private String friendCount;
    private String intro;
    private String userId;
    private String userName;

    public String getAdviserType() {
        return adviserType;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Held as text, so it must be parsed before counts are compared.
     */
    public String getFriendCount() {
        return friendCount;
    }

    public String getIntro() {
        return intro;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
