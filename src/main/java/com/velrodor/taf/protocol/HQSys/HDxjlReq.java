/*
 * Request record holding an optional header struct, two short arrays, an int and a boolean under
 * tags 0 to 4.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HDxjlReq extends JceStruct {
    static HeaderInfo cache_stHeader = new HeaderInfo();
    /**
     * Single-element short arrays used as prototypes for readShortArray at tags 1 and 2, shared by
     * all instances.
     */
    static short[] cache_vMarket = new short[]{0};
    static short[] cache_vType = new short[]{0};

    public HeaderInfo stHeader = null;
    public short[] vMarket = null;
    public short[] vType = null;
    public int iNumEx = 0;
    public boolean IncreaseMode = false;

    public HDxjlReq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        stHeader = (HeaderInfo) is.readStruct(cache_stHeader, 0, false);
        vMarket = is.readShortArray(cache_vMarket, 1, false);
        vType = is.readShortArray(cache_vType, 2, false);
        iNumEx = is.readInt(iNumEx, 3, false);
        IncreaseMode = is.readBoolean(IncreaseMode, 4, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // The header and both arrays are written only when non-null, so a request built with the
        // no-arg constructor and left untouched carries just tags 3 and 4.
        if (stHeader != null) {
            os.writeStruct(stHeader, 0);
        }
        if (vMarket != null) {
            os.writeShortArray(vMarket, 1);
        }
        if (vType != null) {
            os.writeShortArray(vType, 2);
        }
        os.writeInt(iNumEx, 3);
        os.writeBoolean(IncreaseMode, 4);
        os.endWrite();
    }
}
