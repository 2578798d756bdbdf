/*
 * Request carrying an optional HeaderInfo at tag 0 and an array of HStockUnique at tag 1, each
 * read as optional and skipped on write when null.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HQXInfoReq extends JceStruct {
    /**
     * Static templates that type readStruct and readArray; they hold no request data.
     */
    static HeaderInfo cache_stHeader = new HeaderInfo();
    static HStockUnique[] cache_vStock = new HStockUnique[]{new HStockUnique()};

    public HeaderInfo stHeader = null;
    public HStockUnique[] vStock = null;

    public HQXInfoReq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        // The cast narrows readStruct's general result to HeaderInfo.
        stHeader = (HeaderInfo) is.readStruct(cache_stHeader, 0, false);
        vStock = is.readArray(cache_vStock, 1, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // An unset header or stock array is left out, so a bare request writes no field tags.
        if (stHeader != null) {
            os.writeStruct(stHeader, 0);
        }
        if (vStock != null) {
            os.writeArray(vStock, 1);
        }
        os.endWrite();
    }
}
