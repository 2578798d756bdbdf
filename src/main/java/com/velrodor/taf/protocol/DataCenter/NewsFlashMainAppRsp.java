/*
 * Holds a reply made of a status code, a message, an array of NewsFlashMainApp entries and an end
 * flag, and converts it to and from the JCE tagged format. readFrom and writeTo use the same tags
 * 0 to 3 in the same ascending order, so both sides agree on which tag carries which field.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class NewsFlashMainAppRsp extends JceStruct {
    /**
     * Shared by every instance and never changed here; its single element only gives readArray the
     * element type to build for tag 2.
     */
    static NewsFlashMainApp[] cache_vNewsFlashMain = new NewsFlashMainApp[]{new NewsFlashMainApp()};

    public int iRet = 0;
    public String sMsg = "";
    public NewsFlashMainApp[] vNewsFlashMain = null;
    public boolean bIsEnd = false;

    public NewsFlashMainAppRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        iRet = is.readInt(iRet, 0, false);
        sMsg = is.readString(1, false);
        vNewsFlashMain = is.readArray(cache_vNewsFlashMain, 2, false);
        bIsEnd = is.read(bIsEnd, 3, false);
        // Taken after the fields are read so that a later writeTo sets the same double precision
        // on its output.
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        os.writeInt(iRet, 0);
        if (sMsg != null) {
            os.writeString(sMsg, 1);
        }
        if (vNewsFlashMain != null) {
            os.writeArray(vNewsFlashMain, 2);
        }
        os.write(bIsEnd, 3);
        os.endWrite();
    }
}
