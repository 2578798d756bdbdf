/*
 * A batch request for stock pool previews: a header, an array of IndexBusTypeInfo, an int preview
 * type and an array of stock code strings at tags 0 to 3. readFrom and writeTo walk the tags in
 * the same order, and writeTo drops each reference field that is null.
 */
package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class StockPoolPreviewBatchReq extends JceStruct {
    static IndexHeaderInfo cache_stHeader = new IndexHeaderInfo();
    static IndexBusTypeInfo[] cache_vType = new IndexBusTypeInfo[]{new IndexBusTypeInfo()};
    /**
     * A sample string array whose single element marks tag 3 as a string list for readStringArray.
     */
    static String[] cache_vStock = new String[]{""};

    public IndexHeaderInfo stHeader = null;
    public IndexBusTypeInfo[] vType = null;
    public int ePreviewType = 0;
    public String[] vStock = null;

    public StockPoolPreviewBatchReq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        stHeader = (IndexHeaderInfo) is.readStruct(cache_stHeader, 0, false);
        vType = is.readArray(cache_vType, 1, false);
        // ePreviewType is the only primitive here, so it is the one field writeTo always emits.
        ePreviewType = is.readInt(ePreviewType, 2, false);
        vStock = is.readStringArray(cache_vStock, 3, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (stHeader != null) {
            os.writeStruct(stHeader, 0);
        }
        if (vType != null) {
            os.writeArray(vType, 1);
        }
        os.writeInt(ePreviewType, 2);
        if (vStock != null) {
            // On the write side the String[] goes through the generic writeArray, while readFrom
            // uses readStringArray for the same tag.
            os.writeArray(vStock, 3);
        }
        os.endWrite();
    }
}
