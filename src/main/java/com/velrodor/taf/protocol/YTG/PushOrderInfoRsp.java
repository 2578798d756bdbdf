/*
 * Carries a result code and a message as a two-field JCE struct: readFrom fills iRet from tag 0
 * and sMsg from tag 1, and writeTo emits them under the same tags, leaving out tag 1 when sMsg is
 * null.
 */
package com.velrodor.taf.protocol.YTG;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class PushOrderInfoRsp extends JceStruct {
    public int iRet = 0;
    public String sMsg = "";

    public PushOrderInfoRsp() {
    }

    public PushOrderInfoRsp(int iRet, String sMsg) {
        this.iRet = iRet;
        this.sMsg = sMsg;
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void readFrom(JceInput _is) {
        _is.beginRead();
        this.iRet = _is.readInt(this.iRet, 0, false);
        this.sMsg = _is.readString(1, false);
        this._jce_double_precision_ = _is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput _os) {
        _os.setDoublePrecision(this._jce_double_precision_);
        // iRet is always written, so only the message can be missing from the output.
        _os.writeInt(this.iRet, 0);
        if (this.sMsg != null) {
            _os.writeString(this.sMsg, 1);
        }
        _os.endWrite();
    }
}
