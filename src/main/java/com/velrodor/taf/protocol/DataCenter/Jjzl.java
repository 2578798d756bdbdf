/*
 * Two strings at tags 0 and 1, used as the element type of GetJjzlListRsp's list. display appends
 * nothing.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class Jjzl extends JceStruct {
    public String sListDate = "";
    public String sSumPrice = "";

    public Jjzl() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        sListDate = is.readString(0, false);
        sSumPrice = is.readString(1, false);
        // Records the reader's precision so that writeTo can set it again on the output.
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // A null string is skipped. With sListDate = null, for example, only tag 1 is written.
        if (sListDate != null) {
            os.writeString(sListDate, 0);
        }
        if (sSumPrice != null) {
            os.writeString(sSumPrice, 1);
        }
        os.endWrite();
    }
}
