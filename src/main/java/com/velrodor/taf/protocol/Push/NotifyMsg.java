/*
 * Struct for a notification: four strings under tags 0 to 3, then a boolean (tag 4) and three ints
 * (tags 5 to 7). writeTo skips any null string but always writes the boolean and the ints, and
 * readFrom takes them back from the same tags in the same order.
 */
package com.velrodor.taf.protocol.Push;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class NotifyMsg extends JceStruct {
    public String sTitle = "";
    public String sContent = "";
    public String sExt = "";
    public String sPicUrl = "";
    public boolean bShow = false;
    public int eSpecialType = 0;
    public int iNotInMC = 0;
    public int iEndTime = 0;

    public NotifyMsg() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        sTitle = is.readString(0, false);
        sContent = is.readString(1, false);
        sExt = is.readString(2, false);
        sPicUrl = is.readString(3, false);
        // The boolean and the ints pass their current values to the reader, so on a fresh object
        // an absent tag leaves false or 0.
        bShow = is.readBoolean(bShow, 4, false);
        eSpecialType = is.readInt(eSpecialType, 5, false);
        iNotInMC = is.readInt(iNotInMC, 6, false);
        iEndTime = is.readInt(iEndTime, 7, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (sTitle != null) {
            os.writeString(sTitle, 0);
        }
        if (sContent != null) {
            os.writeString(sContent, 1);
        }
        if (sExt != null) {
            os.writeString(sExt, 2);
        }
        if (sPicUrl != null) {
            os.writeString(sPicUrl, 3);
        }
        // These four are written unconditionally, so false and 0 still appear on the wire.
        os.writeBoolean(bShow, 4);
        os.writeInt(eSpecialType, 5);
        os.writeInt(iNotInMC, 6);
        os.writeInt(iEndTime, 7);
        os.endWrite();
    }
}
