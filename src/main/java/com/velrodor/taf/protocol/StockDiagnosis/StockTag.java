/*
 * Holds a date string at required tag 0, three optional string arrays at tags 1 to 3 and an
 * optional string at tag 4, and converts them to and from the tagged stream. Each array is read
 * through its own static one-element template and written with writeArray only when it is
 * non-null. An array left null by the no-arg constructor therefore does not appear in the output
 * at all.
 */
package com.velrodor.taf.protocol.StockDiagnosis;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;

public final class StockTag extends JceStruct {
    /**
     * Each of the three caches is a one-element array holding empty text. They are static, shared
     * by every instance, and passed only as templates to readStringArray.
     */
    static String[] cache_basicAttr;
    static String[] cache_eventHq;
    static String[] cache_eventFin;
    public String trdDate;
    public String[] basicAttr;
    public String[] eventHq;
    public String[] eventFin;
    public String scale;

    static {
        cache_basicAttr = new String[1];
        cache_basicAttr[0] = "";
        cache_eventHq = new String[1];
        cache_eventHq[0] = "";
        cache_eventFin = new String[1];
        cache_eventFin[0] = "";
    }

    public StockTag() {
        this.trdDate = "";
        this.basicAttr = null;
        this.eventHq = null;
        this.eventFin = null;
        this.scale = "";
    }

    @Override
    public void display(StringBuilder builder, int level) {
    }

    @Override
    public void readFrom(JceInput input) {
        input.startRead();
        // trdDate is the one required tag; the remaining four are read with the required flag set
        // to false.
        this.trdDate = input.readString(0, true);
        this.basicAttr = input.readStringArray(cache_basicAttr, 1, false);
        this.eventHq = input.readStringArray(cache_eventHq, 2, false);
        this.eventFin = input.readStringArray(cache_eventFin, 3, false);
        this.scale = input.readString(4, false);
        this._jce_double_precision_ = input.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput output) {
        output.setDoublePrecision(this._jce_double_precision_);
        // trdDate is written without a null check, unlike tags 1 to 4, which are each skipped when
        // null.
        output.writeString(this.trdDate, 0);
        if (this.basicAttr != null) {
            output.writeArray(this.basicAttr, 1);
        }

        if (this.eventHq != null) {
            output.writeArray(this.eventHq, 2);
        }

        if (this.eventFin != null) {
            output.writeArray(this.eventFin, 3);
        }

        if (this.scale != null) {
            output.writeString(this.scale, 4);
        }

        output.endWrite();
    }

    public StockTag(String trdDate, String[] basicAttr, String[] eventHq, String[] eventFin, String scale) {
        this.trdDate = trdDate;
        this.basicAttr = basicAttr;
        this.eventHq = eventHq;
        this.eventFin = eventFin;
        this.scale = scale;
    }
}
