/*
 * Holds an array of HStockHq entries at tag 0 and a boolean at tag 1, read and written in matching
 * tag order through the JCE stream.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HHqSnapRsp extends JceStruct {
    /**
     * One-element array shared by all instances and handed to readArray for tag 0.
     */
    static HStockHq[] cache_vecHq = new HStockHq[]{new HStockHq()};

    public HStockHq[] vecHq = null;
    public boolean bRemain = false;

    public HHqSnapRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        vecHq = is.readArray(cache_vecHq, 0, false);
        bRemain = is.readBoolean(bRemain, 1, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // A null vecHq is skipped, which leaves tag 0 out of the output while tag 1 is still
        // written.
        if (vecHq != null) {
            os.writeArray(vecHq, 0);
        }
        os.writeBoolean(bRemain, 1);
        os.endWrite();
    }
}
