/*
 * One dated entry of StockIndexData: an int date at tag 0 and a raw byte payload at tag 1.
 */
package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class StockIndexItem extends JceStruct {
    /**
     * A one-byte sample that marks tag 1 as a byte array for readBytes.
     */
    static byte[] cache_data = new byte[]{0};

    public int iDate = 0;
    public byte[] data = null;

    public StockIndexItem() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        iDate = is.readInt(iDate, 0, false);
        data = is.readBytes(cache_data, 1, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // iDate is written even when 0, while data is left out when null.
        os.writeInt(iDate, 0);
        if (data != null) {
            os.writeBytes(data, 1);
        }
        os.endWrite();
    }
}
