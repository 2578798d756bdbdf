/*
 * Response message for the remark lookup: a result code, a message, an array of Remark records and
 * a time value, encoded as tags 0 to 3. Every tag is read as optional, so a stream holding only
 * some tags still decodes. The remarks array is decoded through the static one-element Remark
 * prototype filled in the static block.
 */
package com.velrodor.taf.protocol.PStock;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetRemarkByScodesRsp extends JceStruct {
    public int code;
    public String msg;
    public Remark[] remarks;
    public long time;
    static int cache_code;
    /**
     * Element prototype handed to readArray for tag 2; the static initializer sets it to a fresh
     * Remark before any instance can call readFrom.
     */
    static Remark[] cache_remarks = new Remark[1];

    public GetRemarkByScodesRsp() {
        this.code = 0;
        this.msg = "";
        this.remarks = null;
        this.time = 0L;
    }

    @Override
    public void writeTo(final JceOutput jceOutputStream) {
        jceOutputStream.startWrite(this._jce_double_precision_);
        jceOutputStream.writeInt(this.code, 0);
        // A null msg or remarks is skipped rather than written, so that tag is absent from the
        // output; code and time are primitives and are always written.
        if (this.msg != null) {
            jceOutputStream.writeString(this.msg, 1);
        }
        if (this.remarks != null) {
            jceOutputStream.writeArray(this.remarks, 2);
        }
        jceOutputStream.writeLong(this.time, 3);
        jceOutputStream.endWrite();
    }

    @Override
    public void readFrom(final JceInput jceInputStream) {
        jceInputStream.startRead();
        this.code = jceInputStream.readInt(this.code, 0, false);
        this.msg = jceInputStream.readString(1, false);
        this.remarks = jceInputStream.readArray(GetRemarkByScodesRsp.cache_remarks, 2, false);
        this.time = jceInputStream.readLong(this.time, 3, false);
        // The value endRead returns is kept in the inherited field, and the next writeTo passes it
        // back to startWrite.
        this._jce_double_precision_ = jceInputStream.endRead();
    }

    @Override
    public void display(final StringBuilder sb, final int n) {
    }

    public GetRemarkByScodesRsp(final int code, final String msg, final Remark[] remarks, final long time) {
        this.code = 0;
        this.msg = "";
        this.remarks = null;
        this.time = 0L;
        this.code = code;
        this.msg = msg;
        this.remarks = remarks;
        this.time = time;
    }

    static {
        GetRemarkByScodesRsp.cache_remarks[0] = new Remark();
    }
}
