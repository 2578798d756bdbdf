/*
 * Response struct for a stock list: a status int (tag 0), a version string (tag 1), an array of
 * MyStock (tag 2) and an array of MyStockGroup (tag 3). Its layout and code match UPSRsp tag for
 * tag.
 */
package com.velrodor.taf.protocol.PStock;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GPSRsp extends JceStruct {
    /**
     * Static one-element arrays are passed to readArray for tags 2 and 3 and are shared by all
     * instances.
     */
    static MyStock[] cache_items = new MyStock[]{new MyStock()};
    static MyStockGroup[] cache_groupItems = new MyStockGroup[]{new MyStockGroup()};

    public int statusCode = 0;
    public String version = "";
    public MyStock[] items = null;
    public MyStockGroup[] groupItems = null;

    public GPSRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        statusCode = is.readInt(statusCode, 0, false);
        version = is.readString(1, false);
        items = is.readArray(cache_items, 2, false);
        groupItems = is.readArray(cache_groupItems, 3, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // statusCode is always written, even when 0.
        os.writeInt(statusCode, 0);
        if (version != null) {
            os.writeString(version, 1);
        }
        // A null array is skipped, so a reader sees the tag as absent; an empty array is still
        // written.
        if (items != null) {
            os.writeArray(items, 2);
        }
        if (groupItems != null) {
            os.writeArray(groupItems, 3);
        }
        os.endWrite();
    }
}
