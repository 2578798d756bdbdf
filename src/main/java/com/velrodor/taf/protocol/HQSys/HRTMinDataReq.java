/*
 * Encodes and decodes a minute-data request as a tagged structure: writeTo writes the header at
 * tag 0 only when it is set, then the code, start position and auction flag at tags 1 to 3, and
 * readFrom reads the same tags in the same order.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

//分钟数据请求包
public final class HRTMinDataReq extends JceStruct{

    static HeaderInfo cache_stHeader = new HeaderInfo();
    public HeaderInfo stHeader = null;
    public String sCode = "";
    public int iStartPos = 0;
    public boolean bAuction = false;

    public HRTMinDataReq() {

    }
    public HRTMinDataReq(HeaderInfo stHeader, String sCode, int iStartPos, boolean bAuction) {
        this.stHeader = stHeader;
        this.sCode = sCode;
        this.iStartPos = iStartPos;
        this.bAuction = bAuction;
    }

    @Override
    public void display(StringBuilder _os, int _level) {}

    @Override
    public void readFrom(JceInput _is) {
        _is.beginRead();
        stHeader = (HeaderInfo) _is.readStruct(cache_stHeader, 0, false);
        // The code at tag 1 is read as required; the other fields are optional and keep their
        // current value when their tag is absent.
        sCode = _is.readString(1, true);
        iStartPos = _is.readInt(iStartPos, 2, false);
        bAuction = _is.readBoolean(bAuction, 3, false);
        _jce_double_precision_ = _is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput _os) {
        _os.setDoublePrecision(_jce_double_precision_);
        if (null != stHeader) {
            _os.writeStruct(stHeader, 0);
        }
        _os.writeString(sCode, 1);
        _os.writeInt(iStartPos, 2);
        _os.writeBoolean(bAuction, 3);
        _os.endWrite();
    }
}
