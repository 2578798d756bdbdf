/*
 * The answer to a column info call: an int return code at tag 0 and the column array at tag 1.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ColumnInfoRsp extends JceStruct {
    static ColumnData[] cache_vColumnData = new ColumnData[]{new ColumnData()};

    /**
     * This is a return code inside the body, separate from the code that ColumnDataResult takes
     * through code(map); the result keeps both.
     */
    public int iRet = 0;
    public ColumnData[] vColumnData = null;

    public ColumnInfoRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        iRet = is.readInt(iRet, 0, false);
        vColumnData = is.readArray(cache_vColumnData, 1, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        os.writeInt(iRet, 0);
        if (vColumnData != null) {
            os.writeArray(vColumnData, 1);
        }
        os.endWrite();
    }
}
