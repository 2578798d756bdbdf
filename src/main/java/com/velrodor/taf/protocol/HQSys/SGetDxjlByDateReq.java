/*
 * Request struct carrying an optional HClientInfo at tag 0 and an int eType at tag 1, read and
 * written in that tag order.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SGetDxjlByDateReq extends JceStruct {
    static HClientInfo cache_stClientInfo = new HClientInfo();

    public HClientInfo stClientInfo = null;
    public int eType = 0;

    public SGetDxjlByDateReq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        // cache_stClientInfo is one static instance, shared by every request and handed to
        // readStruct; the result is cast to HClientInfo.
        stClientInfo = (HClientInfo) is.readStruct(cache_stClientInfo, 0, false);
        eType = is.readInt(eType, 1, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // A null stClientInfo leaves tag 0 out; eType is always written.
        if (stClientInfo != null) {
            os.writeStruct(stClientInfo, 0);
        }
        os.writeInt(eType, 1);
        os.endWrite();
    }
}
