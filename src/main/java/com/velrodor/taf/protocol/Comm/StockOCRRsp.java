/*
 * List of StockInfo entries carried as one array at tag 0. A null list writes no fields at all.
 */
package com.velrodor.taf.protocol.Comm;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class StockOCRRsp extends JceStruct {
    /**
     * A one-element static array with a sample StockInfo, passed to readArray as the template for
     * the element type of tag 0.
     */
    static StockInfo[] cache_vtStks = new StockInfo[]{new StockInfo()};

    public StockInfo[] vtStks = null;

    public StockOCRRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        vtStks = is.readArray(cache_vtStks, 0, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // vtStks starts as null, so a response built without stocks writes nothing but the closing
        // endWrite.
        if (vtStks != null) {
            os.writeArray(vtStks, 0);
        }
        os.endWrite();
    }
}
