/*
 * Carries a user name and a freeze flag as tags 0 and 1; writeTo drops the name when null but
 * always writes the boolean, and readFrom reads both with the flag false.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 冻结解冻
 *
 */
public final class FrozenReq extends JceStruct {
    public String sUserName;

    public boolean bFrozen;

    public FrozenReq() {
        this.sUserName = "";
        // The flag starts true, so a request built with the no-argument constructor and left
        // unchanged encodes bFrozen as true.
        this.bFrozen = true;
    }

    @Override
    public void display(StringBuilder builder, int level) {}

    @Override
    public void writeTo(JceOutput _os) {
        _os.beginWrite(this._jce_double_precision_);
        if (this.sUserName != null) {
            _os.writeString(this.sUserName, 0);
        }
        _os.writeBoolean(this.bFrozen, 1);
        _os.endWrite();
    }

    @Override
    public void readFrom(JceInput _is) {
        _is.beginRead();
        this.sUserName = _is.readString(0, false);
        this.bFrozen = _is.readBoolean(this.bFrozen, 1, false);
        this._jce_double_precision_ = _is.endRead();
    }

    public FrozenReq(String sUserName, boolean bFrozen) {
        this.sUserName = sUserName;
        this.bFrozen = bFrozen;
    }
}
