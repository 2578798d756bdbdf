/*
 * Holds a minute-data reply: an array of minute records, a close price, a date, a code and a short
 * set code, serialized at tags 1 to 5. writeTo leaves out the array and the code when they are
 * null. readFrom treats every tag as optional, and the numeric fields keep their current value as
 * the default when their tag is missing.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

//分钟数据应答包
public final class HRTMinDataRsp extends JceStruct{

    /**
     * One-element array whose single instance tells readArray which element type to decode for tag
     * 1; the static block fills it before any read.
     */
    static HRTMinData[] cache_vRTMinData = new HRTMinData[1];
    static {
        cache_vRTMinData[0] = new HRTMinData();
    }
    public HRTMinData vRTMinData[] = null;
    public double dClose = 0;
    public int iDate = 0;//日期
    public String sCode = "";
    public short shtSetcode = 0;

    public HRTMinDataRsp() {

    }
    public HRTMinDataRsp(HRTMinData vRTMinData[], double dClose, int iDate, String sCode,short shtSetcode) {
        this.vRTMinData = vRTMinData;
        this.dClose = dClose;
        this.iDate = iDate;
        this.sCode = sCode;
        this.shtSetcode = shtSetcode;
    }

    @Override
    public void display(StringBuilder _os, int _level) {}

    @Override
    public void readFrom(JceInput _is) {
        _is.beginRead();
        vRTMinData = _is.readArray(cache_vRTMinData, 1, false);
        dClose = _is.readDouble(dClose, 2, false);
        iDate = _is.readInt(iDate, 3, false);
        sCode = _is.readString(4, false);
        shtSetcode = _is.readShort(shtSetcode, 5, false);
        _jce_double_precision_ = _is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput _os) {
        _os.setDoublePrecision(_jce_double_precision_);
        if (null != vRTMinData) {
            _os.writeArray(vRTMinData, 1);
        }
        _os.writeDouble(dClose, 2);
        _os.writeInt(iDate, 3);
        if (null != sCode) {
            _os.writeString(sCode, 4);
        }
        _os.writeShort(shtSetcode, 5);
        _os.endWrite();
    }
}
