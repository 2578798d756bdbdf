/*
 * Request struct with a single optional count, iMaxNum at tag 0. As a primitive it is always
 * written.
 */
package com.velrodor.taf.protocol.AISuggest;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SuggestStockReq extends JceStruct {
    public int iMaxNum;

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.startRead();
        this.iMaxNum = jceInputStream.read(this.iMaxNum, 0, false);
        this._jce_double_precision_ = jceInputStream.isDoublePrecision();
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.setDoublePrecision(this._jce_double_precision_);
        jceOutputStream.write(this.iMaxNum, 0);
        jceOutputStream.finishWrite();
    }

    @Override // com.velrodor.taf.wup.jce.JceStruct
    public void display(StringBuilder sb, int i) {
    }

    public SuggestStockReq() {
        // A default request asks for 6. That value also serves as the fallback when readFrom meets
        // a stream without tag 0.
        this.iMaxNum = 6;
    }

    public SuggestStockReq(int iMaxNum) {
        this.iMaxNum = iMaxNum;
    }
}
