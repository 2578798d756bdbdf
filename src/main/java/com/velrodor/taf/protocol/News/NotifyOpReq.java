/*
 * Bundles a user info struct, an array of NotifyInfo entries and two int codes as a four-tag JCE
 * struct, tags 0 to 3. Both object fields are optional on read and are skipped on write when null.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class NotifyOpReq extends JceStruct {
    static UserBaseInfo cache_userInfo = new UserBaseInfo();
    /**
     * One-element sample array; the static block fills slot 0 with a NotifyInfo so readArray has
     * an element instance to take the type from.
     */
    static NotifyInfo[] cache_notifyInfos = new NotifyInfo[1];
    public UserBaseInfo userInfo = null;
    public NotifyInfo[] notifyInfos = null;
    public int notifyType = 0;
    public int notifyChannel = 0;

    @Override
    public void display(StringBuilder builder, int level) {
    }

    @Override
    public void readFrom(JceInput jceInput) {
        jceInput.beginRead();
        this.userInfo = (UserBaseInfo) jceInput.readStruct(NotifyOpReq.cache_userInfo, 0, false);
        this.notifyInfos = jceInput.readArray(NotifyOpReq.cache_notifyInfos, 1, false);
        this.notifyType = jceInput.readInt(this.notifyType, 2, false);
        this.notifyChannel = jceInput.readInt(this.notifyChannel, 3, false);
        this._jce_double_precision_ = jceInput.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput jceOutput) {
        jceOutput.setDoublePrecision(this._jce_double_precision_);
        if (this.userInfo != null) {
            jceOutput.writeStruct(this.userInfo, 0);
        }
        if (this.notifyInfos != null) {
            jceOutput.writeArray(this.notifyInfos, 1);
        }
        // notifyType and notifyChannel are written even when 0, so the receiver always sees tags 2
        // and 3.
        jceOutput.writeInt(this.notifyType, 2);
        jceOutput.writeInt(this.notifyChannel, 3);
        jceOutput.endWrite();
    }
    
    static {
        NotifyOpReq.cache_notifyInfos[0] = new NotifyInfo();
    }

    public NotifyOpReq() {
    }

    /**
     * The notifyInfos array is kept by reference, so later edits to it by the caller change what
     * writeTo sends.
     */
    public NotifyOpReq(final UserBaseInfo userInfo, final NotifyInfo[] notifyInfos, final int notifyType, final int notifyChannel) {
        this.userInfo = userInfo;
        this.notifyInfos = notifyInfos;
        this.notifyType = notifyType;
        this.notifyChannel = notifyChannel;
    }
}
