/*
 * Request struct carrying two integers at tags 0 and 1. readFrom and writeTo mirror each other, so
 * a round trip restores both values.
 */
package com.velrodor.taf.protocol.AISuggest;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SuggestStockByTimesReq extends JceStruct {
    public int iNum;
    public int iType;

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.startRead();
        // Only iNum is marked required when decoding. iType is optional and falls back to its
        // current value (0 after the default constructor) when tag 1 is missing.
        this.iNum = jceInputStream.read(this.iNum, 0, true);
        this.iType = jceInputStream.read(this.iType, 1, false);
        this._jce_double_precision_ = jceInputStream.isDoublePrecision();
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.setDoublePrecision(this._jce_double_precision_);
        jceOutputStream.write(this.iNum, 0);
        jceOutputStream.write(this.iType, 1);
        jceOutputStream.finishWrite();
    }

    @Override // com.velrodor.taf.wup.jce.JceStruct
    public void display(StringBuilder sb, int i) {
    }

    public SuggestStockByTimesReq() {
        this.iNum = 0;
        this.iType = 0;
    }

    public SuggestStockByTimesReq(int iNum, int iType) {
        this.iNum = iNum;
        this.iType = iType;
    }
}
