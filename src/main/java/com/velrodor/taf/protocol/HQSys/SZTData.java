/*
 * Five primitive fields (int, boolean, int, int, boolean) go under tags 0 to 4. Since none can be
 * null, writeTo always emits all five tags, in the same order readFrom reads them.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SZTData extends JceStruct {
    public int iBoardDays = 0;
    public boolean bZT = false;
    public int iStrongDays = 0;
    public int iZDTDays = 0;
    public boolean bPreZT = false;

    public SZTData() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        iBoardDays = is.readInt(iBoardDays, 0, false);
        // Booleans use readBoolean with the current value and the tag, just like the int fields
        // around them.
        bZT = is.readBoolean(bZT, 1, false);
        iStrongDays = is.readInt(iStrongDays, 2, false);
        iZDTDays = is.readInt(iZDTDays, 3, false);
        bPreZT = is.readBoolean(bPreZT, 4, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        // Precision is set before the first write even though this record holds no doubles,
        // matching the other structs.
        os.setDoublePrecision(_jce_double_precision_);
        os.writeInt(iBoardDays, 0);
        os.writeBoolean(bZT, 1);
        os.writeInt(iStrongDays, 2);
        os.writeInt(iZDTDays, 3);
        os.writeBoolean(bPreZT, 4);
        os.endWrite();
    }
}
