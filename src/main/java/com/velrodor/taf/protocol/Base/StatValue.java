/*
 * JCE struct for one named value with a count, under tags 0 to 2, held in StatEvent.vtValues.
 */
package com.velrodor.taf.protocol.Base;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class StatValue extends JceStruct {
    public String sName = "";
    public int iValue = 0;
    public int iCount = 0;

    public StatValue() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        sName = is.readString(0, false);
        iValue = is.readInt(iValue, 1, false);
        iCount = is.readInt(iCount, 2, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (sName != null) {
            os.writeString(sName, 0);
        }
        // iValue and iCount are always sent, so 0 cannot be told apart from unset; sName is
        // skipped only when null.
        os.writeInt(iValue, 1);
        os.writeInt(iCount, 2);
        os.endWrite();
    }
}
