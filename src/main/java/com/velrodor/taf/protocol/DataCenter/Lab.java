/*
 * Code and name string pair at tags 0 and 1, used as the element type of HomePageLabsRsp's array.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class Lab extends JceStruct {
    public String sLabCode = "";
    public String sLabName = "";

    public Lab() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        sLabCode = is.readString(0, false);
        sLabName = is.readString(1, false);
        // Kept so that writeTo sets the same precision that the last read used.
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // Each string is written only when non-null. The fields start as "", so both tags go out
        // by default.
        if (sLabCode != null) {
            os.writeString(sLabCode, 0);
        }
        if (sLabName != null) {
            os.writeString(sLabName, 1);
        }
        os.endWrite();
    }
}
