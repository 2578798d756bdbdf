/*
 * Packs a BasicInfo, a tgId and a status into tags 0, 1 and 2. basicInfo starts as null and is
 * written only when set, while both ints are always written. On read, all three tags are optional,
 * and each int read receives the field's current value as its first argument.
 */
package com.velrodor.taf.protocol.ETG;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FollowTgReq extends JceStruct {
    /**
     * A single static instance shared by every FollowTgReq, passed to readStruct as the argument
     * for tag 0.
     */
    static BasicInfo cache_basicInfo = new BasicInfo();
    public BasicInfo basicInfo;
    public int tgId;
    public int status;

    public FollowTgReq() {
        this.basicInfo = null;
        this.tgId = 0;
        this.status = 0;
    }

    public FollowTgReq(BasicInfo basicInfo, int tgId, int status) {
        this.basicInfo = basicInfo;
        this.tgId = tgId;
        this.status = status;
    }

    @Override
    public void writeTo(JceOutput _os) {
        _os.setDoublePrecision(this._jce_double_precision_);
        // A default instance has no basicInfo, so it writes only tags 1 and 2.
        if (this.basicInfo != null) {
            _os.writeStruct(this.basicInfo, 0);
        }
        _os.writeInt(this.tgId, 1);
        _os.writeInt(this.status, 2);
        _os.endWrite();
    }

    @Override
    public void readFrom(JceInput _is) {
        _is.startRead();
        this.basicInfo = (BasicInfo) _is.readStruct(cache_basicInfo, 0, false);
        this.tgId = _is.readInt(this.tgId, 1, false);
        this.status = _is.readInt(this.status, 2, false);
        this._jce_double_precision_ = _is.getDoublePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
