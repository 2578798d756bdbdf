/*
 * Carries name and code strings and four ints under tags 0 to 5. writeTo drops a null string's tag
 * but always writes the ints. readFrom and writeTo share one tag order.
 */
package com.velrodor.taf.protocol.IC;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SLeadBlkInfo extends JceStruct {
    public String sName = "";
    public String sCode = "";
    /**
     * Market is an int here, read and written with readInt and writeInt under tag 2.
     */
    public int iMarket = 0;
    public int eType = 0;
    public int iTime = 0;
    public int iDate = 0;

    public SLeadBlkInfo() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        // The two strings are read without the field's current value, unlike the int reads that
        // follow.
        sName = is.readString(0, false);
        sCode = is.readString(1, false);
        iMarket = is.readInt(iMarket, 2, false);
        eType = is.readInt(eType, 3, false);
        iTime = is.readInt(iTime, 4, false);
        iDate = is.readInt(iDate, 5, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // A null sName means no tag 0 is written, so the first tag in the output is 1 or 2.
        if (sName != null) {
            os.writeString(sName, 0);
        }
        if (sCode != null) {
            os.writeString(sCode, 1);
        }
        os.writeInt(iMarket, 2);
        os.writeInt(eType, 3);
        os.writeInt(iTime, 4);
        os.writeInt(iDate, 5);
        os.endWrite();
    }
}
