/*
 * Response with three ints under tags 0 to 2 and a StockIndexItem array under tag 3. The array is
 * written only when non-null. The ints are always written.
 */
package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class RegPoolRsp extends JceStruct {
    /**
     * Static one-element StockIndexItem array passed to readArray for tag 3.
     */
    static StockIndexItem[] cache_vData = new StockIndexItem[]{new StockIndexItem()};

    public int eBusType = 0;
    public int iType = 0;
    public int mode = 0;
    public StockIndexItem[] vData = null;

    public RegPoolRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        eBusType = is.readInt(eBusType, 0, false);
        iType = is.readInt(iType, 1, false);
        mode = is.readInt(mode, 2, false);
        // The array is read last, after the three ints, matching the write order.
        vData = is.readArray(cache_vData, 3, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        os.writeInt(eBusType, 0);
        os.writeInt(iType, 1);
        os.writeInt(mode, 2);
        if (vData != null) {
            os.writeArray(vData, 3);
        }
        os.endWrite();
    }
}
