/*
 * Holds one entry of a short set code plus code and name strings under tags 0, 1 and 2. writeTo
 * emits them in the same ascending order that readFrom reads them.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HOptionUnderlyingDictInfo extends JceStruct {
    public short shtSetcode = (short) 0;
    public String sCode = "";
    public String sName = "";

    public HOptionUnderlyingDictInfo() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        // The current value is passed as the fallback for a missing tag, so on a fresh object an
        // absent tag 0 leaves shtSetcode at 0.
        shtSetcode = is.readShort(shtSetcode, 0, false);
        sCode = is.readString(1, false);
        sName = is.readString(2, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        // Must come before any write so the output uses the precision captured by readFrom.
        os.setDoublePrecision(_jce_double_precision_);
        os.writeShort(shtSetcode, 0);
        // Only the strings are guarded: a null string writes no tag, while the short is always
        // written.
        if (sCode != null) {
            os.writeString(sCode, 1);
        }
        if (sName != null) {
            os.writeString(sName, 2);
        }
        os.endWrite();
    }
}
