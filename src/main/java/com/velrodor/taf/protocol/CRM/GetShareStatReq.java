/*
 * Encodes and decodes a two-string request, business under tag 0 and id under tag 1; writeTo
 * writes each only when non-null, and readFrom reads both with the flag false. Both fields start
 * empty, so a default request writes both tags.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetShareStatReq extends JceStruct {
    public String business;

    public String id;

    public GetShareStatReq() {
        this.business = "";
        this.id = "";
    }

    @Override
    public void display(StringBuilder builder, int level) {}

    @Override
    public void writeTo(JceOutput _os) {
        _os.beginWrite(this._jce_double_precision_);
        if (this.business != null) {
            _os.writeString(this.business, 0);
        }
        if (this.id != null) {
            _os.writeString(this.id, 1);
        }
        _os.endWrite();
    }

    @Override
    public void readFrom(JceInput _is) {
        _is.beginRead();
        this.business = _is.readString(0, false);
        this.id = _is.readString(1, false);
        // The value endRead returns is kept for the beginWrite call of the next writeTo.
        this._jce_double_precision_ = _is.endRead();
    }

    public GetShareStatReq(String business, String id) {
        this.business = business;
        this.id = id;
    }
}
