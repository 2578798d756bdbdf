/*
 * Record describing one stock entry (code, platform, group, market, priority, position, status,
 * three timestamps and a price), encoded as tags 0 to 10 in field order. writeTo and readFrom walk
 * the same tags in the same order with matching types: strings, ints, a short for status, longs
 * for the times and a double for price. Only scode at tag 0 is required on read; the other ten
 * tags are optional. UPSReq decodes arrays of this type through a prototype instance.
 */
package com.velrodor.taf.protocol.PStock;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class MyStock extends JceStruct {
    public String scode;
    public String platform;
    public int groupid;
    public int marketid;
    public int priority;
    public String position;
    public short status;
    public long deletetime;
    public long updatetime;
    public long createtime;
    public double price;

    public MyStock() {
        this.scode = "";
        this.platform = "";
        this.groupid = 0;
        this.marketid = 0;
        this.priority = 0;
        this.position = "";
        this.status = 0;
        this.deletetime = 0L;
        this.updatetime = 0L;
        this.createtime = 0L;
        this.price = 0.0;
    }

    @Override
    public void writeTo(final JceOutput jceOutputStream) {
        jceOutputStream.startWrite(this._jce_double_precision_);
        // scode goes out with no null guard, matching its required flag in readFrom, while
        // platform and position are skipped when null.
        jceOutputStream.writeString(this.scode, 0);
        if (this.platform != null) {
            jceOutputStream.writeString(this.platform, 1);
        }
        jceOutputStream.writeInt(this.groupid, 2);
        jceOutputStream.writeInt(this.marketid, 3);
        jceOutputStream.writeInt(this.priority, 4);
        if (this.position != null) {
            jceOutputStream.writeString(this.position, 5);
        }
        // status is written with writeShort and read back with readShort at tag 6; change the
        // pair's type together when changing either.
        jceOutputStream.writeShort(this.status, 6);
        jceOutputStream.writeLong(this.deletetime, 7);
        jceOutputStream.writeLong(this.updatetime, 8);
        jceOutputStream.writeLong(this.createtime, 9);
        jceOutputStream.writeDouble(this.price, 10);
        jceOutputStream.endWrite();
    }

    @Override
    public void readFrom(final JceInput jceInputStream) {
        jceInputStream.startRead();
        this.scode = jceInputStream.readString(0, true);
        this.platform = jceInputStream.readString(1, false);
        this.groupid = jceInputStream.readInt(this.groupid, 2, false);
        this.marketid = jceInputStream.readInt(this.marketid, 3, false);
        this.priority = jceInputStream.readInt(this.priority, 4, false);
        this.position = jceInputStream.readString(5, false);
        // Each numeric read passes the field's current value as its fallback, so on a fresh
        // MyStock any absent tag from 2 to 10 reads back as 0, 0L or 0.0.
        this.status = jceInputStream.readShort(this.status, 6, false);
        this.deletetime = jceInputStream.readLong(this.deletetime, 7, false);
        this.updatetime = jceInputStream.readLong(this.updatetime, 8, false);
        this.createtime = jceInputStream.readLong(this.createtime, 9, false);
        this.price = jceInputStream.readDouble(this.price, 10, false);
        this._jce_double_precision_ = jceInputStream.endRead();
    }

    @Override
    public void display(final StringBuilder sb, final int n) {
    }

    /**
     * All eleven arguments replace the defaults in order; with platform or position null, writeTo
     * omits tag 1 or 5, while scode reaches writeString unguarded.
     */
    public MyStock(final String scode, final String platform, final int groupid, final int marketid, final int priority, final String position, final short status, final long deletetime, final long updatetime, final long createtime, final double price) {
        this.scode = "";
        this.platform = "";
        this.groupid = 0;
        this.marketid = 0;
        this.priority = 0;
        this.position = "";
        this.status = 0;
        this.deletetime = 0L;
        this.updatetime = 0L;
        this.createtime = 0L;
        this.price = 0.0;
        this.scode = scode;
        this.platform = platform;
        this.groupid = groupid;
        this.marketid = marketid;
        this.priority = priority;
        this.position = position;
        this.status = status;
        this.deletetime = deletetime;
        this.updatetime = updatetime;
        this.createtime = createtime;
        this.price = price;
    }
}
