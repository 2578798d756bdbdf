/*
 * Display model for one message category in the message center. Every field is a plain value with
 * no validation, so img and time stay unparsed strings.
 */
package com.velrodor.personal.module;

/**
 * 消息中心的一类消息：图标、标题、最新一条内容与时间、未读数
 */
public class MessageCenterType {
    private String img;
    private String title;
    private String content;
    private String time;
    /**
     * Unread count, 0 until set.
     */
    private int messageCount;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }
}
