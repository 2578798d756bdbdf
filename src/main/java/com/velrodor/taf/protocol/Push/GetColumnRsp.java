/*
 * Holds a column reply made of a return code, an info string and one optional ZTMessageToC
 * message, under tags 0 to 2. Every tag is optional on read, and writeTo leaves out a null string
 * or a null message.
 */
package com.velrodor.taf.protocol.Push;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetColumnRsp extends JceStruct {

    public int iRet;
    public String sInfo;
    public ZTMessageToC mMessage;

    public GetColumnRsp() {
        this.iRet = 0;
        this.sInfo = "";
        this.mMessage = null;
    }

    public GetColumnRsp(int iRet, String sInfo, ZTMessageToC mMessage) {
        this.iRet = iRet;
        this.sInfo = sInfo;
        this.mMessage = mMessage;
    }

    @Override
    public void display(StringBuilder builder, int level) {
    }

    @Override
    public void readFrom(JceInput _jce_is) {
        _jce_is.startRead();
        iRet = _jce_is.readInt(iRet, 0, false);
        sInfo = _jce_is.readString(1, false);
        // The shared static instance is passed to readStruct as the sample of the struct type, and
        // the result is cast back to ZTMessageToC. Any change to the field's type has to change
        // the cache with it.
        mMessage = (ZTMessageToC)_jce_is.readStruct(cache_mMessage, 2, false);
        _jce_double_precision_ = _jce_is.endRead();
    }

    @Override
    public void writeTo(JceOutput _jce_os) {
        _jce_os.startWrite(_jce_double_precision_);
        _jce_os.writeInt(iRet, 0);
        if (sInfo != null) {
            _jce_os.writeString(sInfo, 1);
        }
        if (mMessage != null) {
            _jce_os.writeStruct(mMessage, 2);
        }
        _jce_os.endWrite();
    }

    static ZTMessageToC cache_mMessage = new ZTMessageToC();

}
