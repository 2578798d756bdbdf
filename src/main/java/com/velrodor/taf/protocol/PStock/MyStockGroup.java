/*
 * Wire struct for one stock group: eight fields under tags 0 to 7, made of two ints, three strings
 * and three longs. readFrom and writeTo walk the tags in the same ascending order, and arrays of
 * this struct sit at tag 3 of GPSRsp and UPSRsp.
 */
package com.velrodor.taf.protocol.PStock;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class MyStockGroup extends JceStruct {
    public int groupid = 0;
    public String groupname = "";
    public String username = "";
    public String position = "";
    public int status = 0;
    public long deletetime = 0L;
    public long updatetime = 0L;
    public long createtime = 0L;

    public MyStockGroup() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        groupid = is.readInt(groupid, 0, false);
        groupname = is.readString(1, false);
        username = is.readString(2, false);
        position = is.readString(3, false);
        status = is.readInt(status, 4, false);
        // Each long passes its current value as the fallback, so on a fresh object an absent tag
        // leaves 0L.
        deletetime = is.readLong(deletetime, 5, false);
        updatetime = is.readLong(updatetime, 6, false);
        createtime = is.readLong(createtime, 7, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        os.writeInt(groupid, 0);
        // Only the three string fields are null-checked; the ints and longs are always written, so
        // a zero value still appears on the wire.
        if (groupname != null) {
            os.writeString(groupname, 1);
        }
        if (username != null) {
            os.writeString(username, 2);
        }
        if (position != null) {
            os.writeString(position, 3);
        }
        os.writeInt(status, 4);
        os.writeLong(deletetime, 5);
        os.writeLong(updatetime, 6);
        os.writeLong(createtime, 7);
        os.endWrite();
    }
}
