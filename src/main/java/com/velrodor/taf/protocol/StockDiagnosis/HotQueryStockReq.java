/*
 * Wraps a single HotQueryStock as a nested struct at tag 0; writeTo skips it when stock is null,
 * and readFrom reads it back as optional using the static cache_stock instance as its type
 * template.
 */
package com.velrodor.taf.protocol.StockDiagnosis;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HotQueryStockReq extends JceStruct {
    public HotQueryStock stock = null;

    public HotQueryStockReq() {
    }

    public HotQueryStockReq(HotQueryStock stock) {
        this.stock = stock;
    }

    @Override
    public void writeTo(JceOutput jceOutputStream) {
        jceOutputStream.beginWrite(_jce_double_precision_);
        if (null != stock) {
            jceOutputStream.writeStruct(stock, 0);
        }
        jceOutputStream.endWrite();
    }

    @Override
    public void display(StringBuilder stringBuilder, int level) {

    }

    @Override
    public void readFrom(JceInput jceInputStream) {
        jceInputStream.beginRead();
        // The cast narrows readStruct's result to HotQueryStock, which holds as long as
        // cache_stock stays a HotQueryStock.
        this.stock = (HotQueryStock) jceInputStream.readStruct(cache_stock, 0, false);
        _jce_double_precision_ = jceInputStream.endRead();
    }

    static HotQueryStock cache_stock = new HotQueryStock();


}
