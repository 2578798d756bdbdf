/*
 * Holds two strings under tags 0 and 1, read in that order and written back in the same order.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class BlockBasicInfo extends JceStruct {
    public String sCode = "";
    public String sName = "";

    public BlockBasicInfo() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        sCode = is.readString(0, false);
        sName = is.readString(1, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // Each string is written only when non-null, so a null field leaves its tag out of the
        // output.
        if (sCode != null) {
            os.writeString(sCode, 0);
        }
        if (sName != null) {
            os.writeString(sName, 1);
        }
        os.endWrite();
    }
}
