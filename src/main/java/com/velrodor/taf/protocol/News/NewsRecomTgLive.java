/*
 * Carries one live-room entry as a JCE struct of twelve tagged fields, mostly strings and ints.
 * readFrom decodes tags 0 to 11 in order from a JceInput, and writeTo encodes the same tags in the
 * same order, so the two methods must stay in step with each other and with the peer's numbering.
 * No tag is required on read. There are no nested structs, so no cache samples are needed.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class NewsRecomTgLive extends JceStruct {
    public String sImgUrl = "";
    public String sLiveRoomName = "";
    public String sLiveTitle = "";
    public int iJoinNum = 0;
    public String sLiveUrl = "";
    public int iStatus = 0;
    public int iCommentNum = 0;
    public String sNewMessage = "";
    /**
     * bHasImage starts true, and its read passes that current value as the fallback, so a message
     * without tag 8 decodes with true.
     */
    public boolean bHasImage = true;
    public String sLiveId = "";
    public String tgTeacherId = "";
    public int sourceStatus = 0;

    @Override
    public void display(StringBuilder builder, int level) {
    }

    @Override
    public void readFrom(JceInput jceInput) {
        jceInput.beginRead();
        // String reads, unlike the int and boolean reads, take no fallback argument, so the
        // empty-string initialisers play no part in decoding.
        this.sImgUrl = jceInput.readString(0, false);
        this.sLiveRoomName = jceInput.readString(1, false);
        this.sLiveTitle = jceInput.readString(2, false);
        this.iJoinNum = jceInput.readInt(this.iJoinNum, 3, false);
        this.sLiveUrl = jceInput.readString(4, false);
        this.iStatus = jceInput.readInt(this.iStatus, 5, false);
        this.iCommentNum = jceInput.readInt(this.iCommentNum, 6, false);
        this.sNewMessage = jceInput.readString(7, false);
        this.bHasImage = jceInput.readBoolean(this.bHasImage, 8, false);
        this.sLiveId = jceInput.readString(9, false);
        this.tgTeacherId = jceInput.readString(10, false);
        this.sourceStatus = jceInput.readInt(this.sourceStatus, 11, false);
        this._jce_double_precision_ = jceInput.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput jceOutput) {
        jceOutput.setDoublePrecision(this._jce_double_precision_);
        // Each string is written only when non-null, so a null field drops its tag; the ints and
        // bHasImage are always written, so iJoinNum 0 still goes out at tag 3.
        if (this.sImgUrl != null) {
            jceOutput.writeString(this.sImgUrl, 0);
        }
        if (this.sLiveRoomName != null) {
            jceOutput.writeString(this.sLiveRoomName, 1);
        }
        if (this.sLiveTitle != null) {
            jceOutput.writeString(this.sLiveTitle, 2);
        }
        jceOutput.writeInt(this.iJoinNum, 3);
        if (this.sLiveUrl != null) {
            jceOutput.writeString(this.sLiveUrl, 4);
        }
        jceOutput.writeInt(this.iStatus, 5);
        jceOutput.writeInt(this.iCommentNum, 6);
        if (this.sNewMessage != null) {
            jceOutput.writeString(this.sNewMessage, 7);
        }
        jceOutput.writeBoolean(this.bHasImage, 8);
        if (this.sLiveId != null) {
            jceOutput.writeString(this.sLiveId, 9);
        }
        if (this.tgTeacherId != null) {
            jceOutput.writeString(this.tgTeacherId, 10);
        }
        jceOutput.writeInt(this.sourceStatus, 11);
        jceOutput.endWrite();
    }

    public NewsRecomTgLive() {
    }

    /**
     * Assigns each argument unchanged; a null string here makes writeTo omit that field's tag.
     */
    public NewsRecomTgLive(final String sImgUrl, final String sLiveRoomName, final String sLiveTitle, final int iJoinNum, final String sLiveUrl, final int iStatus, final int iCommentNum, final String sNewMessage, final boolean bHasImage, final String sLiveId, final String tgTeacherId, final int sourceStatus) {
        this.sImgUrl = sImgUrl;
        this.sLiveRoomName = sLiveRoomName;
        this.sLiveTitle = sLiveTitle;
        this.iJoinNum = iJoinNum;
        this.sLiveUrl = sLiveUrl;
        this.iStatus = iStatus;
        this.iCommentNum = iCommentNum;
        this.sNewMessage = sNewMessage;
        this.bHasImage = bHasImage;
        this.sLiveId = sLiveId;
        this.tgTeacherId = tgTeacherId;
        this.sourceStatus = sourceStatus;
    }
}
