/*
 * Single-string response body carried at tag 0 of the JCE codec. readFrom and writeTo must agree
 * on that tag, and display does nothing.
 */
package com.velrodor.taf.protocol.Comm;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class CommOCRRsp extends JceStruct {
    public String sContent = "";

    public CommOCRRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        sContent = is.readString(0, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // sContent starts as "" and is written. It is skipped only when set to null, which leaves
        // the struct with no fields in the output.
        if (sContent != null) {
            os.writeString(sContent, 0);
        }
        os.endWrite();
    }
}
