/*
 * Encodes and decodes a reply made of an iRet code at tag 0, a message at tag 1 and a Tgs payload
 * at tag 2. A null message or data is skipped on write. The default constructor leaves data null,
 * so a fresh instance writes only tags 0 and 1. readFrom reads all three tags with the required
 * flag false.
 */
package com.velrodor.taf.protocol.ETG;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetRecommendTgListRsp extends JceStruct {
    static int cache_iRet;
    /**
     * A static Tgs instance shared by all objects of this class, passed to readStruct when tag 2
     * is decoded.
     */
    static Tgs cache_data = new Tgs();
    public int iRet;
    public String message;
    public Tgs data;

    public GetRecommendTgListRsp() {
        this.iRet = 0;
        this.message = "";
        this.data = null;
    }

    public GetRecommendTgListRsp(int iRet, String message, Tgs data) {
        this.iRet = iRet;
        this.message = message;
        this.data = data;
    }

    @Override
    public void writeTo(JceOutput _os) {
        _os.setDoublePrecision(this._jce_double_precision_);
        _os.writeInt(this.iRet, 0);
        if (this.message != null) {
            _os.writeString(this.message, 1);
        }
        if (this.data != null) {
            _os.writeStruct(this.data, 2);
        }
        _os.endWrite();
    }

    @Override
    public void readFrom(JceInput _is) {
        _is.startRead();
        // The current iRet is passed as readInt's first argument.
        this.iRet = _is.readInt(this.iRet, 0, false);
        this.message = _is.readString(1, false);
        this.data = (Tgs) _is.readStruct(cache_data, 2, false);
        this._jce_double_precision_ = _is.getDoublePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
