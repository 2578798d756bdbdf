/*
 * Request that sends a stock list update: an access token, an inc flag, a version string, an array
 * of MyStockGroup entries and an array of MyStock records, plus two client strings, as tags 0 to
 * 6. Token and flag are required on read and always written. The other five tags are optional and
 * written only when non-null. Both arrays decode through static one-element prototype arrays that
 * the static block fills.
 */
package com.velrodor.taf.protocol.PStock;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class UPSReq extends JceStruct {
    public String accessToken;
    public boolean inc;
    public String version;
    public MyStockGroup[] groupItems;
    public MyStock[] items;
    public String sXua;
    public String sGuid;
    static MyStockGroup[] cache_groupItems = new MyStockGroup[1];
    /**
     * Declared without an initializer; the static block allocates and fills it, and class
     * initialization completes before any instance exists, so readFrom sees a populated prototype.
     */
    static MyStock[] cache_items;

    public UPSReq() {
        this.accessToken = "";
        // inc defaults to true, not false, so a no-argument UPSReq encodes true at tag 1 unless
        // the caller changes it.
        this.inc = true;
        this.version = "";
        this.groupItems = null;
        this.items = null;
        this.sXua = "";
        this.sGuid = "";
    }

    @Override
    public void writeTo(final JceOutput jceOutputStream) {
        jceOutputStream.startWrite(this._jce_double_precision_);
        jceOutputStream.writeString(this.accessToken, 0);
        jceOutputStream.writeBoolean(this.inc, 1);
        if (this.version != null) {
            jceOutputStream.writeString(this.version, 2);
        }
        if (this.groupItems != null) {
            jceOutputStream.writeArray(this.groupItems, 3);
        }
        if (this.items != null) {
            jceOutputStream.writeArray(this.items, 4);
        }
        if (this.sXua != null) {
            jceOutputStream.writeString(this.sXua, 5);
        }
        if (this.sGuid != null) {
            jceOutputStream.writeString(this.sGuid, 6);
        }
        jceOutputStream.endWrite();
    }

    @Override
    public void readFrom(final JceInput jceInputStream) {
        jceInputStream.startRead();
        this.accessToken = jceInputStream.readString(0, true);
        // inc passes its current value as the fallback even though the tag is read as required.
        this.inc = jceInputStream.readBoolean(this.inc, 1, true);
        this.version = jceInputStream.readString(2, false);
        this.groupItems = jceInputStream.readArray(UPSReq.cache_groupItems, 3, false);
        this.items = jceInputStream.readArray(UPSReq.cache_items, 4, false);
        this.sXua = jceInputStream.readString(5, false);
        this.sGuid = jceInputStream.readString(6, false);
        this._jce_double_precision_ = jceInputStream.endRead();
    }

    @Override
    public void display(final StringBuilder sb, final int n) {
    }

    /**
     * The true default for inc is overwritten by the argument, so new UPSReq(t, false, ...)
     * encodes false at tag 1.
     */
    public UPSReq(final String accessToken, final boolean inc, final String version, final MyStockGroup[] groupItems, final MyStock[] items, final String sXua, final String sGuid) {
        this.accessToken = "";
        this.inc = true;
        this.version = "";
        this.groupItems = null;
        this.items = null;
        this.sXua = "";
        this.sGuid = "";
        this.accessToken = accessToken;
        this.inc = inc;
        this.version = version;
        this.groupItems = groupItems;
        this.items = items;
        this.sXua = sXua;
        this.sGuid = sGuid;
    }

    static {
        // Both prototypes are set here, items only after its array is created; readArray uses the
        // single element of each to know what element type to decode.
        UPSReq.cache_groupItems[0] = new MyStockGroup();
        UPSReq.cache_items = new MyStock[1];
        UPSReq.cache_items[0] = new MyStock();
    }
}
