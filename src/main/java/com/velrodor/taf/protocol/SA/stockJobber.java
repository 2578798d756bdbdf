/*
 * Single-field struct wrapping an sId string, read as required tag 0 and written on every writeTo
 * call.
 */
package com.velrodor.taf.protocol.SA;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;

public final class stockJobber extends JceStruct {
    /**
     * 营业部Id
     */
    public String sId;

    /**
     * Defaults sId to an empty string, so a default instance passes a non-null string to
     * writeString.
     */
    public stockJobber() {
        sId = "";
    }

    @Override
    public void display(StringBuilder bs, int l) {
    }

    @Override
    public void readFrom(JceInput ji) {
        ji.beginRead();
        sId = ji.readString(0, true);
        _jce_double_precision_ = ji.endRead();
    }

    @Override
    public void writeTo(JceOutput jo) {
        jo.beginWrite(_jce_double_precision_);
        jo.writeString(sId, 0);
        jo.endWrite();
    }

    public stockJobber(String sId) {
        this.sId = sId;
    }
}
