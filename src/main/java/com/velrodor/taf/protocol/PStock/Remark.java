/*
 * One remark record: id, text, creation and update times, user name, market id, stock code and a
 * deleted marker, encoded as tags 0 to 7. Every tag is optional on read and every string is
 * written only when non-null. GetRemarkByScodesRsp decodes arrays of this type through a static
 * prototype built with the no-argument constructor.
 */
package com.velrodor.taf.protocol.PStock;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class Remark extends JceStruct {
    public String remarkid;
    public String remarkInfo;
    public long createtime;
    public long updatetime;
    public String username;
    public int marketid;
    public String scode;
    public int deleted;

    public Remark() {
        this.remarkid = "";
        this.remarkInfo = "";
        this.createtime = 0L;
        this.updatetime = 0L;
        this.username = "";
        this.marketid = 0;
        this.scode = "";
        this.deleted = 0;
    }

    @Override
    public void writeTo(final JceOutput jceOutputStream) {
        jceOutputStream.startWrite(this._jce_double_precision_);
        // Null strings are left out; the four primitives at tags 2, 3, 5 and 7 are always written,
        // so a Remark with all-null strings still encodes those four tags.
        if (this.remarkid != null) {
            jceOutputStream.writeString(this.remarkid, 0);
        }
        if (this.remarkInfo != null) {
            jceOutputStream.writeString(this.remarkInfo, 1);
        }
        jceOutputStream.writeLong(this.createtime, 2);
        jceOutputStream.writeLong(this.updatetime, 3);
        if (this.username != null) {
            jceOutputStream.writeString(this.username, 4);
        }
        jceOutputStream.writeInt(this.marketid, 5);
        if (this.scode != null) {
            jceOutputStream.writeString(this.scode, 6);
        }
        jceOutputStream.writeInt(this.deleted, 7);
        jceOutputStream.endWrite();
    }

    @Override
    public void readFrom(final JceInput jceInputStream) {
        jceInputStream.startRead();
        // readString takes no fallback argument, unlike the numeric reads, so each string field is
        // replaced by whatever JceInput returns rather than keeping its prior value.
        this.remarkid = jceInputStream.readString(0, false);
        this.remarkInfo = jceInputStream.readString(1, false);
        this.createtime = jceInputStream.readLong(this.createtime, 2, false);
        this.updatetime = jceInputStream.readLong(this.updatetime, 3, false);
        this.username = jceInputStream.readString(4, false);
        this.marketid = jceInputStream.readInt(this.marketid, 5, false);
        this.scode = jceInputStream.readString(6, false);
        this.deleted = jceInputStream.readInt(this.deleted, 7, false);
        this._jce_double_precision_ = jceInputStream.endRead();
    }

    @Override
    public void display(final StringBuilder sb, final int n) {
    }

    /**
     * Arguments overwrite the defaults in declaration order, and the fields keep the references
     * passed in, null strings included.
     */
    public Remark(final String remarkid, final String remarkInfo, final long createtime, final long updatetime, final String username, final int marketid, final String scode, final int deleted) {
        this.remarkid = "";
        this.remarkInfo = "";
        this.createtime = 0L;
        this.updatetime = 0L;
        this.username = "";
        this.marketid = 0;
        this.scode = "";
        this.deleted = 0;
        this.remarkid = remarkid;
        this.remarkInfo = remarkInfo;
        this.createtime = createtime;
        this.updatetime = updatetime;
        this.username = username;
        this.marketid = marketid;
        this.scode = scode;
        this.deleted = deleted;
    }
}
