/*
 * Holds one record of a string trdDate, an int star, a double score and six further strings at
 * tags 0 to 8, encoded by writeTo and decoded by readFrom in tag order. No tag is read as
 * required, so readFrom is not strict about which of them the input carries. The two numeric
 * fields are always written, and each string is written only when non-null.
 */
package com.velrodor.taf.protocol.StockDiagnosis;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class MainTrendFac extends JceStruct {
    public String trdDate = "";
    public int star = 0;
    public double score = 0.0;
    public String mainTrendSumMac = "";
    public String mainBtmMac = "";
    public String hldNumMac = "";
    public String orgHoldMac = "";
    public String orgHoldChgMac = "";
    public String mainTrendSumMacPc = "";

    @Override
    public void writeTo(JceOutput jceOutputStream) {
        jceOutputStream.beginWrite(_jce_double_precision_);
        if (null != trdDate) {
            jceOutputStream.writeString(trdDate, 0);
        }
        // star and score are primitives, so tags 1 and 2 appear in every encoding, even when they
        // hold 0 and 0.0.
        jceOutputStream.writeInt(star, 1);
        jceOutputStream.writeDouble(score, 2);
        if (null != mainTrendSumMac) {
            jceOutputStream.writeString(mainTrendSumMac, 3);
        }
        if (null != mainBtmMac) {
            jceOutputStream.writeString(mainBtmMac, 4);
        }
        if (null != hldNumMac) {
            jceOutputStream.writeString(hldNumMac, 5);
        }
        if (null != orgHoldMac) {
            jceOutputStream.writeString(orgHoldMac, 6);
        }
        if (null != orgHoldChgMac) {
            jceOutputStream.writeString(orgHoldChgMac, 7);
        }
        if (null != mainTrendSumMacPc) {
            jceOutputStream.writeString(mainTrendSumMacPc, 8);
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
        // Passing the current values as defaults means a missing tag 1 or 2 leaves star or score
        // unchanged, 0 and 0.0 on a fresh instance.
        this.star = jceInputStream.readInt(this.star, 1, false);
        this.score = jceInputStream.readDouble(this.score, 2, false);
        this.mainTrendSumMac = jceInputStream.readString(3, false);
        this.mainBtmMac = jceInputStream.readString(4, false);
        this.hldNumMac = jceInputStream.readString(5, false);
        this.orgHoldMac = jceInputStream.readString(6, false);
        this.orgHoldChgMac = jceInputStream.readString(7, false);
        // Tag 8 is the highest in use; both writeTo and readFrom must agree on every tag so
        // existing tags keep their meaning for peers.
        this.mainTrendSumMacPc = jceInputStream.readString(8, false);
        _jce_double_precision_ = jceInputStream.endRead();
    }

    public MainTrendFac() {
    }

    /**
     * Takes the nine fields in tag order, 0 through 8.
     */
    public MainTrendFac(String trdDate, int star, double score, String mainTrendSumMac, String mainBtmMac,
                        String hldNumMac, String orgHoldMac, String orgHoldChgMac, String mainTrendSumMacPc) {
        this.trdDate = trdDate;
        this.star = star;
        this.score = score;
        this.mainTrendSumMac = mainTrendSumMac;
        this.mainBtmMac = mainBtmMac;
        this.hldNumMac = hldNumMac;
        this.orgHoldMac = orgHoldMac;
        this.orgHoldChgMac = orgHoldChgMac;
        this.mainTrendSumMacPc = mainTrendSumMacPc;
    }

}
