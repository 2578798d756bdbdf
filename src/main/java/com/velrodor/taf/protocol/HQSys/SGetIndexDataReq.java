/*
 * Request carrying an int array of index-chart types, written and read under tag 1.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 综合指数图通用请求
 */
public final class SGetIndexDataReq extends JceStruct {

    /**
     * One-element prototype array, filled in the static block, passed to read to give the expected
     * type of the field.
     */
    static int cache_eType[];

    /**
     * 指数图类型集合
     */
    public int eType[] = null;

    static {
        cache_eType = new int[1];
        cache_eType[0] = 0;
    }

    public SGetIndexDataReq() {
    }

    public SGetIndexDataReq(int eType[]) {
        this.eType = eType;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        // A null eType is left out of the stream entirely rather than written as an empty array.
        if (null != eType) {
            _os.write(eType, 1);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        eType = _is.read(cache_eType, 1, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
