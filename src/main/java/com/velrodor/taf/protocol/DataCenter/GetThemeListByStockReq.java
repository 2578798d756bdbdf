/*
 * Request with sBusId at tag 0, a StockParam array at tag 1 and three ints at tags 2 to 4. The
 * ints are always written, so a default request still sends zeros for them.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetThemeListByStockReq extends JceStruct {
    /**
     * A static one-element array with a sample StockParam, shared by all instances and passed to
     * readArray for tag 1.
     */
    static StockParam[] cache_vStockParam = new StockParam[]{new StockParam()};

    public String sBusId = "";
    public StockParam[] vStockParam = null;
    public int iOrderField = 0;
    public int iGetAreaPlate = 0;
    public int iGetIndustryPlate = 0;

    public GetThemeListByStockReq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        sBusId = is.readString(0, false);
        // Each field takes the return value of its read call. For the ints, the current value is
        // passed in together with the tag.
        vStockParam = is.readArray(cache_vStockParam, 1, false);
        iOrderField = is.readInt(iOrderField, 2, false);
        iGetAreaPlate = is.readInt(iGetAreaPlate, 3, false);
        iGetIndustryPlate = is.readInt(iGetIndustryPlate, 4, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (sBusId != null) {
            os.writeString(sBusId, 0);
        }
        // A null vStockParam drops tag 1, so a default object writes tags 0, 2, 3 and 4.
        if (vStockParam != null) {
            os.writeArray(vStockParam, 1);
        }
        os.writeInt(iOrderField, 2);
        os.writeInt(iGetAreaPlate, 3);
        os.writeInt(iGetIndustryPlate, 4);
        os.endWrite();
    }
}
