/*
 * Answer body of the "warrantHk" call, holding a single HWarrantHkData row at tag 0 that writeTo
 * emits only when it is non-null.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HWarrantHkRsp extends JceStruct {
    /**
     * One prototype serves every decode of tag 0; stStock is assigned whatever readStruct returns
     * for it.
     */
    static HWarrantHkData cache_stStock = new HWarrantHkData();

    public HWarrantHkData stStock = null;

    public HWarrantHkRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        stStock = (HWarrantHkData) is.readStruct(cache_stStock, 0, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (stStock != null) {
            os.writeStruct(stStock, 0);
        }
        os.endWrite();
    }
}
