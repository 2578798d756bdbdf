/*
 * Bundles a MobileLoginReq and an OpenInfo as nested structs at tags 1 and 2; no field uses tag 0.
 * Both are read with the flag false and written only when non-null, so an instance from the no-arg
 * constructor writes no tags.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class MobileLoginAndBindReq extends JceStruct {
    /**
     * Static templates handed to readStruct, shared by all instances. Each result is cast to the
     * field's own type, so each template must match that type.
     */
    static MobileLoginReq cache_req = new MobileLoginReq();
    static OpenInfo cache_stOpenInfo = new OpenInfo();
    public MobileLoginReq req = null;
    public OpenInfo stOpenInfo = null;

    public MobileLoginAndBindReq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput jceInputStream) {
        jceInputStream.beginRead();
        this.req = (MobileLoginReq) jceInputStream.readStruct(cache_req, 1, false);
        this.stOpenInfo = (OpenInfo) jceInputStream.readStruct(cache_stOpenInfo, 2, false);
        this._jce_double_precision_ = jceInputStream.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput jceOutputStream) {
        jceOutputStream.setDoublePrecision(this._jce_double_precision_);
        if (this.req != null) {
            jceOutputStream.writeStruct(this.req, 1);
        }
        if (this.stOpenInfo != null) {
            jceOutputStream.writeStruct(this.stOpenInfo, 2);
        }
        jceOutputStream.finishWrite();
    }

    /**
     * Either argument may be null, which leaves its tag out of writeTo's output.
     */
    public MobileLoginAndBindReq(MobileLoginReq req, OpenInfo stOpenInfo) {
        this.req = req;
        this.stOpenInfo = stOpenInfo;
    }
}
