/*
 * Request holding only an optional header at tag 0, read through the shared cache_stHeader and
 * written only when non-null.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HOptionBaseInfoReq extends JceStruct {
    static HeaderInfo cache_stHeader = new HeaderInfo();

    /**
     * With stHeader left null, writeTo produces a struct containing no fields.
     */
    public HeaderInfo stHeader = null;

    public HOptionBaseInfoReq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        stHeader = (HeaderInfo) is.readStruct(cache_stHeader, 0, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (stHeader != null) {
            os.writeStruct(stHeader, 0);
        }
        os.endWrite();
    }
}
