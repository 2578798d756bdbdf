/*
 * A name record used as the element type of JStockUpdate.vUsedName: a string under tag 0 and a
 * string array of pinyin under tag 1.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class JStockUsedName extends JceStruct {
    /**
     * Template that makes readStringArray return String[]; shared by all instances.
     */
    static String[] cache_vPinyin = new String[]{""};

    public String sName = "";
    public String[] vPinyin = null;

    public JStockUsedName() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        sName = is.readString(0, false);
        vPinyin = is.readStringArray(cache_vPinyin, 1, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // A null sName or vPinyin is omitted, so a written record may hold no tags at all before
        // endWrite.
        if (sName != null) {
            os.writeString(sName, 0);
        }
        if (vPinyin != null) {
            os.writeArray(vPinyin, 1);
        }
        os.endWrite();
    }
}
