/*
 * One rating entry with an org name, a rating time, the current rating and the last rating as JCE
 * tags 0 to 3. orgName is the only tag required on read and is written without a null check.
 * ratingTime is skipped when it is null, and both ints are always written.
 */
package com.velrodor.taf.protocol.StockDiagnosis;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class OrgRating extends JceStruct {
    public int lastRating = 0;
    public String orgName = "";
    public int rating = 0;
    public String ratingTime = "";

    public OrgRating() {
    }

    public void display(StringBuilder sb, int level) {
    }

    public void readFrom(JceInput jceInputStream) {
        jceInputStream.beginRead();
        // Unlike in the reply structs, tag 0 here is a string rather than a status code.
        this.orgName = jceInputStream.readString(0, true);
        this.ratingTime = jceInputStream.readString(1, false);
        this.rating = jceInputStream.readInt(this.rating, 2, false);
        this.lastRating = jceInputStream.readInt(this.lastRating, 3, false);
        this._jce_double_precision_ = jceInputStream.getDoublePrecision();
    }

    public void writeTo(JceOutput jceOutputStream) {
        jceOutputStream.setDoublePrecision(this._jce_double_precision_);
        jceOutputStream.writeString(this.orgName, 0);
        if (this.ratingTime != null) {
            jceOutputStream.writeString(this.ratingTime, 1);
        }
        jceOutputStream.writeInt(this.rating, 2);
        jceOutputStream.writeInt(this.lastRating, 3);
        jceOutputStream.endWrite();
    }

    /**
     * The parameters follow tag order, which differs from the order in which the fields are
     * declared.
     */
    public OrgRating(String orgName, String ratingTime, int rating, int lastRating) {
        this.orgName = orgName;
        this.ratingTime = ratingTime;
        this.rating = rating;
        this.lastRating = lastRating;
    }
}
