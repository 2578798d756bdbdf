/*
 * Single record pairing a user name and stock code with two int values, marketid and score,
 * serialized as tags 0 to 3. All four tags are optional on read, and the two strings are written
 * only when non-null.
 */
package com.velrodor.taf.protocol.PStock;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HotStock extends JceStruct {
    public String username;
    public String scode;
    public int marketid;
    public int score;

    public HotStock() {
        this.username = "";
        this.scode = "";
        this.marketid = 0;
        this.score = 0;
    }

    @Override
    public void writeTo(final JceOutput jceOutputStream) {
        jceOutputStream.startWrite(this._jce_double_precision_);
        if (this.username != null) {
            jceOutputStream.writeString(this.username, 0);
        }
        if (this.scode != null) {
            jceOutputStream.writeString(this.scode, 1);
        }
        jceOutputStream.writeInt(this.marketid, 2);
        jceOutputStream.writeInt(this.score, 3);
        jceOutputStream.endWrite();
    }

    @Override
    public void readFrom(final JceInput jceInputStream) {
        jceInputStream.startRead();
        this.username = jceInputStream.readString(0, false);
        this.scode = jceInputStream.readString(1, false);
        // marketid and score pass their current values as the fallback, so on a fresh object an
        // absent tag 2 or 3 keeps the constructor's 0.
        this.marketid = jceInputStream.readInt(this.marketid, 2, false);
        this.score = jceInputStream.readInt(this.score, 3, false);
        this._jce_double_precision_ = jceInputStream.endRead();
    }

    @Override
    public void display(final StringBuilder sb, final int n) {
    }

    /**
     * Field defaults are set and then replaced by the arguments, so a null username is stored as
     * null and writeTo leaves tag 0 out; new HotStock(null, "x", 1, 5) encodes tags 1, 2 and 3
     * only.
     */
    public HotStock(final String username, final String scode, final int marketid, final int score) {
        this.username = "";
        this.scode = "";
        this.marketid = 0;
        this.score = 0;
        this.username = username;
        this.scode = scode;
        this.marketid = marketid;
        this.score = score;
    }
}
