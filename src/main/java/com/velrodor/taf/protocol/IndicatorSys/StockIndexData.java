/*
 * Indicator data for one stock: its IndexStockInfo, two int codes and a list of dated
 * StockIndexItem entries, carried at tags 0 to 3 in both directions.
 */
package com.velrodor.taf.protocol.IndicatorSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class StockIndexData extends JceStruct {
    static IndexStockInfo cache_stock = new IndexStockInfo();
    /**
     * A sample array with one default item, used only to give readArray the element type for tag
     * 3.
     */
    static StockIndexItem[] cache_vData = new StockIndexItem[]{new StockIndexItem()};

    public IndexStockInfo stock = null;
    public int eBusType = 0;
    public int mode = 0;
    public StockIndexItem[] vData = null;

    public StockIndexData() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        stock = (IndexStockInfo) is.readStruct(cache_stock, 0, false);
        eBusType = is.readInt(eBusType, 1, false);
        // readInt receives the field's current value as its first argument, which is 0 on a fresh
        // instance.
        mode = is.readInt(mode, 2, false);
        vData = is.readArray(cache_vData, 3, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (stock != null) {
            os.writeStruct(stock, 0);
        }
        // Primitive fields have no null state, so tags 1 and 2 are written every time, 0 included.
        os.writeInt(eBusType, 1);
        os.writeInt(mode, 2);
        if (vData != null) {
            os.writeArray(vData, 3);
        }
        os.endWrite();
    }
}
