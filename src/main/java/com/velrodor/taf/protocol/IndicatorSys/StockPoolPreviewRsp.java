/*
 * One preview answer: two int codes and a raw byte payload at tags 0 to 2, used as an element of
 * StockPoolPreviewBatchRsp's array.
 */
package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class StockPoolPreviewRsp extends JceStruct {
    /**
     * A one-byte sample that gives readBytes the type of tag 2.
     */
    static byte[] cache_data = new byte[]{0};

    public int eBusType = 0;
    public int iType = 0;
    public byte[] data = null;

    public StockPoolPreviewRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        eBusType = is.readInt(eBusType, 0, false);
        iType = is.readInt(iType, 1, false);
        data = is.readBytes(cache_data, 2, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // Both ints are always written, so tags 0 and 1 appear even when data is null.
        os.writeInt(eBusType, 0);
        os.writeInt(iType, 1);
        if (data != null) {
            os.writeBytes(data, 2);
        }
        os.endWrite();
    }
}
