/*
 * Common header nested at tag 0 of the request structs here: a market short at tag 0, an int at
 * tag 1, and two strings at tags 2 and 3 that are skipped on write when null.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HeaderInfo extends JceStruct {
    public short shtMarket = (short) 0;
    /**
     * eCompress is carried as a plain int; nothing in this class interprets it.
     */
    public int eCompress = 0;
    public String sGuid = "";
    public String sXua = "";

    public HeaderInfo() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        shtMarket = is.readShort(shtMarket, 0, false);
        eCompress = is.readInt(eCompress, 1, false);
        sGuid = is.readString(2, false);
        sXua = is.readString(3, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        // As in the other structs, precision is set before any field and endWrite closes the
        // struct last.
        os.setDoublePrecision(_jce_double_precision_);
        os.writeShort(shtMarket, 0);
        os.writeInt(eCompress, 1);
        if (sGuid != null) {
            os.writeString(sGuid, 2);
        }
        if (sXua != null) {
            os.writeString(sXua, 3);
        }
        os.endWrite();
    }
}
