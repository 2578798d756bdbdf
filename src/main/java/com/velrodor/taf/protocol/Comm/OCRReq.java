/*
 * Request for the OCR call. It holds an integer type at tag 0 and optional nested BaseInfo and
 * PicInfo structs at tags 1 and 2, read and written in ascending tag order.
 */
package com.velrodor.taf.protocol.Comm;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class OCRReq extends JceStruct {
    /**
     * These static instances are shared by all OCRReq objects. They are only passed to readStruct
     * as its first argument, and no instance field is ever set to them in this class.
     */
    static BaseInfo cache_stInfo = new BaseInfo();
    static PicInfo cache_stContent = new PicInfo();

    public int eType = 0;
    public BaseInfo stInfo = null;
    public PicInfo stContent = null;

    public OCRReq() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        eType = is.readInt(eType, 0, false);
        stInfo = (BaseInfo) is.readStruct(cache_stInfo, 1, false);
        stContent = (PicInfo) is.readStruct(cache_stContent, 2, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        // eType is written unconditionally, but the nested structs start as null. A fresh OCRReq
        // therefore serialises only tag 0 until stInfo or stContent is set.
        os.writeInt(eType, 0);
        if (stInfo != null) {
            os.writeStruct(stInfo, 1);
        }
        if (stContent != null) {
            os.writeStruct(stContent, 2);
        }
        os.endWrite();
    }
}
