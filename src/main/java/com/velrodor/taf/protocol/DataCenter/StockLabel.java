/*
 * Holds a security code and short name, a label, a URL, a related description and an int
 * parameter, and converts them to and from the JCE tagged format. Tags 0 to 5 are read and written
 * in the same order, and the input's double precision is reused when writing.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class StockLabel extends JceStruct {
    public String sSecCode = "";
    public String sSecShortName = "";
    public String sStockLabel = "";
    public String sUrl = "";
    public String sRelateDesc = "";
    public int iLabelPara = 0;

    public StockLabel() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        sSecCode = is.readString(0, false);
        sSecShortName = is.readString(1, false);
        sStockLabel = is.readString(2, false);
        sUrl = is.readString(3, false);
        sRelateDesc = is.readString(4, false);
        // The only primitive field, read last under tag 5.
        iLabelPara = is.readInt(iLabelPara, 5, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // Each of the five strings is skipped when null while the int is always written; with sUrl
        // and sRelateDesc null, tags 0, 1, 2 and 5 go out.
        if (sSecCode != null) {
            os.writeString(sSecCode, 0);
        }
        if (sSecShortName != null) {
            os.writeString(sSecShortName, 1);
        }
        if (sStockLabel != null) {
            os.writeString(sStockLabel, 2);
        }
        if (sUrl != null) {
            os.writeString(sUrl, 3);
        }
        if (sRelateDesc != null) {
            os.writeString(sRelateDesc, 4);
        }
        os.writeInt(iLabelPara, 5);
        os.endWrite();
    }
}
