/*
 * Query request with a header and an array of stock identifiers, written and read under tags 1 and
 * 2.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SQueryNineIndexReq extends JceStruct {

    /**
     * Prototypes for read, a default HeaderInfo and a one-element HStockUnique array, set in the
     * static block and used to indicate the struct type and the array's element type.
     */
    static HeaderInfo cacheStHeader;
    static HStockUnique[] cacheVStock;

    public HeaderInfo stHeader = null;

    public HStockUnique[] vStock = null;

    public SQueryNineIndexReq() {
    }

    public SQueryNineIndexReq(HeaderInfo stHeader, HStockUnique[] vStock) {
        this.stHeader = stHeader;
        this.vStock = vStock;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // Either field may be null; a null field is omitted from the output rather than written as
        // empty.
        if (null != stHeader) {
            _os.write(stHeader, 1);
        }
        if (null != vStock) {
            _os.write(vStock, 2);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        stHeader = _is.read(cacheStHeader, 1, false);
        vStock = _is.read(cacheVStock, 2, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    static {
        cacheStHeader = new HeaderInfo();
        cacheVStock = new HStockUnique[1];
        cacheVStock[0] = new HStockUnique();
    }
}
