/*
 * Describes a theme with four strings and one short at tags 0 to 4; it is the element type of
 * StkZNFactorRsp's theme array.
 */
package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ThemeInfo extends JceStruct {
    public String sBlockName = "";
    public String sText = "";
    /**
     * The short sits between strings and tags follow declaration order rather than type; moving a
     * field must keep its tag number on both the read and the write side.
     */
    public short shtBlkMarket = (short) 0;
    public String sBlkCode = "";
    public String sFactoryName = "";

    public ThemeInfo() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        sBlockName = is.readString(0, false);
        sText = is.readString(1, false);
        shtBlkMarket = is.readShort(shtBlkMarket, 2, false);
        sBlkCode = is.readString(3, false);
        sFactoryName = is.readString(4, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // Each string is written only when non-null, while the short at tag 2 is always written.
        if (sBlockName != null) {
            os.writeString(sBlockName, 0);
        }
        if (sText != null) {
            os.writeString(sText, 1);
        }
        os.writeShort(shtBlkMarket, 2);
        if (sBlkCode != null) {
            os.writeString(sBlkCode, 3);
        }
        if (sFactoryName != null) {
            os.writeString(sFactoryName, 4);
        }
        os.endWrite();
    }
}
