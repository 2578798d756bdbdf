/*
 * Request combining an optional header, an array of HStockUnique entries, three int selectors and
 * two short counters across tags 0 to 6. Both directions follow the same tag sequence, and only
 * the header and the array can be absent from the written output.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HMFlowRankReq extends JceStruct {
    static HeaderInfo cache_stHeader = new HeaderInfo();
    static HStockUnique[] cache_vStock = new HStockUnique[]{new HStockUnique()};

    public HeaderInfo stHeader = null;
    public HStockUnique[] vStock = null;
    public int eColumn = 0;
    public int eSort = 0;
    public int eBussType = 0;
    /**
     * shtStartxh and shtWantNum travel as shorts at tags 5 and 6, limiting them to -32768 to
     * 32767.
     */
    public short shtStartxh = (short) 0;
    public short shtWantNum = (short) 0;

    public HMFlowRankReq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        stHeader = (HeaderInfo) is.readStruct(cache_stHeader, 0, false);
        vStock = is.readArray(cache_vStock, 1, false);
        eColumn = is.readInt(eColumn, 2, false);
        eSort = is.readInt(eSort, 3, false);
        eBussType = is.readInt(eBussType, 4, false);
        shtStartxh = is.readShort(shtStartxh, 5, false);
        shtWantNum = is.readShort(shtWantNum, 6, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (stHeader != null) {
            os.writeStruct(stHeader, 0);
        }
        // Leaving vStock null drops tag 1, while eColumn, eSort and eBussType still go out at tags
        // 2 to 4.
        if (vStock != null) {
            os.writeArray(vStock, 1);
        }
        os.writeInt(eColumn, 2);
        os.writeInt(eSort, 3);
        os.writeInt(eBussType, 4);
        os.writeShort(shtStartxh, 5);
        os.writeShort(shtWantNum, 6);
        os.endWrite();
    }
}
