/*
 * Response struct that SuggestStockForUC2Client's result holds as stRsp. It carries a result code,
 * a message and an optional array of SuggestType groups. Each group nests its own SuggestListStock
 * array, so decoding walks three levels.
 */
package com.velrodor.taf.protocol.AISuggest;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SuggestStockForUCRsp2 extends JceStruct {
    /**
     * Built once at class load and shared. Constructing its SuggestType element also triggers
     * SuggestType's own static prototype setup.
     */
    static SuggestType[] cache_vSuggestList;
    public int iRet = 0;
    public String sMsg = "";
    public SuggestType[] vSuggestList = null;

    static {
        // prototype element telling the decoder the array's element type
        cache_vSuggestList = new SuggestType[1];
        cache_vSuggestList[0] = new SuggestType();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.startRead();
        // Tags 0 and 1 are required on read, and writeTo writes them unconditionally to match. Tag
        // 2 is written only when vSuggestList is non-null.
        this.iRet = jceInputStream.read(this.iRet, 0, true);
        this.sMsg = jceInputStream.readString(1, true);
        this.vSuggestList = jceInputStream.read(cache_vSuggestList, 2, false);
        this._jce_double_precision_ = jceInputStream.isDoublePrecision();
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.setDoublePrecision(this._jce_double_precision_);
        jceOutputStream.write(this.iRet, 0);
        jceOutputStream.write(this.sMsg, 1);
        if (this.vSuggestList != null) {
            jceOutputStream.write((Object[]) this.vSuggestList, 2);
        }
        jceOutputStream.finishWrite();
    }

    @Override // com.velrodor.taf.wup.jce.JceStruct
    public void display(StringBuilder sb, int i) {
    }

    public SuggestStockForUCRsp2() {
        this.iRet = 0;
        this.sMsg = "";
        this.vSuggestList = null;
    }

    public SuggestStockForUCRsp2(int iRet, String sMsg, SuggestType[] vSuggestList) {
        this.iRet = iRet;
        this.sMsg = sMsg;
        this.vSuggestList = vSuggestList;
    }
}
