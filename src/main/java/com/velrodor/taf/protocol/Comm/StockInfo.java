/*
 * One stock entry of an OCR result. It holds an int at tag 0 and two strings at tags 1 and 2, and
 * the encode and decode order must stay the same.
 */
package com.velrodor.taf.protocol.Comm;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class StockInfo extends JceStruct {
    public int iMartType = 0;
    public String sStkCode = "";
    public String sStkName = "";

    public StockInfo() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        iMartType = is.readInt(iMartType, 0, false);
        sStkCode = is.readString(1, false);
        sStkName = is.readString(2, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // iMartType is written even at its default of 0. The strings are skipped only when null,
        // so a default StockInfo emits all three tags.
        os.writeInt(iMartType, 0);
        if (sStkCode != null) {
            os.writeString(sStkCode, 1);
        }
        if (sStkName != null) {
            os.writeString(sStkName, 2);
        }
        os.endWrite();
    }
}
