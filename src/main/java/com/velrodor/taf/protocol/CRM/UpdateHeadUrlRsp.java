/*
 * Result of an avatar update: an int return code at tag 0, a message at tag 1 and the new avatar
 * link at tag 2, all optional on read.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class UpdateHeadUrlRsp extends JceStruct {

    /**
     * 修改结果返回码
     */
    public int iRet;

    public String sMsg;

    /**
     * 新的头像链接
     */
    public String sHeadPicUrl;

    public UpdateHeadUrlRsp() {
        this.iRet = 0;
        this.sMsg = "";
        this.sHeadPicUrl = "";
    }

    @Override
    public void display(StringBuilder display, int indent) {

    }

    @Override
    public void readFrom(JceInput JceIs) {
        JceIs.beginRead();
        // iRet's current value is the read default, so a missing tag 0 keeps the 0 set by the
        // no-arg constructor.
        this.iRet = JceIs.readInt(this.iRet, 0, false);
        this.sMsg = JceIs.readString(1, false);
        this.sHeadPicUrl = JceIs.readString(2, false);
        _jce_double_precision_ = JceIs.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput JceOs) {
        JceOs.setDoublePrecision(_jce_double_precision_);
        // iRet is always written, while the two strings are written only when non-null.
        JceOs.writeInt(this.iRet, 0);
        if (this.sMsg != null) {
            JceOs.writeString(this.sMsg, 1);
        }
        if (this.sHeadPicUrl != null) {
            JceOs.writeString(this.sHeadPicUrl, 2);
        }
        JceOs.endWrite();
    }

    /**
     * Stores all three values as given, so a null sHeadPicUrl drops tag 2 from the output.
     */
    public UpdateHeadUrlRsp(int iRet, String sMsg, String sHeadPicUrl) {
        this.iRet = iRet;
        this.sMsg = sMsg;
        this.sHeadPicUrl = sHeadPicUrl;
    }

}
