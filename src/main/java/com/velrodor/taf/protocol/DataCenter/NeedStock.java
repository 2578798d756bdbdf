/*
 * Four ints at tags 0 to 3, nested inside GetThemeListReq. There are no reference fields, so
 * writeTo emits all four tags unconditionally.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class NeedStock extends JceStruct {
    public int iNeedStock = 0;
    public int iCount = 0;
    public int iOrderField = 0;
    public int iFilterStkTransStatus = 0;

    public NeedStock() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        // The current field value is passed with each tag, and the field takes what readInt
        // returns, in tag order 0 to 3.
        iNeedStock = is.readInt(iNeedStock, 0, false);
        iCount = is.readInt(iCount, 1, false);
        iOrderField = is.readInt(iOrderField, 2, false);
        iFilterStkTransStatus = is.readInt(iFilterStkTransStatus, 3, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // None of these writes are guarded, so a default NeedStock still sends four zeros.
        os.writeInt(iNeedStock, 0);
        os.writeInt(iCount, 1);
        os.writeInt(iOrderField, 2);
        os.writeInt(iFilterStkTransStatus, 3);
        os.endWrite();
    }
}
