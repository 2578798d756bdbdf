/*
 * One dated data point holding a trade date string and a double, both optional tags (0 and 1) on
 * read. writeTo skips trdDate when it is null but always writes mainBtmNet, because a primitive
 * double cannot be null.
 */
package com.velrodor.taf.protocol.StockDiagnosis;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;

/**
 * 股票诊断主力资金情况
 */
public final class Amount extends JceStruct {
    /**
     * 交易日期
     */
    public String trdDate;

    /**
     * 总体主力买入
     */
    public double mainBtmNet;

    public Amount() {
        trdDate = "";
        mainBtmNet = 0;
    }

    @Override
    public void display(StringBuilder bs, int l) {
    }

    @Override
    public void readFrom(JceInput ji) {
        ji.beginRead();
        trdDate = ji.readString(0, false);
        // The current mainBtmNet, which is 0 after the no-argument constructor, is the fallback
        // passed to readDouble.
        mainBtmNet = ji.readDouble(mainBtmNet, 1, false);
        _jce_double_precision_ = ji.endRead();
    }

    @Override
    public void writeTo(JceOutput jo) {
        jo.beginWrite(_jce_double_precision_);
        if (null != trdDate) {
            jo.writeString(trdDate, 0);
        }
        jo.writeDouble(mainBtmNet, 1);
        jo.endWrite();
    }

    public Amount(String trdDate, double mainBtmNet) {
        this.trdDate = trdDate;
        this.mainBtmNet = mainBtmNet;
    }
}
