/*
 * Holds a result code, a message and a nested ShareStat under tags 0, 1 and 2; writeTo always
 * writes ret and writes the message and data only when non-null, and readFrom reads all three with
 * the flag false.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetShareStatRsp extends JceStruct {
    public int ret;

    public String message;

    public ShareStat data;

    public GetShareStatRsp() {
        this.ret = 0;
        this.message = "";
        this.data = null;
    }

    @Override
    public void display(StringBuilder builder, int level) {}

    @Override
    public void writeTo(JceOutput _os) {
        _os.beginWrite(this._jce_double_precision_);
        _os.writeInt(this.ret, 0);
        if (this.message != null) {
            _os.writeString(this.message, 1);
        }
        if (this.data != null) {
            _os.writeStruct(this.data, 2);
        }
        _os.endWrite();
    }

    @Override
    public void readFrom(JceInput _is) {
        _is.beginRead();
        this.ret = _is.readInt(this.ret, 0, false);
        this.message = _is.readString(1, false);
        // The static cache_data instance is passed to readStruct on every decode and is shared by
        // all instances of this class.
        this.data = (ShareStat) _is.readStruct(cache_data, 2, false);
        this._jce_double_precision_ = _is.endRead();
    }

    static ShareStat cache_data = new ShareStat();

    public GetShareStatRsp(int ret, String message, ShareStat data) {
        this.ret = ret;
        this.message = message;
        this.data = data;
    }
}
