/*
 * Asks for the columns of one request type, sent as a single int at tag 0.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ColumnInfoReq extends JceStruct {
    public int ColumnReqType = 0;

    public ColumnInfoReq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        ColumnReqType = is.readInt(ColumnReqType, 0, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // The int is always written, so a default request still sends tag 0 with the value 0.
        os.writeInt(ColumnReqType, 0);
        os.endWrite();
    }
}
