/*
 * Encodes and decodes a four-field request: ints iFlag and iType under tags 0 and 1, then strings
 * sXua and sUpId under tags 2 and 3. writeTo always writes the two ints and writes each string
 * only when non-null, and readFrom reads all four with the flag false.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetModuleICONReq extends JceStruct {
    public int iFlag;

    public int iType;

    public String sXua;

    public String sUpId;

    public GetModuleICONReq() {
        this.iFlag = 0;
        this.iType = 0;
        this.sXua = "";
        this.sUpId = "";
    }

    @Override
    public void display(StringBuilder builder, int level) {}

    @Override
    public void writeTo(JceOutput _os) {
        _os.beginWrite(this._jce_double_precision_);
        _os.writeInt(this.iFlag, 0);
        _os.writeInt(this.iType, 1);
        if (this.sXua != null) {
            _os.writeString(this.sXua, 2);
        }
        if (this.sUpId != null) {
            _os.writeString(this.sUpId, 3);
        }
        _os.endWrite();
    }

    @Override
    public void readFrom(JceInput _is) {
        _is.beginRead();
        // Each readInt call receives the field's current value, 0 after the no-argument
        // constructor, together with its tag.
        this.iFlag = _is.readInt(this.iFlag, 0, false);
        this.iType = _is.readInt(this.iType, 1, false);
        this.sXua = _is.readString(2, false);
        this.sUpId = _is.readString(3, false);
        this._jce_double_precision_ = _is.endRead();
    }

    public GetModuleICONReq(int iFlag, int iType, String sXua, String sUpId) {
        this.iFlag = iFlag;
        this.iType = iType;
        this.sXua = sXua;
        this.sUpId = sUpId;
    }
}
