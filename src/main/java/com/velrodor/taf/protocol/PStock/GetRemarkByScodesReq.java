/*
 * Request message carrying an access token, a list of Scode entries and two numeric options,
 * encoded as numbered tags 0 to 3 through JceOutput and decoded through JceInput. writeTo and
 * readFrom must agree on each tag number and its type. readFrom fills each field from its tag,
 * using the static one-element prototype array to decode the Scode list.
 */
package com.velrodor.taf.protocol.PStock;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetRemarkByScodesReq extends JceStruct {
    public String accessToken;
    public Scode[] scodes;
    public int detail;
    public long startTime;
    /**
     * Prototype array handed to readArray for tag 2's neighbour, tag 1: its single Scode element,
     * created in the static block, tells the reader what element type to build. It is shared by
     * all instances.
     */
    static Scode[] cache_scodes = new Scode[1];

    public GetRemarkByScodesReq() {
        this.accessToken = "";
        this.scodes = null;
        this.detail = 0;
        this.startTime = 0L;
    }

    @Override
    public void writeTo(final JceOutput jceOutputStream) {
        jceOutputStream.startWrite(this._jce_double_precision_);
        jceOutputStream.writeString(this.accessToken, 0);
        // A null scodes list leaves tag 1 out of the output entirely, which readFrom accepts
        // because it reads tag 1 with the optional flag.
        if (this.scodes != null) {
            jceOutputStream.writeArray(this.scodes, 1);
        }
        jceOutputStream.writeInt(this.detail, 2);
        jceOutputStream.writeLong(this.startTime, 3);
        jceOutputStream.endWrite();
    }

    @Override
    public void readFrom(final JceInput jceInputStream) {
        jceInputStream.startRead();
        // Only tag 0 is read with the required flag set; tags 1 to 3 are optional, and the numeric
        // reads pass the current field value in as their fallback.
        this.accessToken = jceInputStream.readString(0, true);
        this.scodes = jceInputStream.readArray(GetRemarkByScodesReq.cache_scodes, 1, false);
        this.detail = jceInputStream.readInt(this.detail, 2, false);
        this.startTime = jceInputStream.readLong(this.startTime, 3, false);
        this._jce_double_precision_ = jceInputStream.endRead();
    }

    @Override
    public void display(final StringBuilder sb, final int n) {
    }

    public GetRemarkByScodesReq(final String accessToken, final Scode[] scodes, final int detail, final long startTime) {
        this.accessToken = "";
        this.scodes = null;
        this.detail = 0;
        this.startTime = 0L;
        this.accessToken = accessToken;
        this.scodes = scodes;
        this.detail = detail;
        this.startTime = startTime;
    }

    static {
        GetRemarkByScodesReq.cache_scodes[0] = new Scode();
    }
}
