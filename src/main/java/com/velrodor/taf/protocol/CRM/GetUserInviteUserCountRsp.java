/*
 * Response for the invite-count request: an int code at tag 0, a message at tag 1 and a
 * GetUserInviteUserCountData struct at tag 2. All three are read with the flag false. writeTo
 * always writes the code but skips the message and the data when they are null.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetUserInviteUserCountRsp extends JceStruct {
    /**
     * Shared static template handed to readStruct for tag 2; the result is cast back to
     * GetUserInviteUserCountData.
     */
    static GetUserInviteUserCountData cache_data = new GetUserInviteUserCountData();
    public int ret = 0;
    public String message = "";
    public GetUserInviteUserCountData data = null;

    public GetUserInviteUserCountRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput jceInputStream) {
        jceInputStream.beginRead();
        this.ret = jceInputStream.readInt(this.ret, 0, false);
        this.message = jceInputStream.readString(1, false);
        this.data = (GetUserInviteUserCountData) jceInputStream.readStruct(cache_data, 2, false);
        this._jce_double_precision_ = jceInputStream.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput jceOutputStream) {
        jceOutputStream.setDoublePrecision(this._jce_double_precision_);
        jceOutputStream.writeInt(this.ret, 0);
        if (this.message != null) {
            jceOutputStream.writeString(this.message, 1);
        }
        if (this.data != null) {
            jceOutputStream.writeStruct(this.data, 2);
        }
        jceOutputStream.finishWrite();
    }

    public GetUserInviteUserCountRsp(int ret, String message, GetUserInviteUserCountData data) {
        this.ret = ret;
        this.message = message;
        // A null data argument means writeTo emits only tags 0 and 1, or tag 0 alone if message is
        // also null.
        this.data = data;
    }
}
