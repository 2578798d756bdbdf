/*
 * Holds one record of a string market, a string stockCode and an int queryTimes under tags 0, 1
 * and 2, encoded by writeTo and decoded by readFrom. market is a string here, while the other
 * request structs shown carry market as an int, so the two layouts cannot be swapped.
 */
package com.velrodor.taf.protocol.StockDiagnosis;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HotQueryStock extends JceStruct {
    public String market = "";
    public String stockCode = "";
    public int queryTimes = 0;

    public HotQueryStock() {
    }

    public HotQueryStock(String market, String stockCode, int queryTimes) {
        this.market = market;
        this.stockCode = stockCode;
        this.queryTimes = queryTimes;
    }

    @Override
    public void writeTo(JceOutput jceOutputStream) {
        jceOutputStream.beginWrite(_jce_double_precision_);
        if (null != market) {
            jceOutputStream.writeString(market, 0);
        }
        if (null != stockCode) {
            jceOutputStream.writeString(stockCode, 1);
        }
        jceOutputStream.writeInt(queryTimes, 2);
        jceOutputStream.endWrite();
    }

    @Override
    public void display(StringBuilder stringBuilder, int level) {

    }

    @Override
    public void readFrom(JceInput jceInputStream) {
        jceInputStream.beginRead();
        this.market = jceInputStream.readString(0, false);
        this.stockCode = jceInputStream.readString(1, false);
        // All three tags are optional; a missing tag 2 leaves queryTimes at its current value, 0
        // on a fresh instance.
        this.queryTimes = jceInputStream.readInt(this.queryTimes, 2, false);
        _jce_double_precision_ = jceInputStream.endRead();
    }

}
