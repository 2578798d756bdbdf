/*
 * Carries a key made of a prefix, which defaults to "U_", and an id, and moves it through a JCE
 * stream under tags 0 and 1. writeTo leaves out any field that is null. readFrom reads both tags
 * as optional.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class UidKey extends JceStruct {
    public String prefix = "U_";
    public String id = "";

    public UidKey() {
    }

    public UidKey(String prefix, String id) {
        this.prefix = prefix;
        this.id = id;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.beginWrite(this._jce_double_precision_);
        if (null != this.prefix) {
            jceOutputStream.write(this.prefix, 0);
        }

        if (null != this.id) {
            jceOutputStream.write(this.id, 1);
        }

        jceOutputStream.endWrite();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Reads happen in ascending tag order, matching the order in writeTo.
        jceInputStream.beginRead();
        this.prefix = jceInputStream.readString(0, false);
        this.id = jceInputStream.readString(1, false);
        // The value from endRead is kept in the inherited precision flag, so a later writeTo
        // passes that same value to beginWrite.
        this._jce_double_precision_ = jceInputStream.endRead();
    }

    @Override
    public void display(StringBuilder builder, int level) {
    }
}
