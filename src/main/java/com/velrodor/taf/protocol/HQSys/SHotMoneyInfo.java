/*
 * Flat struct of six int fields at tags 0 to 5, followed by the string strStopReason at tag 6,
 * with no nested structs and no static prototypes.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SHotMoneyInfo extends JceStruct {
    public int iTradeDate = 0;
    public int iUpStopType = 0;
    public int iFirstUpStopTime = 0;
    public int iLastUpStopTime = 0;
    public int iLastDownStopTime = 0;
    public int iShutUpStopNum = 0;
    public String strStopReason = "";

    public SHotMoneyInfo() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        // Each int read is passed the field's current value; the string read at tag 6 is not.
        iTradeDate = is.readInt(iTradeDate, 0, false);
        iUpStopType = is.readInt(iUpStopType, 1, false);
        iFirstUpStopTime = is.readInt(iFirstUpStopTime, 2, false);
        iLastUpStopTime = is.readInt(iLastUpStopTime, 3, false);
        iLastDownStopTime = is.readInt(iLastDownStopTime, 4, false);
        iShutUpStopNum = is.readInt(iShutUpStopNum, 5, false);
        strStopReason = is.readString(6, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // All six ints are written every time, zeros included, so tags 0 to 5 are present in every
        // output of writeTo. Only strStopReason can drop out, when it is null.
        os.writeInt(iTradeDate, 0);
        os.writeInt(iUpStopType, 1);
        os.writeInt(iFirstUpStopTime, 2);
        os.writeInt(iLastUpStopTime, 3);
        os.writeInt(iLastDownStopTime, 4);
        os.writeInt(iShutUpStopNum, 5);
        if (strStopReason != null) {
            os.writeString(strStopReason, 6);
        }
        os.endWrite();
    }
}
