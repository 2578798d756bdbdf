/*
 * News prompt of two strings, title at tag 0 and toUrl at tag 1, read and written through JCE in
 * that order.
 */
package com.velrodor.taf.protocol.Gnn;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 新闻提示
 */
public final class StockNews extends JceStruct {

    public String title;
    public String toUrl;

    public StockNews() {
        this.title = "";
        this.toUrl = "";
    }

    public StockNews(String title, String toUrl) {
        this.title = title;
        this.toUrl = toUrl;
    }

    @Override
    public void display(StringBuilder stringBuilder, int i) {

    }

    @Override
    public void readFrom(JceInput jceInputStream) {
        jceInputStream.startRead();
        // readFrom replaces the constructor's "" with whatever readString returns for each tag.
        this.title = jceInputStream.readString(0, false);
        this.toUrl = jceInputStream.readString(1, false);
        _jce_double_precision_ = jceInputStream.finishRead();
    }

    @Override
    public void writeTo(JceOutput jceOutputStream) {
        jceOutputStream.startWrite(_jce_double_precision_);
        // A null field is skipped on write; an empty string set by the constructor is still
        // written.
        if (this.title != null) {
            jceOutputStream.writeString(this.title, 0);
        }
        if (this.toUrl != null) {
            jceOutputStream.writeString(this.toUrl, 1);
        }
        jceOutputStream.finishWrite();
    }
}
