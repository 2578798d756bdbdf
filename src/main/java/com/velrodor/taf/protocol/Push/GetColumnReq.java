/*
 * Holds a column request made of a guid string and an integer type, stored under tags 0 and 1.
 * Both tags are optional on read.
 */
package com.velrodor.taf.protocol.Push;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetColumnReq extends JceStruct {

    public String sGuid;
    public int iType;

    public GetColumnReq() {
        this.sGuid = "";
        this.iType = 0;
    }

    public GetColumnReq(String sGuid, int iType) {
        this.sGuid = sGuid;
        this.iType = iType;
    }

    @Override
    public void display(StringBuilder builder, int level) {
    }

    @Override
    public void readFrom(JceInput _jce_is) {
        _jce_is.startRead();
        sGuid = _jce_is.readString(0, false);
        iType = _jce_is.readInt(iType, 1, false);
        _jce_double_precision_ = _jce_is.endRead();
    }

    @Override
    public void writeTo(JceOutput _jce_os) {
        _jce_os.startWrite(_jce_double_precision_);
        // A null guid leaves tag 0 out of the output, while iType is always written, even when it
        // is 0.
        if (sGuid != null) {
            _jce_os.writeString(sGuid, 0);
        }
        _jce_os.writeInt(iType, 1);
        _jce_os.endWrite();
    }


}
