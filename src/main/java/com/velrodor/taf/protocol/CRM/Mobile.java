/*
 * Pairs two strings at tags 0 and 1, both read with the flag true. writeTo writes both with no
 * null checks, so, unlike most structs here, neither field is skipped when null.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class Mobile extends JceStruct {
    public String sEncriptMobile = "";
    public String sEncriptKey = "";

    public Mobile() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void writeTo(JceOutput jceOutputStream) {
        jceOutputStream.setDoublePrecision(this._jce_double_precision_);
        jceOutputStream.writeString(this.sEncriptMobile, 0);
        jceOutputStream.writeString(this.sEncriptKey, 1);
        jceOutputStream.finishWrite();
    }

    @Override
    public void readFrom(JceInput jceInputStream) {
        jceInputStream.beginRead();
        this.sEncriptMobile = jceInputStream.readString(0, true);
        this.sEncriptKey = jceInputStream.readString(1, true);
        this._jce_double_precision_ = jceInputStream.getDoublePrecision();
    }

    /**
     * Stores both strings as given, and writeTo later passes them on unchecked.
     */
    public Mobile(String sEncriptMobile, String sEncriptKey) {
        this.sEncriptMobile = sEncriptMobile;
        this.sEncriptKey = sEncriptKey;
    }
}
