/*
 * Carries iDate under tag 0, iSize under tag 1 and an array of FZDStockInfo under tag 2. iSize is
 * read and written as an independent int, and nothing in this class sets it from vecStock's length
 * or checks it against that length.
 */
package com.velrodor.taf.protocol.GarlaZo;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class FStockPoolRsp extends JceStruct {
    static FZDStockInfo[] cache_vecStock = new FZDStockInfo[]{new FZDStockInfo()};

    public int iDate = 0;
    public int iSize = 0;
    public FZDStockInfo[] vecStock = null;

    public FStockPoolRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        iDate = is.readInt(iDate, 0, false);
        iSize = is.readInt(iSize, 1, false);
        vecStock = is.readArray(cache_vecStock, 2, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        os.writeInt(iDate, 0);
        os.writeInt(iSize, 1);
        // A null vecStock leaves out tag 2, while both ints are still written.
        if (vecStock != null) {
            os.writeArray(vecStock, 2);
        }
        os.endWrite();
    }
}
