/*
 * Holds one record of a string trdDate, an int star, a double score and a string mHotSumMac at
 * tags 0 to 3, with the same first three tags as MainTrendFac. writeTo always emits tags 1 and 2
 * and emits each string only when non-null, and readFrom reads all four as optional.
 */
package com.velrodor.taf.protocol.StockDiagnosis;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class MhotFac extends JceStruct {
    public String trdDate = "";
    public int star = 0;
    public double score = 0.0;
    public String mHotSumMac = "";

    @Override
    public void writeTo(JceOutput jceOutputStream) {
        jceOutputStream.beginWrite(_jce_double_precision_);
        if (null != trdDate) {
            jceOutputStream.writeString(trdDate, 0);
        }
        jceOutputStream.writeInt(star, 1);
        jceOutputStream.writeDouble(score, 2);
        if (null != mHotSumMac) {
            jceOutputStream.writeString(mHotSumMac, 3);
        }
        jceOutputStream.endWrite();
    }

    @Override
    public void display(StringBuilder stringBuilder, int level) {

    }

    @Override
    public void readFrom(JceInput jceInputStream) {
        jceInputStream.beginRead();
        this.trdDate = jceInputStream.readString(0, false);
        // The current star and score serve as defaults when tag 1 or 2 is absent, 0 and 0.0 on a
        // new instance.
        this.star = jceInputStream.readInt(this.star, 1, false);
        this.score = jceInputStream.readDouble(this.score, 2, false);
        this.mHotSumMac = jceInputStream.readString(3, false);
        _jce_double_precision_ = jceInputStream.endRead();
    }

    public MhotFac() {
    }

    public MhotFac(String trdDate, int star, double score, String mHotSumMac) {
        this.trdDate = trdDate;
        this.star = star;
        this.score = score;
        this.mHotSumMac = mHotSumMac;
    }

}
