/*
 * One live-room message with author, text, time, pictures and an optional nested reply target, all
 * read-only.
 */
package com.velrodor.advisor.live.entity;

import java.io.Serializable;
import java.util.List;

/**
 * ContentEntity (JSON bean of the advisor API).
 */
public class ContentEntity implements Serializable {
    private String isDelete;

    private String avatar;
    private String content;
    private String createTime;
    private String id;
    /**
     * Pictures and thumbnails are two separate lists; nothing here makes their sizes match, so
     * check both before pairing them by index.
     */
    private List<String> imgsList;
    /**
     * Same type nested: each message may hold the one it answers, which may hold another, so any
     * walk down this chain should stop at null.
     */
    private ContentEntity replyLiveMessage;
    private List<String> thumbList;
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

    public String getId() {
        return id;
    }

    public List<String> getImgsList() {
        return imgsList;
    }

    public ContentEntity getReplyLiveMessage() {
        return replyLiveMessage;
    }

    public List<String> getThumbList() {
        return thumbList;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getIsDelete() {
        return isDelete;
    }
}
