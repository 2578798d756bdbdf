/*
 * GeneralCoreRsp holds a required int iRet at tag 0, an optional message at tag 1 and an optional
 * array of GeneralCore at tag 2, serialized through JCE.
 */
package com.velrodor.taf.protocol.StockDiagnosis;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GeneralCoreRsp extends JceStruct {

    /**
     * This static one-element array holds a default GeneralCore; it is created once and passed to
     * readArray on every read of tag 2 by any instance.
     */
    static GeneralCore[] cache_generalCores;
    public int iRet;
    public String iMsg;
    public GeneralCore[] generalCores;

    static {
        cache_generalCores = new GeneralCore[1];
        GeneralCore generalCore = new GeneralCore();
        cache_generalCores[0] = generalCore;
    }

    public GeneralCoreRsp() {
        iRet = 0;
        iMsg = "";
        // The array starts null, so a default instance writes only tags 0 and 1.
        generalCores = null;
    }

    public GeneralCoreRsp(int iRet, String iMsg, GeneralCore[] generalCores) {
        this.iRet = iRet;
        this.iMsg = iMsg;
        this.generalCores = generalCores;
    }

    @Override
    public void readFrom(JceInput _is) {
        _is.beginRead();
        // Only iRet is required; the message and the array may be missing from the input.
        this.iRet = _is.readInt(this.iRet, 0, true);
        this.iMsg = _is.readString(1, false);
        this.generalCores = _is.readArray(cache_generalCores, 2, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void writeTo(JceOutput _os) {
        _os.beginWrite(_jce_double_precision_);
        _os.writeInt(this.iRet, 0);
        if (null != this.iMsg) {
            _os.writeString(this.iMsg, 1);
        }
        if (null != this.generalCores) {
            _os.writeArray(this.generalCores, 2);
        }
        _os.endWrite();
    }
}
