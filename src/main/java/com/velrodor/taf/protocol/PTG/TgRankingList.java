/*
 * Holds a count, a status and an array of TgDetail records, mapped to Jce tags 0, 1 and 2 in both
 * writeTo and readFrom. The two ints are always written; the array is written only when non-null.
 */
package com.velrodor.taf.protocol.PTG;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class TgRankingList extends JceStruct {
    /**
     * One-element template handed to readStructArray, so the reader is given a TgDetail instance
     * for the element type of tag 2.
     */
    static TgDetail[] cache_tgDetail;
    public int total = 0;
    public int status = 0;
    public TgDetail[] tgDetail = null;

    static {
        cache_tgDetail = new TgDetail[1];
        TgDetail detail = new TgDetail();
        cache_tgDetail[0] = detail;
    }

    public TgRankingList() {
    }

    public TgRankingList(int total, int status, TgDetail[] tgDetail) {
        this.total = total;
        this.status = status;
        this.tgDetail = tgDetail;
    }

    @Override
    public void writeTo(JceOutput output) {
        output.startWrite(this._jce_double_precision_);
        output.writeInt(this.total, 0);
        output.writeInt(this.status, 1);
        // With tgDetail null, only tags 0 and 1 are emitted. For example, a default instance
        // writes total 0 and status 0 and nothing else.
        if (null != this.tgDetail) {
            output.writeArray(this.tgDetail, 2);
        }
        output.endWrite();
    }

    @Override
    public void display(StringBuilder display, int level) {
    }

    @Override
    public void readFrom(JceInput jis) {
        jis.startRead();
        this.total = jis.readInt(this.total, 0, false);
        this.status = jis.readInt(this.status, 1, false);
        this.tgDetail = jis.readStructArray(cache_tgDetail, 2, false);
        this._jce_double_precision_ = jis.endRead();
    }
}
