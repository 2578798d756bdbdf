/*
 * Pairs a content string with an optional StockInfo as a two-tag JCE struct. readFrom and writeTo
 * handle tag 0 and then tag 1, and writeTo leaves out either tag when its field is null.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.protocol.NewsRecom.StockInfo;

public final class NotifyInfo extends JceStruct {

    /**
     * Type sample handed to readStruct for tag 1, shared by every instance.
     */
    static StockInfo cache_stockInfo = new StockInfo();
    public String content = "";
    public StockInfo stockInfo = null;

    @Override
    public void display(StringBuilder builder, int level) {
    }

    @Override
    public void readFrom(JceInput jceInput) {
        jceInput.beginRead();
        this.content = jceInput.readString(0, false);
        this.stockInfo = (StockInfo) jceInput.readStruct(NotifyInfo.cache_stockInfo, 1, false);
        this._jce_double_precision_ = jceInput.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput jceOutput) {
        jceOutput.setDoublePrecision(this._jce_double_precision_);
        if (this.content != null) {
            jceOutput.writeString(this.content, 0);
        }
        if (this.stockInfo != null) {
            jceOutput.writeStruct(this.stockInfo, 1);
        }
        jceOutput.endWrite();
    }

    public NotifyInfo() {
    }

    public NotifyInfo(final String content, final StockInfo stockInfo) {
        this.content = content;
        this.stockInfo = stockInfo;
    }
}
