/*
 * Request with sBusId at tag 0, four ints at tags 1 to 4 and an optional nested NeedStock at tag
 * 5. The nested struct is read through a shared static template.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetThemeListReq extends JceStruct {
    /**
     * A static NeedStock shared across instances and passed only to readStruct for tag 5.
     */
    static NeedStock cache_stNeedStock = new NeedStock();

    public String sBusId = "";
    public int iOffset = 0;
    public int iLimit = 0;
    public int iOrderField = 0;
    public int iLevel = 0;
    public NeedStock stNeedStock = null;

    public GetThemeListReq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        sBusId = is.readString(0, false);
        iOffset = is.readInt(iOffset, 1, false);
        iLimit = is.readInt(iLimit, 2, false);
        iOrderField = is.readInt(iOrderField, 3, false);
        iLevel = is.readInt(iLevel, 4, false);
        stNeedStock = (NeedStock) is.readStruct(cache_stNeedStock, 5, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (sBusId != null) {
            os.writeString(sBusId, 0);
        }
        // The four ints are written without any check, so zeros still appear on the wire. Setting
        // iOffset = 20 and iLimit = 10 changes only tags 1 and 2.
        os.writeInt(iOffset, 1);
        os.writeInt(iLimit, 2);
        os.writeInt(iOrderField, 3);
        os.writeInt(iLevel, 4);
        // stNeedStock starts as null, so tag 5 is absent unless a caller attaches a NeedStock.
        if (stNeedStock != null) {
            os.writeStruct(stNeedStock, 5);
        }
        os.endWrite();
    }
}
