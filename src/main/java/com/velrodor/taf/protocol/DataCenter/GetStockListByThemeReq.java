/*
 * Request with sBusId at tag 0, a string array at tag 1 and an int iOrderField at tag 2. The array
 * is optional on the wire and the int is not.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetStockListByThemeReq extends JceStruct {
    /**
     * A shared static template for readStringArray at tag 1, holding one empty string.
     */
    static String[] cache_vPlateCodeList = new String[]{""};

    public String sBusId = "";
    public String[] vPlateCodeList = null;
    public int iOrderField = 0;

    public GetStockListByThemeReq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        sBusId = is.readString(0, false);
        vPlateCodeList = is.readStringArray(cache_vPlateCodeList, 1, false);
        iOrderField = is.readInt(iOrderField, 2, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (sBusId != null) {
            os.writeString(sBusId, 0);
        }
        // A null vPlateCodeList leaves tag 1 out. With the defaults, writeTo emits tags 0 and 2.
        if (vPlateCodeList != null) {
            os.writeArray(vPlateCodeList, 1);
        }
        os.writeInt(iOrderField, 2);
        os.endWrite();
    }
}
