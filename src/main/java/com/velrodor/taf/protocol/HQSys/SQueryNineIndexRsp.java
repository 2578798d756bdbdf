/*
 * Response holding an array of SNrgIndex records under tag 1; a null array is not written.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SQueryNineIndexRsp extends JceStruct {

    /**
     * One-element prototype array holding an empty SNrgIndex, passed to read to signal the element
     * type.
     */
    static SNrgIndex[] cacheVData;

    public SNrgIndex[] vData = null;

    public SQueryNineIndexRsp() {
    }

    public SQueryNineIndexRsp(SNrgIndex[] vData) {
        this.vData = vData;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        if (null != vData) {
            _os.write(vData, 1);
        }
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        vData = _is.read(cacheVData, 1, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    static {
        // Built once at class load, before any readFrom call can use it.
        cacheVData = new SNrgIndex[1];
        cacheVData[0] = new SNrgIndex();
    }
}
