/*
 * Holds a reply with a status code, a message and an array of StockLabel entries, and converts it
 * to and from the JCE tagged format. Tags 0 to 2 are read and written in the same order, each
 * element going out as a nested struct.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class StockLabelRsp extends JceStruct {
    /**
     * Shared one-element template giving readArray the element type StockLabel for tag 2.
     */
    static StockLabel[] cache_vStockLabel = new StockLabel[]{new StockLabel()};

    public int iRet = 0;
    public String sMsg = "";
    public StockLabel[] vStockLabel = null;

    public StockLabelRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        iRet = is.readInt(iRet, 0, false);
        sMsg = is.readString(1, false);
        vStockLabel = is.readArray(cache_vStockLabel, 2, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        os.writeInt(iRet, 0);
        if (sMsg != null) {
            os.writeString(sMsg, 1);
        }
        // A null array leaves tag 2 out, so only the code and message are written.
        if (vStockLabel != null) {
            os.writeArray(vStockLabel, 2);
        }
        os.endWrite();
    }
}
