/*
 * A Serializable data holder for one feedback message: its text, who asked it and when, the reply
 * and who gave it, contact details, a status code, two long time values, and device and software
 * details. It has no logic; each getter and setter only reads or writes its own field.
 * MyFeedbackFragment parses a server reply with a default Gson into a response object whose list
 * holds these beans. Default Gson matches JSON keys to field names exactly, so renaming a field
 * such as MsgId changes which key fills it.
 */
package com.velrodor.feedback.entity;

import java.io.Serializable;

/**
 * Every field is a primitive or a String, so default Java serialization covers the whole object.
 */
public class MyFeedback implements Serializable{

    /**
     * The capitalised field names are the JSON keys that Gson reads, so keep them as they are
     * unless the server's keys change too.
     */
    private int MsgId;
    private int MsgTypeId;
    private String MsgContent;
    private int QuCustomerId;
    private String QuCustomerName;
    /**
     * QuTime is kept as text, and aliasQuTime is a separate long; setting one never updates the
     * other.
     */
    private String QuTime;
    private String ReplyContent;
    private String ReplyTime;
    private String Replier;
    private String Editor;
    private String PhoneOrEmail;




    /**
     * The int status has no fixed set of values in this class; any int is stored as given.
     */
    private int MsgStatus;
    /**
     * The long alias times are set on their own and default to 0 when the JSON has no matching
     * key.
     */
    private long aliasQuTime;

    public int getMsgStatus() {
        return MsgStatus;
    }

    public void setMsgStatus(int msgStatus) {
        MsgStatus = msgStatus;
    }

    public long getAliasQuTime() {
        return aliasQuTime;
    }

    public void setAliasQuTime(long aliasQuTime) {
        this.aliasQuTime = aliasQuTime;
    }

    public long getAliasReplyTime() {
        return aliasReplyTime;
    }

    public void setAliasReplyTime(long aliasReplyTime) {
        this.aliasReplyTime = aliasReplyTime;
    }

    /**
     * aliasReplyTime is declared after its accessors; Java allows this because field order does
     * not affect access from methods.
     */
    private long aliasReplyTime;
    public void setMsgId(int MsgId) { this.MsgId = MsgId; }

    public int getMsgId() { return MsgId; }

    public void setMsgTypeId(int MsgTypeId) { this.MsgTypeId= MsgTypeId; }

    public int getMsgTypeId() { return MsgTypeId; }

    public void setMsgContent(String MsgContent) { this.MsgContent = MsgContent; }

    public String getMsgContent() { return MsgContent; }

    public void setQuCustomerId(int QuCustomerId) { this.QuCustomerId = QuCustomerId; }

    public int getQuCustomerId() { return QuCustomerId; }

    public void setQuCustomerName(String QuCustomerName) { this.QuCustomerName = QuCustomerName; }

    public String getQuCustomerName() { return QuCustomerName; }

    public void setQuTime(String QuTime) { this.QuTime = QuTime; }

    public String getQuTime() { return QuTime; }

    public void setReplyContent(String ReplyContent) { this.ReplyContent = ReplyContent; }

    public String getReplyContent() { return ReplyContent; }

    public void setReplyTime(String ReplyTime) { this.ReplyTime = ReplyTime; }

    public String getReplyTime() { return ReplyTime; }

    public void setReplier(String Replier) { this.Replier = Replier; }

    public String getReplier() { return Replier; }

    public void setEditor(String Editor) { this.Editor = Editor; }

    public String getEditor() { return Editor; }

    public void setPhoneOrEmail(String PhoneOrEmail) { this.PhoneOrEmail = PhoneOrEmail; }

    public String getPhoneOrEmail() { return PhoneOrEmail; }

    public void setImgUrl(String ImgUrl) { this.ImgUrl = ImgUrl; }

    public String getImgUrl() { return ImgUrl; }

    public void setTel(String Tel) { this.Tel = Tel; }

    public String getTel() { return Tel; }

    public void setSoftwareVersion(String SoftwareVersion) { this.SoftwareVersion = SoftwareVersion; }

    public String getSoftwareVersion() { return SoftwareVersion; }

    public void setSoftwareVersionNo(String SoftwareVersionNo) { this.SoftwareVersionNo = SoftwareVersionNo; }

    public String getSoftwareVersionNo() { return SoftwareVersionNo; }

    public void setHardwareVersion(String HardwareVersion) { this.HardwareVersion = HardwareVersion; }

    public String getHardwareVersion() { return HardwareVersion; }

    public void setMasterStation(String MasterStation) { this.MasterStation = MasterStation; }

    public String getMasterStation() { return MasterStation; }

    public void setOperatingSystem(String OperatingSystem) { this.OperatingSystem = OperatingSystem; }

    public String getOperatingSystem() { return OperatingSystem; }

    public void setBrowserVersion(String BrowserVersion) { this.BrowserVersion = BrowserVersion; }

    public String getBrowserVersion() { return BrowserVersion; }

    public void setTypeContent(String TypeContent) { this.TypeContent = TypeContent; }

    public String getTypeContent() { return TypeContent; }

    /**
     * These later fields belong to the same JSON mapping as those at the top; only their place in
     * the file differs.
     */
    private String ImgUrl;
    private String Tel;
    private String SoftwareVersion;
    private String SoftwareVersionNo;
    private String HardwareVersion;
    private String MasterStation;
    private String OperatingSystem;
    private String BrowserVersion;
    private String TypeContent;
}
