/*
 * Three strings at tags 0, 1 and 2, decoded and encoded in the same tag order. display appends
 * nothing.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class DPFXInfo extends JceStruct {
    public String sDate = "";
    public String sTitle = "";
    public String sPercent = "";

    public DPFXInfo() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        sDate = is.readString(0, false);
        sTitle = is.readString(1, false);
        sPercent = is.readString(2, false);
        // Storing the reader's precision lets writeTo replay it, so a decode followed by an encode
        // uses the same double precision setting.
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // Each string is skipped only when null. Setting sTitle to null, for example, emits tags 0
        // and 2 only.
        if (sDate != null) {
            os.writeString(sDate, 0);
        }
        if (sTitle != null) {
            os.writeString(sTitle, 1);
        }
        if (sPercent != null) {
            os.writeString(sPercent, 2);
        }
        os.endWrite();
    }
}
