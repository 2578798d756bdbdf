/*
 * Response of the OCR call. It holds eType at tag 0, a StockOCRRsp at tag 1 and a CommOCRRsp at
 * tag 2. readFrom asks for both nested tags whatever eType holds, so which one carries data is
 * left to the caller.
 */
package com.velrodor.taf.protocol.Comm;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class OCRRsp extends JceStruct {
    /**
     * Static templates shared by all OCRRsp objects and handed to readStruct for tags 1 and 2.
     * They are never assigned to the instance fields here.
     */
    static StockOCRRsp cache_stockOCRRsp = new StockOCRRsp();
    static CommOCRRsp cache_commOCRRsp = new CommOCRRsp();

    public int eType = 0;
    public StockOCRRsp stockOCRRsp = null;
    public CommOCRRsp commOCRRsp = null;

    public OCRRsp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        eType = is.readInt(eType, 0, false);
        stockOCRRsp = (StockOCRRsp) is.readStruct(cache_stockOCRRsp, 1, false);
        commOCRRsp = (CommOCRRsp) is.readStruct(cache_commOCRRsp, 2, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // Both nested structs are written only when non-null, so a response with just one of them
        // set emits tag 0 plus that one tag.
        os.writeInt(eType, 0);
        if (stockOCRRsp != null) {
            os.writeStruct(stockOCRRsp, 1);
        }
        if (commOCRRsp != null) {
            os.writeStruct(commOCRRsp, 2);
        }
        os.endWrite();
    }
}
