/*
 * Encodes and decodes a request of a user name under tag 0 and a Client struct under tag 1, each
 * written only when non-null and read with the flag false.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetPayCallBackReq extends JceStruct {
    public String sUserName;

    public Client stClient;

    public GetPayCallBackReq() {
        this.sUserName = "";
        // The struct starts null while the name starts empty, so a default request writes only tag
        // 0.
        this.stClient = null;
    }

    @Override
    public void display(StringBuilder builder, int level) {}

    @Override
    public void writeTo(JceOutput _os) {
        _os.beginWrite(this._jce_double_precision_);
        if (this.sUserName != null) {
            _os.writeString(this.sUserName, 0);
        }
        if (this.stClient != null) {
            _os.writeStruct(this.stClient, 1);
        }
        _os.endWrite();
    }

    @Override
    public void readFrom(JceInput _is) {
        _is.beginRead();
        this.sUserName = _is.readString(0, false);
        // The static cache_stClient instance is passed to readStruct on every decode and is shared
        // by all instances of this class.
        this.stClient = (Client) _is.readStruct(cache_stClient, 1, false);
        this._jce_double_precision_ = _is.endRead();
    }

    static Client cache_stClient = new Client();

    public GetPayCallBackReq(String sUserName, Client stClient) {
        this.sUserName = sUserName;
        this.stClient = stClient;
    }
}
