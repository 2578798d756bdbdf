package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.protocol.HQSys.HStockUnique;
import com.velrodor.taf.protocol.HQSys.HeaderInfo;
import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class StockPoolPreviewBatchReq extends JceStruct {
    static HeaderInfo cache_stHeader = new HeaderInfo();
    static short[] cache_vType = new short[]{0};
    static HStockUnique[] cache_vStock = new HStockUnique[]{new HStockUnique()};

    public HeaderInfo stHeader = null;
    public short[] vType = null;
    public int ePreviewType = 0;
    public HStockUnique[] vStock = null;

    public StockPoolPreviewBatchReq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        stHeader = (HeaderInfo) is.readStruct(cache_stHeader, 0, false);
        vType = is.readShortArray(cache_vType, 1, false);
        ePreviewType = is.readInt(ePreviewType, 2, false);
        vStock = is.readArray(cache_vStock, 3, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (stHeader != null) {
            os.writeStruct(stHeader, 0);
        }
        if (vType != null) {
            os.writeShortArray(vType, 1);
        }
        os.writeInt(ePreviewType, 2);
        if (vStock != null) {
            os.writeArray(vStock, 3);
        }
        os.endWrite();
    }
}
