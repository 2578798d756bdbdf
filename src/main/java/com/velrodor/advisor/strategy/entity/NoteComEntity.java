/*
 * One comment on a note: author id, name and avatar, text, time and a deletion flag, all read-only
 * text.
 */
package com.velrodor.advisor.strategy.entity;

import java.io.Serializable;
import java.util.List;

/**
 * NoteComEntity (JSON bean of the advisor API).
 */
public class NoteComEntity implements Serializable {
    private String avatar;
    private String content;
    private String createTime;
    /**
     * isDelete is a string, not a boolean, so it is compared as text and may be null.
     */
    private String isDelete;
    private String userId;
    private String userName;

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
