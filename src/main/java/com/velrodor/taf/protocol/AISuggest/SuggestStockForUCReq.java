/*
 * Request struct with two counts, iNumKLine at tag 0 and iNumFiveStar at tag 1, both optional on
 * decode.
 */
package com.velrodor.taf.protocol.AISuggest;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SuggestStockForUCReq extends JceStruct {
    public int iNumFiveStar;
    public int iNumKLine;

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.startRead();
        // Tag 0 belongs to iNumKLine even though iNumFiveStar is declared first. Changing these
        // tag numbers would swap the two counts as peers see them.
        this.iNumKLine = jceInputStream.read(this.iNumKLine, 0, false);
        this.iNumFiveStar = jceInputStream.read(this.iNumFiveStar, 1, false);
        this._jce_double_precision_ = jceInputStream.isDoublePrecision();
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.setDoublePrecision(this._jce_double_precision_);
        jceOutputStream.write(this.iNumKLine, 0);
        jceOutputStream.write(this.iNumFiveStar, 1);
        jceOutputStream.finishWrite();
    }

    @Override // com.velrodor.taf.wup.jce.JceStruct
    public void display(StringBuilder sb, int i) {
    }

    public SuggestStockForUCReq() {
        // The default constructor asks for 10 of each, so a default request encodes 10 at tag 0
        // and 10 at tag 1.
        this.iNumKLine = 10;
        this.iNumFiveStar = 10;
    }

    public SuggestStockForUCReq(int iNumKLine, int iNumFiveStar) {
        this.iNumKLine = iNumKLine;
        this.iNumFiveStar = iNumFiveStar;
    }
}
