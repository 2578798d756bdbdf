/*
 * Response carrying a code, a message and an array of RegClientInfo entries at tags 0 to 2. All
 * three are read with the flag false, and writeTo drops the message or the array when either is
 * null.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetUserRegClientInfoRsp extends JceStruct {
    /**
     * Starts null and is then replaced by the static block at the end of the class. Static
     * initializers run in source order, so this null assignment comes first, and cache_list is
     * non-null before any readFrom can run.
     */
    static RegClientInfo[] cache_list = null;
    public int iRet = 0;
    public String sMsg = "";
    public RegClientInfo[] list = null;

    public GetUserRegClientInfoRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput jceInputStream) {
        jceInputStream.beginRead();
        this.iRet = jceInputStream.readInt(this.iRet, 0, false);
        this.sMsg = jceInputStream.readString(1, false);
        // readArray receives the shared one-element array as the template for tag 2.
        this.list = jceInputStream.readArray(cache_list, 2, false);
        this._jce_double_precision_ = jceInputStream.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput jceOutputStream) {
        jceOutputStream.setDoublePrecision(this._jce_double_precision_);
        jceOutputStream.writeInt(this.iRet, 0);
        if (this.sMsg != null) {
            jceOutputStream.writeString(this.sMsg, 1);
        }
        if (this.list != null) {
            jceOutputStream.writeArray(this.list, 2);
        }
        jceOutputStream.finishWrite();
    }

    public GetUserRegClientInfoRsp(int iRet, String sMsg, RegClientInfo[] list) {
        this.iRet = iRet;
        this.sMsg = sMsg;
        this.list = list;
    }

    static {
        // Builds the template once at class initialization, so every readFrom uses the same array.
        cache_list = new RegClientInfo[]{new RegClientInfo()};
    }
}
