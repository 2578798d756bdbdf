/*
 * Request holding an optional HeaderInfo at tag 0 and an int array vecMarket at tag 1. Each field
 * is read as optional, and each field that is null is left out of writeTo.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HOptionUnderlyingDictReq extends JceStruct {
    static HeaderInfo cache_stHeader = new HeaderInfo();
    /**
     * Single-element array passed to readIntArray as a type template; its zero is not a default
     * market.
     */
    static int[] cache_vecMarket = new int[]{0};

    public HeaderInfo stHeader = null;
    public int[] vecMarket = null;

    public HOptionUnderlyingDictReq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        // readStruct is typed to the general struct, so the cast narrows the result to HeaderInfo;
        // cache_stHeader is only the shared template.
        stHeader = (HeaderInfo) is.readStruct(cache_stHeader, 0, false);
        vecMarket = is.readIntArray(cache_vecMarket, 1, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // Both fields start null, so a request whose fields are never set serializes to no field
        // tags at all.
        if (stHeader != null) {
            os.writeStruct(stHeader, 0);
        }
        if (vecMarket != null) {
            os.writeIntArray(vecMarket, 1);
        }
        os.endWrite();
    }
}
