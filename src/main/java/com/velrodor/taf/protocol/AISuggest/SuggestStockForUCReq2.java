/*
 * Request struct that SuggestStockForUC2Client sends under the key stReq. It carries the string
 * sXua at tag 0 and the count iNum at tag 1.
 */
package com.velrodor.taf.protocol.AISuggest;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SuggestStockForUCReq2 extends JceStruct {
    public int iNum;
    public String sXua;

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.startRead();
        this.sXua = jceInputStream.readString(0, false);
        this.iNum = jceInputStream.read(this.iNum, 1, false);
        this._jce_double_precision_ = jceInputStream.isDoublePrecision();
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.setDoublePrecision(this._jce_double_precision_);
        // A null sXua is left out, so tag 0 is absent. Both tags are optional on read, so such a
        // struct still decodes.
        if (this.sXua != null) {
            jceOutputStream.write(this.sXua, 0);
        }
        jceOutputStream.write(this.iNum, 1);
        jceOutputStream.finishWrite();
    }

    @Override // com.velrodor.taf.wup.jce.JceStruct
    public void display(StringBuilder sb, int i) {
    }

    public SuggestStockForUCReq2() {
        this.sXua = "";
        // The default count is 10. The string defaults to empty rather than null, so a default
        // instance still writes tag 0.
        this.iNum = 10;
    }

    public SuggestStockForUCReq2(String sXua, int iNum) {
        this.sXua = sXua;
        this.iNum = iNum;
    }
}
