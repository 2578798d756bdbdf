/*
 * Response struct with a result code, a message and two optional arrays of SuggestListStock:
 * vStockKLine at tag 2 and vStockFiveStar at tag 3. readFrom requires tags 0 and 1 and treats both
 * arrays as optional. writeTo always writes the code and message and writes each array only when
 * it is non-null, so a reply may carry either list, both or neither.
 */
package com.velrodor.taf.protocol.AISuggest;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SuggestStockForUCRsp extends JceStruct {
    /**
     * Two separate prototype arrays, one per list. Each is built once in the static block and
     * shared across all instances.
     */
    static SuggestListStock[] cache_vStockFiveStar;
    static SuggestListStock[] cache_vStockKLine;
    public int iRet = 0;
    public String sMsg = "";
    public SuggestListStock[] vStockKLine = null;
    public SuggestListStock[] vStockFiveStar = null;

    static {
        // prototype elements telling the decoder the arrays' element type
        cache_vStockKLine = new SuggestListStock[1];
        cache_vStockKLine[0] = new SuggestListStock();
        cache_vStockFiveStar = new SuggestListStock[1];
        cache_vStockFiveStar[0] = new SuggestListStock();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.startRead();
        this.iRet = jceInputStream.read(this.iRet, 0, true);
        this.sMsg = jceInputStream.readString(1, true);
        // The arrays decode by tag, the KLine list at 2 and the FiveStar list at 3, regardless of
        // the order in which the fields are declared.
        this.vStockKLine = jceInputStream.read(cache_vStockKLine, 2, false);
        this.vStockFiveStar = jceInputStream.read(cache_vStockFiveStar, 3, false);
        this._jce_double_precision_ = jceInputStream.isDoublePrecision();
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.setDoublePrecision(this._jce_double_precision_);
        jceOutputStream.write(this.iRet, 0);
        jceOutputStream.write(this.sMsg, 1);
        if (this.vStockKLine != null) {
            jceOutputStream.write((Object[]) this.vStockKLine, 2);
        }
        if (this.vStockFiveStar != null) {
            jceOutputStream.write((Object[]) this.vStockFiveStar, 3);
        }
        jceOutputStream.finishWrite();
    }

    @Override // com.velrodor.taf.wup.jce.JceStruct
    public void display(StringBuilder sb, int i) {
    }

    public SuggestStockForUCRsp() {
        this.iRet = 0;
        this.sMsg = "";
        this.vStockKLine = null;
        // Both lists start null, matching the field initializers, so code reading a default or
        // partly filled response must check each one for null.
        this.vStockFiveStar = null;
    }

    public SuggestStockForUCRsp(int iRet, String sMsg, SuggestListStock[] vStockKLine, SuggestListStock[] vStockFiveStar) {
        this.iRet = iRet;
        this.sMsg = sMsg;
        this.vStockKLine = vStockKLine;
        this.vStockFiveStar = vStockFiveStar;
    }
}
