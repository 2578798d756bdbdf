/*
 * Response struct with the same wire layout as SuggestStockByTimesRsp. The result code at tag 0
 * and the message at tag 1 are both required on read and always written. An optional
 * SuggestListStock array at tag 2 is written only when it is non-null.
 */
package com.velrodor.taf.protocol.AISuggest;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SuggestStockRsp extends JceStruct {
    /**
     * Prototype array built once in the static block. It is separate from SuggestStockByTimesRsp's
     * array but holds the same element type.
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
        // vStock is reassigned on every readFrom, so any array set earlier is replaced by what the
        // stream yields for tag 2.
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

    public SuggestStockRsp() {
        this.iRet = 0;
        this.iMsg = "";
        this.vStock = null;
    }

    public SuggestStockRsp(int iRet, String iMsg, SuggestListStock[] vStock) {
        this.iRet = iRet;
        this.iMsg = iMsg;
        this.vStock = vStock;
    }
}
