/*
 * Notice prompt of two strings, title at tag 0 and toUrl at tag 1, with the same layout and tags
 * as StockNews.
 */
package com.velrodor.taf.protocol.Gnn;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 公告提示
 */
public final class StockNotice extends JceStruct {

    public String title;
    public String toUrl;

    public StockNotice() {
        this.title = "";
        this.toUrl = "";
    }

    public StockNotice(String title, String toUrl) {
        this.title = title;
        this.toUrl = toUrl;
    }

    @Override
    public void display(StringBuilder stringBuilder, int i) {

    }

    @Override
    public void readFrom(JceInput jceInputStream) {
        jceInputStream.startRead();
        this.title = jceInputStream.readString(0, false);
        this.toUrl = jceInputStream.readString(1, false);
        // The precision value from finishRead is kept on the struct, and writeTo passes it back to
        // startWrite.
        _jce_double_precision_ = jceInputStream.finishRead();
    }

    @Override
    public void writeTo(JceOutput jceOutputStream) {
        jceOutputStream.startWrite(_jce_double_precision_);
        // Null strings are skipped on write; the constructor's empty strings are written.
        if (this.title != null) {
            jceOutputStream.writeString(this.title, 0);
        }
        if (this.toUrl != null) {
            jceOutputStream.writeString(this.toUrl, 1);
        }
        jceOutputStream.finishWrite();
    }
}
