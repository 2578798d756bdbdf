/*
 * Stock identifier made of a code string and an int market, read and written as tagged JCE fields
 * 0 and 1.
 */
package com.velrodor.taf.protocol.Gnn;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ExtData extends JceStruct {

    /**
     * 股票代码
     */
    public String sCode;
    /**
     * 市场
     */
    public int shtMarket;

    public ExtData() {
        this.sCode = "";
        this.shtMarket = 0;
    }

    public ExtData(String sCode, int shtMarket) {
        this.sCode = sCode;
        this.shtMarket = shtMarket;
    }

    @Override
    public void display(StringBuilder stringBuilder, int i) {

    }

    @Override
    public void readFrom(JceInput jceInputStream) {
        jceInputStream.startRead();
        this.sCode = jceInputStream.readString(0, false);
        // readInt gets the current shtMarket as its first argument, 0 after the no-arg
        // constructor, while readString for sCode gets no such value.
        this.shtMarket = jceInputStream.readInt(this.shtMarket, 1, false);
        // The value from finishRead is stored in _jce_double_precision_, and writeTo later hands
        // it to startWrite.
        _jce_double_precision_ = jceInputStream.finishRead();
    }

    @Override
    public void writeTo(JceOutput jceOutputStream) {
        jceOutputStream.startWrite(_jce_double_precision_);
        // A null sCode is skipped, so no tag 0 is written; shtMarket is an int and is always
        // written.
        if (this.sCode != null) {
            jceOutputStream.writeString(this.sCode, 0);
        }
        jceOutputStream.writeInt(this.shtMarket, 1);
        jceOutputStream.finishWrite();
    }
}
