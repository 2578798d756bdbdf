/*
 * GeneralRsp holds a required iRet at tag 0, an optional message at tag 1, one nested General
 * struct at tag 2 and an optional updateTime at tag 3.
 */
package com.velrodor.taf.protocol.StockDiagnosis;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GeneralRsp extends JceStruct {

    /**
     * This static General is created when the class loads and passed to readStruct on every read,
     * and the result is cast back to General.
     */
    static General cache_general = new General();
    public int iRet;
    public String iMsg;
    public General general;
    public String updateTime;

    public GeneralRsp() {
        iRet = 0;
        iMsg = "";
        // general starts null, so a default instance omits tag 2 on write while still writing tags
        // 0, 1 and 3.
        general = null;
        updateTime = "";
    }

    public GeneralRsp(int iRet, String iMsg, General general, String updateTime) {
        this.iRet = iRet;
        this.iMsg = iMsg;
        this.general = general;
        this.updateTime = updateTime;
    }

    @Override
    public void readFrom(JceInput _is) {
        _is.beginRead();
        this.iRet = _is.readInt(this.iRet, 0, true);
        this.iMsg = _is.readString(1, false);
        this.general = (General) _is.readStruct(cache_general, 2, false);
        this.updateTime = _is.readString(3, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void writeTo(JceOutput _os) {
        _os.beginWrite(_jce_double_precision_);
        _os.writeInt(this.iRet, 0);
        if (null != this.iMsg) {
            _os.writeString(this.iMsg, 1);
        }
        if (null != this.general) {
            _os.writeStruct(this.general, 2);
        }
        if (null != this.updateTime) {
            _os.writeString(this.updateTime, 3);
        }
        _os.endWrite();
    }
}
