/*
 * Holds one advisor-interaction prompt as three strings, title, summary and toUrl, serialized as
 * tagged JCE fields. title and summary use tags 0 and 1, but toUrl uses tag 3, and no field here
 * uses tag 2. readFrom and writeTo each name that tag separately, so a change to it has to be made
 * in both.
 */
package com.velrodor.taf.protocol.Gnn;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 投顾互动提示
 */
public final class StockInteractive extends JceStruct {

    public String title;
    public String summary;
    public String toUrl;

    public StockInteractive() {
        this.title = "";
        this.summary = "";
        this.toUrl = "";
    }

    public StockInteractive(String title, String summary, String toUrl) {
        this.title = title;
        this.summary = summary;
        this.toUrl = toUrl;
    }

    @Override
    public void display(StringBuilder stringBuilder, int i) {

    }

    @Override
    public void readFrom(JceInput jceInputStream) {
        jceInputStream.startRead();
        this.title = jceInputStream.readString(0, false);
        this.summary = jceInputStream.readString(1, false);
        // Tag 3, not 2, matching the tag writeTo uses for toUrl.
        this.toUrl = jceInputStream.readString(3, false);
        _jce_double_precision_ = jceInputStream.finishRead();
    }

    @Override
    public void writeTo(JceOutput jceOutputStream) {
        jceOutputStream.startWrite(_jce_double_precision_);
        // A null string is left out of the output instead of being written as empty; the no-arg
        // constructor's "" values are written.
        if (this.title != null) {
            jceOutputStream.writeString(this.title, 0);
        }
        if (this.summary != null) {
            jceOutputStream.writeString(this.summary, 1);
        }
        if (this.toUrl != null) {
            jceOutputStream.writeString(this.toUrl, 3);
        }
        jceOutputStream.finishWrite();
    }
}
