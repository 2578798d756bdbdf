/*
 * Serializable record for one note: a user's question in a room and the analyst's reply, each with
 * its time, plus a state code. MyNoteFragment builds lists of these from server JSON through Gson.
 * Gson's default naming needs each field name to match its JSON key letter for letter, so the
 * capitalization matters.
 */
package com.velrodor.understand.entity;

import java.io.Serializable;

/**
 * 小纸条数据对象
 *
 */
public class NoteEntity implements Serializable{
    /**
     * Analyst name shown with the note, kept apart from ReplyAnalystId, which identifies the
     * replying analyst by number.
     */
    private String AnalystName;
    private int SN;//小纸条id
    private int RoomId;//直播间id
    private String UserName;//用户名称
    private String QuContent;//小纸条内容
    private long QuTime;//提问时间
    private long ReplyTime;//回复时间
    private int ReplyAnalystId;//回复分析师id
    private String ReplyContent;//回复内容
    /**
     * Image for the reply, held separately from the text in ReplyContent.
     */
    private String ReplyContentImg;
    /**
     * Raw state code as sent by the server; this class gives its values no meaning.
     */
    private int State;

    public String getAnalystName() {
        return AnalystName;
    }

    public void setAnalystName(String analystName) {
        AnalystName = analystName;
    }

    public int getSN() {
        return SN;
    }

    public void setSN(int SN) {
        this.SN = SN;
    }

    public int getRoomId() {
        return RoomId;
    }

    public void setRoomId(int roomId) {
        RoomId = roomId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getQuContent() {
        return QuContent;
    }

    public void setQuContent(String quContent) {
        QuContent = quContent;
    }

    public long getQuTime() {
        return QuTime;
    }

    public void setQuTime(long quTime) {
        QuTime = quTime;
    }

    public long getReplyTime() {
        return ReplyTime;
    }

    public void setReplyTime(long replyTime) {
        ReplyTime = replyTime;
    }

    public int getReplyAnalystId() {
        return ReplyAnalystId;
    }

    public void setReplyAnalystId(int replyAnalystId) {
        ReplyAnalystId = replyAnalystId;
    }

    public String getReplyContent() {
        return ReplyContent;
    }

    public void setReplyContent(String replyContent) {
        ReplyContent = replyContent;
    }

    public String getReplyContentImg() {
        return ReplyContentImg;
    }

    public void setReplyContentImg(String replyContentImg) {
        ReplyContentImg = replyContentImg;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }
}
