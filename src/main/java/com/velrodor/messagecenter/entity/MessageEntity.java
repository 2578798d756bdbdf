/*
 * Describes one row of the MessageEntity SQLite table through afinal annotations. Each field maps
 * to a column of the same name, and id is marked as the key column. The class holds only these
 * fields with plain getters and setters and has no logic of its own.
 */
package com.velrodor.messagecenter.entity;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Property;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 消息中心实体
 */

@Table(name = "MessageEntity")
public class MessageEntity {
    @Id(column = "id")
    private int id;

    @Property(column = "uid")
    private String uid;

    /**
     * Stored as an int; nothing in this class limits it to a fixed set of values.
     */
    @Property(column = "messageType")
    private int messageType;

    @Property(column = "messageImage")
    private String messageImage;

    @Property(column = "messageTitle")
    private String messageTitle;

    @Property(column = "messageDesc")
    private String messageDesc;

    /**
     * unreadNum, hintType and the two privilege fields are plain ints. Nothing here bounds their
     * range or treats them as booleans.
     */
    @Property(column = "unreadNum")
    private int unreadNum;

    /**
     * This is the only long column, so values above 2,147,483,647 fit here where the int columns
     * would overflow.
     */
    @Property(column = "newestMessageTime")
    private long newestMessageTime;

    @Property(column = "needPrivilege")
    private int needPrivilege;

    @Property(column = "hasPrivilege")
    private int hasPrivilege;

    @Property(column = "hintType")
    private int hintType;

    @Property(column = "remark")
    private String remark;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getMessageImage() {
        return messageImage;
    }

    public void setMessageImage(String messageImage) {
        this.messageImage = messageImage;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public String getMessageDesc() {
        return messageDesc;
    }

    public void setMessageDesc(String messageDesc) {
        this.messageDesc = messageDesc;
    }

    public int getUnreadNum() {
        return unreadNum;
    }

    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }

    public long getNewestMessageTime() {
        return newestMessageTime;
    }

    public void setNewestMessageTime(long newestMessageTime) {
        this.newestMessageTime = newestMessageTime;
    }

    public int getNeedPrivilege() {
        return needPrivilege;
    }

    public void setNeedPrivilege(int needPrivilege) {
        this.needPrivilege = needPrivilege;
    }

    public int getHasPrivilege() {
        return hasPrivilege;
    }

    public void setHasPrivilege(int hasPrivilege) {
        this.hasPrivilege = hasPrivilege;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getHintType() {
        return hintType;
    }

    public void setHintType(int hintType) {
        this.hintType = hintType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
