/*
 * A request naming one stock by an IndexHeaderInfo and a StockInfo, written as tags 0 and 1 and
 * read back with the same tags.
 */
package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class StkZNFactorReq extends JceStruct {
    /**
     * Static samples shared by all instances, passed to readStruct to show which type to build for
     * each tag.
     */
    static IndexHeaderInfo cache_stHeader = new IndexHeaderInfo();
    static StockInfo cache_stk = new StockInfo();

    public IndexHeaderInfo stHeader = null;
    public StockInfo stk = null;

    public StkZNFactorReq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        stHeader = (IndexHeaderInfo) is.readStruct(cache_stHeader, 0, false);
        stk = (StockInfo) is.readStruct(cache_stk, 1, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // A null field is skipped, so its tag is absent from the output instead of being written
        // empty.
        if (stHeader != null) {
            os.writeStruct(stHeader, 0);
        }
        if (stk != null) {
            os.writeStruct(stk, 1);
        }
        os.endWrite();
    }
}
