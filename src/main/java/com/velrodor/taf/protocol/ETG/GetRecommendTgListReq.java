/*
 * Packs a BasicInfo, a recommendKey string and three ints into tags 0 to 4. A null basicInfo or
 * recommendKey is omitted on write, and the ints are always written. A default instance therefore
 * writes tags 1 to 4 only, since its basicInfo is null and its recommendKey is empty. readFrom
 * reads all five tags as optional.
 */
package com.velrodor.taf.protocol.ETG;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetRecommendTgListReq extends JceStruct {
    /**
     * A static instance shared by all objects of this class, passed to readStruct when tag 0 is
     * read.
     */
    static BasicInfo cache_basicInfo = new BasicInfo();
    public BasicInfo basicInfo;
    public String recommendKey;
    /**
     * This is separate from basicInfo.userId: the two are encoded in different structs, and
     * nothing here keeps them equal.
     */
    public int userId;
    public int offset;
    public int size;

    public GetRecommendTgListReq() {
        this.basicInfo = null;
        this.recommendKey = "";
        this.userId = 0;
        this.offset = 0;
        this.size = 0;
    }

    public GetRecommendTgListReq(BasicInfo basicInfo, String recommendKey, int userId, int offset, int size) {
        this.basicInfo = basicInfo;
        this.recommendKey = recommendKey;
        this.userId = userId;
        this.offset = offset;
        this.size = size;
    }

    @Override
    public void writeTo(JceOutput _os) {
        _os.setDoublePrecision(this._jce_double_precision_);
        if (this.basicInfo != null) {
            _os.writeStruct(this.basicInfo, 0);
        }
        if (this.recommendKey != null) {
            _os.writeString(this.recommendKey, 1);
        }
        _os.writeInt(this.userId, 2);
        _os.writeInt(this.offset, 3);
        _os.writeInt(this.size, 4);
        _os.endWrite();
    }

    @Override
    public void readFrom(JceInput _is) {
        _is.startRead();
        this.basicInfo = (BasicInfo) _is.readStruct(cache_basicInfo, 0, false);
        this.recommendKey = _is.readString(1, false);
        // Each int read receives the field's current value as readInt's first argument.
        this.userId = _is.readInt(this.userId, 2, false);
        this.offset = _is.readInt(this.offset, 3, false);
        this.size = _is.readInt(this.size, 4, false);
        this._jce_double_precision_ = _is.getDoublePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
