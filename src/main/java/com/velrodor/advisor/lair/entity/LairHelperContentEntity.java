/*
 * One item of a group helper list, all Strings that stay null when absent. It holds the sender's
 * avatar and name, the content and message type, and the target's id, name and type. It also holds
 * title, time, start time, unread flag and id. Only id, time, title and unRead have setters, so
 * code can change those after reading.
 */
package com.velrodor.advisor.lair.entity;

import java.io.Serializable;
import java.util.List;

/**
 * LairHelperContentEntity (JSON bean of the advisor API).
 */
public class LairHelperContentEntity implements Serializable {
    private String avatar;
    private String content;
    private String id;
    private String messageType;
    private String startTime;
    private String targetId;
    private String targetName;
    private String targetType;
    private String time;
    private String title;
    private String unRead;
    private String userName;

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The type is text, so compare it with equals, not ==.
     */
    public String getMessageType() {
        return messageType;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTargetName() {
        return targetName;
    }

    public String getTargetType() {
        return targetType;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * unRead is a String, so whatever count or flag it carries is stored as text.
     */
    public void setUnRead(String unRead) {
        this.unRead = unRead;
    }

    public String getUserName() {
        return userName;
    }
}
