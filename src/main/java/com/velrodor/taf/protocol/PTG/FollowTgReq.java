/*
 * Request for the follow or unfollow operation, holding a BasicInfo at tag 0, a tgUpName string at
 * tag 1, an int status at tag 2 and an upName string at tag 3; readFrom and writeTo use these
 * tags.
 */
package com.velrodor.taf.protocol.PTG;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 关注/取关投顾
 *
 */
public final class FollowTgReq extends JceStruct {

    /**
     * Static BasicInfo passed to readStruct for tag 0; the no-arg constructor leaves basicInfo
     * null, so writeTo omits tag 0 until one is set.
     */
    static BasicInfo cache_basicInfo = new BasicInfo();
    public BasicInfo basicInfo;
    public int status;
    public String tgUpName;
    public String upName;

    public FollowTgReq() {
        this.basicInfo = null;
        this.tgUpName = "";
        this.status = 0;
        this.upName = "";
    }

    @Override
    public void display(StringBuilder stringBuilder, int level) {
    }

    @Override
    public void readFrom(JceInput jceInputStream) {
        jceInputStream.beginRead();
        this.basicInfo = (BasicInfo) jceInputStream.readStruct(cache_basicInfo, 0, false);
        this.tgUpName = jceInputStream.readString(1, false);
        // status at tag 2 sits between two string tags and is stored as read, with no range check
        // in this class.
        this.status = jceInputStream.readInt(this.status, 2, false);
        this.upName = jceInputStream.readString(3, false);
        this._jce_double_precision_ = jceInputStream.endRead();
    }

    @Override
    public void writeTo(JceOutput jceOutputStream) {
        jceOutputStream.beginWrite(this._jce_double_precision_);
        if (this.basicInfo != null) {
            jceOutputStream.writeStruct(this.basicInfo, 0);
        }
        if (this.tgUpName != null) {
            jceOutputStream.writeString(this.tgUpName, 1);
        }
        // status is written even when it is 0, while the nested struct and the two strings are
        // dropped when null.
        jceOutputStream.writeInt(this.status, 2);
        if (this.upName != null) {
            jceOutputStream.writeString(this.upName, 3);
        }
        jceOutputStream.endWrite();
    }

    /**
     * References are stored as given; the BasicInfo is not copied, so later changes to it appear
     * in the next writeTo.
     */
    public FollowTgReq(BasicInfo basicInfo, String tgUpName, int status, String upName) {
        this.basicInfo = basicInfo;
        this.tgUpName = tgUpName;
        this.status = status;
        this.upName = upName;
    }
}
