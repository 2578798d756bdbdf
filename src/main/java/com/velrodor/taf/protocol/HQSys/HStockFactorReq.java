/*
 * Request made of an optional HeaderInfo, a short, a code string, an int array and two ints,
 * mapped to JCE tags 0 to 5. Reference fields are written only when non-null, while the short and
 * the ints are always written.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStockFactorReq extends JceStruct {
    static HeaderInfo cache_stHeader = new HeaderInfo();
    /**
     * One-element int array passed to readIntArray as the prototype for tag 3, shared across the
     * class.
     */
    static int[] cache_vFactorType = new int[]{0};

    public HeaderInfo stHeader = null;
    public short shtMarket = (short) 0;
    public String strCode = "";
    public int[] vFactorType = null;
    public int iStartDate = 0;
    public int iEndDate = 0;

    public HStockFactorReq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        stHeader = (HeaderInfo) is.readStruct(cache_stHeader, 0, false);
        shtMarket = is.readShort(shtMarket, 1, false);
        // strCode takes readString's result whether or not tag 2 is present, since no current
        // value is passed in.
        strCode = is.readString(2, false);
        vFactorType = is.readIntArray(cache_vFactorType, 3, false);
        iStartDate = is.readInt(iStartDate, 4, false);
        iEndDate = is.readInt(iEndDate, 5, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (stHeader != null) {
            os.writeStruct(stHeader, 0);
        }
        os.writeShort(shtMarket, 1);
        if (strCode != null) {
            os.writeString(strCode, 2);
        }
        // A null vFactorType leaves tag 3 out, while tags 4 and 5 are still written after it.
        if (vFactorType != null) {
            os.writeIntArray(vFactorType, 3);
        }
        os.writeInt(iStartDate, 4);
        os.writeInt(iEndDate, 5);
        os.endWrite();
    }
}
