/*
 * A group of index rows: three int counts at tags 0 to 2, followed by an SIndexDataNew array at
 * tag 3; SIndexListRsp stores these groups as its map values.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SIndexNew extends JceStruct {
    static SIndexDataNew[] cache_vData = new SIndexDataNew[]{new SIndexDataNew()};

    /**
     * iTotalStkNum travels on its own tag and is not computed from iInStkNum and iOutStkNum
     * anywhere in this class.
     */
    public int iInStkNum = 0;
    public int iOutStkNum = 0;
    public int iTotalStkNum = 0;
    public SIndexDataNew[] vData = null;

    public SIndexNew() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        iInStkNum = is.readInt(iInStkNum, 0, false);
        iOutStkNum = is.readInt(iOutStkNum, 1, false);
        iTotalStkNum = is.readInt(iTotalStkNum, 2, false);
        vData = is.readArray(cache_vData, 3, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        os.writeInt(iInStkNum, 0);
        os.writeInt(iOutStkNum, 1);
        os.writeInt(iTotalStkNum, 2);
        // The three counts are always written; the array is written only when non-null.
        if (vData != null) {
            os.writeArray(vData, 3);
        }
        os.endWrite();
    }
}
