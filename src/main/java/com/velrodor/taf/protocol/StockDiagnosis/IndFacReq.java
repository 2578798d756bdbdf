/*
 * Holds a request of a string stockCode at tag 0 and an int market at tag 1; readFrom reads both
 * with the required flag set, so a peer must send each of them.
 */
package com.velrodor.taf.protocol.StockDiagnosis;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class IndFacReq extends JceStruct {
    public String stockCode = "";
    public int market = 0;

    public IndFacReq() {
    }

    public IndFacReq(String stockCode, int market) {
        this.stockCode = stockCode;
        this.market = market;
    }

    @Override
    public void writeTo(JceOutput jceOutputStream) {
        jceOutputStream.beginWrite(_jce_double_precision_);
        // Tags 0 and 1 must match what readFrom expects; renumbering either one breaks decoding
        // against existing peers.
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
        this.market = jceInputStream.readInt(this.market, 1, true);
        _jce_double_precision_ = jceInputStream.endRead();
    }

}
