/*
 * Answer body of uploadFile: an int code and a URL string, under tags 0 and 1.
 */
package com.velrodor.taf.protocol.COMM;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class UploadFileRsp extends JceStruct {
    public int iRet = 0;
    public String sUrl = "";

    public UploadFileRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        iRet = is.readInt(iRet, 0, false);
        sUrl = is.readString(1, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // iRet is always written and is 0 when unset; the URL is left out only when null.
        os.writeInt(iRet, 0);
        if (sUrl != null) {
            os.writeString(sUrl, 1);
        }
        os.endWrite();
    }
}
