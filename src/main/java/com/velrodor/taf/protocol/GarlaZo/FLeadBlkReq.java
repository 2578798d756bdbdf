/*
 * Carries a HeaderInfo under tag 0 plus two ints, iBlockType under tag 1 and iDate under tag 2.
 * readFrom and writeTo must use identical tag numbers so that a round trip puts each value back
 * into the same field.
 */
package com.velrodor.taf.protocol.GarlaZo;

import com.velrodor.taf.protocol.HQSys.HeaderInfo;
import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FLeadBlkReq extends JceStruct {
    static HeaderInfo cache_stHeader = new HeaderInfo();

    public HeaderInfo stHeader = null;
    public int iBlockType = 0;
    public int iDate = 0;

    public FLeadBlkReq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        // The cast throws ClassCastException if readStruct returns something other than a
        // HeaderInfo. The static cache_stHeader is shared by every read.
        stHeader = (HeaderInfo) is.readStruct(cache_stHeader, 0, false);
        iBlockType = is.readInt(iBlockType, 1, false);
        iDate = is.readInt(iDate, 2, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (stHeader != null) {
            os.writeStruct(stHeader, 0);
        }
        os.writeInt(iBlockType, 1);
        os.writeInt(iDate, 2);
        os.endWrite();
    }
}
