/*
 * Groups three identifier strings (user id, GUID and unique id) under tags 0 to 2. Each is
 * optional on read and omitted on write when null.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class UniqueStr extends JceStruct {

    public String sUserID;

    public String sGUID;

    public String sUniqueID;

    /**
     * Empty strings rather than nulls, so a default instance writes all three tags.
     */
    public UniqueStr() {
        this.sUserID = "";
        this.sGUID = "";
        this.sUniqueID = "";
    }

    @Override
    public void display(StringBuilder display, int indent) {

    }

    @Override
    public void readFrom(JceInput JceIs) {
        JceIs.beginRead();
        this.sUserID = JceIs.readString(0, false);
        this.sGUID = JceIs.readString(1, false);
        this.sUniqueID = JceIs.readString(2, false);
        _jce_double_precision_ = JceIs.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput JceOs) {
        JceOs.setDoublePrecision(_jce_double_precision_);
        if (this.sUserID != null) {
            JceOs.writeString(this.sUserID, 0);
        }
        if (this.sGUID != null) {
            JceOs.writeString(this.sGUID, 1);
        }
        if (this.sUniqueID != null) {
            JceOs.writeString(this.sUniqueID, 2);
        }
        JceOs.endWrite();
    }

    /**
     * Arguments are kept as passed, and a null here drops that tag from the writeTo output; for
     * example, new UniqueStr("u", null, "x") writes tags 0 and 2 only.
     */
    public UniqueStr(String sUserID, String sGUID, String sUniqueID) {
        this.sUserID = sUserID;
        this.sGUID = sGUID;
        this.sUniqueID = sUniqueID;
    }

}
