/*
 * Identifies a security by a short at tag 0 and a code string at tag 1; HStockHqReq carries an
 * array of these. The short is always encoded and the string only when non-null, and readFrom
 * restores both in tag order.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HStockUnique extends JceStruct {
    public short shtSetcode = (short) 0;
    public String sCode = "";

    public HStockUnique() {
    }

    /**
     * Stores both values without checking them.
     */
    public HStockUnique(short shtSetcode, String sCode) {
        this.shtSetcode = shtSetcode;
        this.sCode = sCode;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        shtSetcode = is.readShort(shtSetcode, 0, false);
        sCode = is.readString(1, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        os.writeShort(shtSetcode, 0);
        if (sCode != null) {
            os.writeString(sCode, 1);
        }
        os.endWrite();
    }
}
