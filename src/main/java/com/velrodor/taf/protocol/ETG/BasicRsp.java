/*
 * Holds an int status iRet at tag 0 and a message string at tag 1. writeTo always emits iRet and
 * skips a null message. readFrom reads both tags with the required flag false and passes the
 * current iRet as readInt's first argument.
 */
package com.velrodor.taf.protocol.ETG;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class BasicRsp extends JceStruct {
    static int cache_iRet;
    public int iRet;
    public String message;

    public BasicRsp() {
        this.iRet = 0;
        this.message = "";
    }

    public BasicRsp(int iRet, String message) {
        this.iRet = iRet;
        this.message = message;
    }

    @Override
    public void writeTo(JceOutput _os) {
        _os.setDoublePrecision(this._jce_double_precision_);
        _os.writeInt(this.iRet, 0);
        // A default instance has an empty message, not null, so it writes both tags.
        if (this.message != null) {
            _os.writeString(this.message, 1);
        }
        _os.endWrite();
    }

    @Override
    public void readFrom(JceInput _is) {
        _is.startRead();
        this.iRet = _is.readInt(this.iRet, 0, false);
        this.message = _is.readString(1, false);
        this._jce_double_precision_ = _is.getDoublePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
