/*
 * Holds a result code and a message, written as tag 0 (always) and tag 1 (only when sMsg is
 * non-null), and read back from the same tags with the flag false for both.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class EditUserRegClientInfoRsp extends JceStruct {
    public int iRet;

    public String sMsg;

    public EditUserRegClientInfoRsp() {
        this.iRet = 0;
        this.sMsg = "";
    }

    @Override
    public void display(StringBuilder builder, int level) {}

    @Override
    public void writeTo(JceOutput _os) {
        _os.beginWrite(this._jce_double_precision_);
        _os.writeInt(this.iRet, 0);
        if (this.sMsg != null) {
            _os.writeString(this.sMsg, 1);
        }
        _os.endWrite();
    }

    @Override
    public void readFrom(JceInput _is) {
        _is.beginRead();
        // The current iRet, which is 0 after the no-argument constructor, is passed to readInt
        // along with the tag.
        this.iRet = _is.readInt(this.iRet, 0, false);
        this.sMsg = _is.readString(1, false);
        this._jce_double_precision_ = _is.endRead();
    }

    public EditUserRegClientInfoRsp(int iRet, String sMsg) {
        this.iRet = iRet;
        this.sMsg = sMsg;
    }
}
