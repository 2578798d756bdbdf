/*
 * Holds a reply that carries a list of ZTMessageToC messages together with a return code and an
 * info string, under tags 0 to 2. All tags are optional on read. A null info string or a null
 * message array is left out on write.
 */
package com.velrodor.taf.protocol.Push;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetColumnsOemNewRsp extends JceStruct {

    public int iRet;
    public String sInfo;
    public ZTMessageToC[] mMessage;

    public GetColumnsOemNewRsp() {
        this.iRet = 0;
        this.sInfo = "";
        this.mMessage = null;
    }

    public GetColumnsOemNewRsp(int iRet, String sInfo, ZTMessageToC[] mMessage) {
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
        this.iRet = _jce_is.readInt(this.iRet, 0, false);
        this.sInfo = _jce_is.readString(1, false);
        // The one-element static array gives readArray the ZTMessageToC element type for tag 2.
        this.mMessage = _jce_is.readArray(cache_mMessage, 2, false);
        _jce_double_precision_ = _jce_is.endRead();
    }

    @Override
    public void writeTo(JceOutput _jce_os) {
        _jce_os.startWrite(_jce_double_precision_);
        _jce_os.writeInt(this.iRet, 0);
        if (this.sInfo != null) {
            _jce_os.writeString(this.sInfo, 1);
        }
        if (this.mMessage != null) {
            // A null array leaves tag 2 out entirely; an empty array is still written.
            _jce_os.writeArray(this.mMessage, 2);
        }
        _jce_os.endWrite();
    }

    static ZTMessageToC[] cache_mMessage = new ZTMessageToC[]{new ZTMessageToC()};
}
