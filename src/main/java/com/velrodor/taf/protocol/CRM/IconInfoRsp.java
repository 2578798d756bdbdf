/*
 * Response with a code, a message and an IconInfo array at tags 0 to 2. The code is always
 * written, and the message and the array only when non-null.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class IconInfoRsp extends JceStruct {
    /**
     * Set to a one-element IconInfo array by the static block at the end, after this null
     * initializer runs; readArray uses it as the template for tag 2.
     */
    static IconInfo[] cache_vIconList = null;
    public int iRet = 0;
    public String sMsg = "";
    public IconInfo[] vIconList = null;

    public IconInfoRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void writeTo(JceOutput jceOutputStream) {
        jceOutputStream.setDoublePrecision(this._jce_double_precision_);
        jceOutputStream.writeInt(this.iRet, 0);
        if (this.sMsg != null) {
            jceOutputStream.writeString(this.sMsg, 1);
        }
        if (this.vIconList != null) {
            jceOutputStream.writeArray(this.vIconList, 2);
        }
        jceOutputStream.finishWrite();
    }

    @Override
    public void readFrom(JceInput jceInputStream) {
        jceInputStream.beginRead();
        // All three tags are read with the flag false.
        this.iRet = jceInputStream.readInt(this.iRet, 0, false);
        this.sMsg = jceInputStream.readString(1, false);
        this.vIconList = jceInputStream.readArray(cache_vIconList, 2, false);
        this._jce_double_precision_ = jceInputStream.getDoublePrecision();
    }

    public IconInfoRsp(int iRet, String sMsg, IconInfo[] vIconList) {
        this.iRet = iRet;
        this.sMsg = sMsg;
        this.vIconList = vIconList;
    }

    static {
        // Built once at class initialization, so every readFrom shares the same template array.
        cache_vIconList = new IconInfo[]{new IconInfo()};
    }
}
