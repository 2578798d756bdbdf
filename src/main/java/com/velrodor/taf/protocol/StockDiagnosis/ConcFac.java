/*
 * Carries a trade date, an int rating, a double score and three further strings, all read as
 * optional tags 0 to 5. writeTo writes star and score every time because they are primitives, and
 * writes each of the four strings only when it is non-null.
 */
package com.velrodor.taf.protocol.StockDiagnosis;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;

/**
 * 概念因子
 */
public final class ConcFac extends JceStruct {
    /**
     * 交易日期
     */
    public String trdDate;

    /**
     * 评级
     */
    public int star;

    /**
     * 综合得分
     */
    public double score;

    public String mqSumMac;

    public String hqMac;

    public String hotMac;

    /**
     * All strings default to empty and both numbers to 0, so a default instance encodes all six
     * tags.
     */
    public ConcFac() {
        trdDate = "";
        star = 0;
        score = 0;
        mqSumMac = "";
        hqMac = "";
        hotMac = "";
    }

    @Override
    public void display(StringBuilder bs, int l) {
    }

    @Override
    public void readFrom(JceInput ji) {
        ji.beginRead();
        trdDate = ji.readString(0, false);
        // Each numeric read passes the field's current value as its fallback argument.
        star = ji.readInt(star, 1, false);
        score = ji.readDouble(score, 2, false);
        mqSumMac = ji.readString(3, false);
        hqMac = ji.readString(4, false);
        hotMac = ji.readString(5, false);
        _jce_double_precision_ = ji.endRead();
    }

    @Override
    public void writeTo(JceOutput jo) {
        jo.beginWrite(_jce_double_precision_);
        if (null != trdDate) {
            jo.writeString(trdDate, 0);
        }
        jo.writeInt(star, 1);
        jo.writeDouble(score, 2);
        if (null != mqSumMac) {
            jo.writeString(mqSumMac, 3);
        }
        if (null != hqMac) {
            jo.writeString(hqMac, 4);
        }
        if (null != hotMac) {
            jo.writeString(hotMac, 5);
        }
        jo.endWrite();
    }

    /**
     * Stores the arguments unchanged; null strings are allowed, and writeTo then leaves them out.
     */
    public ConcFac(String trdDate, int star, double score, String mqSumMac, String hqMac, String hotMac) {
        this.trdDate = trdDate;
        this.star = star;
        this.score = score;
        this.mqSumMac = mqSumMac;
        this.hqMac = hqMac;
        this.hotMac = hotMac;
    }
}
