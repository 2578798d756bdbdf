/*
 * Carries a request made of an optional header, a code string, two int time bounds and a wanted
 * count, moved to and from the tagged JCE stream by readFrom and writeTo. Both methods use tags 0
 * to 4 in the same order, so a value written under tag 2 is read back into iStartTime.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HHqSnapReq extends JceStruct {
    static HeaderInfo cache_stHeader = new HeaderInfo();

    public HeaderInfo stHeader = null;
    public String sCode = "";
    public int iStartTime = 0;
    public int iEndTime = 0;
    public int iWantNum = 0;

    public HHqSnapReq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        stHeader = (HeaderInfo) is.readStruct(cache_stHeader, 0, false);
        // No fallback value is passed here, unlike the int reads below, which hand in the field's
        // current value.
        sCode = is.readString(1, false);
        iStartTime = is.readInt(iStartTime, 2, false);
        iEndTime = is.readInt(iEndTime, 3, false);
        iWantNum = is.readInt(iWantNum, 4, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (stHeader != null) {
            os.writeStruct(stHeader, 0);
        }
        if (sCode != null) {
            os.writeString(sCode, 1);
        }
        os.writeInt(iStartTime, 2);
        os.writeInt(iEndTime, 3);
        os.writeInt(iWantNum, 4);
        os.endWrite();
    }
}
