/*
 * HighScoreStock records a market, a stock code and a trade date as required JCE tags 0 to 2,
 * followed by the optional fac, highZdf and updateTime fields. Neither readFrom nor writeTo uses
 * tag 4, so highZdf sits on tag 5 and updateTime on tag 6 on both sides.
 */
package com.velrodor.taf.protocol.StockDiagnosis;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HighScoreStock extends JceStruct {

    public int market;
    public String stockCode;
    public String trdDate;
    public String fac;
    public double highZdf;
    public String updateTime;

    public HighScoreStock() {
        market = 0;
        stockCode = "";
        trdDate = "";
        fac = "";
        highZdf = 0;
        updateTime = "";
    }

    public HighScoreStock(int market, String stockCode, String trdDate, String fac, double highZdf, String updateTime) {
        this.market = market;
        this.stockCode = stockCode;
        this.trdDate = trdDate;
        this.fac = fac;
        this.highZdf = highZdf;
        this.updateTime = updateTime;
    }

    @Override
    public void readFrom(JceInput _is) {
        _is.beginRead();
        this.market = _is.readInt(this.market, 0, true);
        this.stockCode = _is.readString(1, true);
        this.trdDate = _is.readString(2, true);
        // fac and updateTime are optional strings, written only when non-null, while highZdf is a
        // primitive and is always written on tag 5.
        this.fac = _is.readString(3, false);
        this.highZdf = _is.readDouble(this.highZdf, 5, false);
        this.updateTime = _is.readString(6, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void writeTo(JceOutput _os) {
        _os.beginWrite(_jce_double_precision_);
        _os.writeInt(this.market, 0);
        // stockCode and trdDate are written without null checks; the no-arg constructor gives both
        // an empty string.
        _os.writeString(this.stockCode, 1);
        _os.writeString(this.trdDate, 2);
        if (null != this.fac) {
            _os.writeString(this.fac, 3);
        }
        _os.writeDouble(this.highZdf, 5);
        if (null != this.updateTime) {
            _os.writeString(this.updateTime, 6);
        }
        _os.endWrite();
    }
}
