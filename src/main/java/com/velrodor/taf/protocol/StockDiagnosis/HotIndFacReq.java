/*
 * Holds a request of a string stockCode at tag 0 and an int market at tag 1, written by writeTo
 * and read back by readFrom. Both tags are read with the required flag set, so readFrom expects
 * each one in the input.
 */
package com.velrodor.taf.protocol.StockDiagnosis;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HotIndFacReq extends JceStruct {
    public String stockCode = "";
    public int market = 0;

    public HotIndFacReq() {
    }

    public HotIndFacReq(String stockCode, int market) {
        this.stockCode = stockCode;
        this.market = market;
    }

    @Override
    public void writeTo(JceOutput jceOutputStream) {
        jceOutputStream.beginWrite(_jce_double_precision_);
        jceOutputStream.writeString(stockCode, 0);
        jceOutputStream.writeInt(market, 1);
        jceOutputStream.endWrite();
    }

    @Override
    public void display(StringBuilder stringBuilder, int level) {

    }

    @Override
    public void readFrom(JceInput jceInputStream) {
        jceInputStream.beginRead();
        this.stockCode = jceInputStream.readString(0, true);
        // The current market value is passed as the default argument even though the tag is read
        // as required.
        this.market = jceInputStream.readInt(this.market, 1, true);
        _jce_double_precision_ = jceInputStream.endRead();
    }

}
