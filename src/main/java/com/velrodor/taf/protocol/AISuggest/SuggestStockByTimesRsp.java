/*
 * Response struct holding a result code, a message and an optional array of SuggestListStock
 * entries at tags 0, 1 and 2. writeTo always writes the first two, which matches readFrom where
 * both are required. The array is sent only when it is non-null.
 */
package com.velrodor.taf.protocol.AISuggest;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SuggestStockByTimesRsp extends JceStruct {
    /**
     * Static and shared by all instances. It is filled once in the static block below, before any
     * readFrom on this class can run.
     */
    static SuggestListStock[] cache_vStock;
    public int iRet = 0;
    public String iMsg = "";
    public SuggestListStock[] vStock = null;

    static {
        // prototype element telling the decoder the array's element type
        cache_vStock = new SuggestListStock[1];
        cache_vStock[0] = new SuggestListStock();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.startRead();
        this.iRet = jceInputStream.read(this.iRet, 0, true);
        this.iMsg = jceInputStream.readString(1, true);
        // vStock starts null in both its field initializer and the default constructor, so callers
        // cannot assume an array is present.
        this.vStock = jceInputStream.read(cache_vStock, 2, false);
        this._jce_double_precision_ = jceInputStream.isDoublePrecision();
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.setDoublePrecision(this._jce_double_precision_);
        jceOutputStream.write(this.iRet, 0);
        jceOutputStream.write(this.iMsg, 1);
        if (this.vStock != null) {
            jceOutputStream.write((Object[]) this.vStock, 2);
        }
        jceOutputStream.finishWrite();
    }

    @Override // com.velrodor.taf.wup.jce.JceStruct
    public void display(StringBuilder sb, int i) {
    }

    public SuggestStockByTimesRsp() {
        this.iRet = 0;
        this.iMsg = "";
        this.vStock = null;
    }

    public SuggestStockByTimesRsp(int iRet, String iMsg, SuggestListStock[] vStock) {
        this.iRet = iRet;
        this.iMsg = iMsg;
        this.vStock = vStock;
    }
}
