/*
 * Plain record of one push message, stored in the MessageContent table through afinal's @Table
 * mapping. Every field is kept as text and passes through its getter and setter pair unchanged, so
 * any parsing of times or of the body is left to the callers.
 */
package com.velrodor.baidu;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 一条推送消息（按 user_id 存库）：msgid 编号、tpc 主题（消息类别）、st 发送时间、body 正文（JSON）、description 摘要
 */
@Table(name = "MessageContent")
public class MessageContent {
    /**
     * Integer key of the row; unlike the text fields it has no getter or setter in this class.
     */
    private int id;
    private String user_id;
    private String msgid;
    private String ack;
    private String et;
    private String m;
    /**
     * Kept as the raw JSON text; nothing here parses it.
     */
    private String body;
    private String tpc;
    /**
     * A string, not a number, so comparing two values here compares text.
     */
    private String st;
    private String description;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getAck() {
        return ack;
    }

    public void setAck(String ack) {
        this.ack = ack;
    }

    public String getEt() {
        return et;
    }

    public void setEt(String et) {
        this.et = et;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getTpc() {
        return tpc;
    }

    public void setTpc(String tpc) {
        this.tpc = tpc;
    }

    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
