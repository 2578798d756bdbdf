/*
 * GeneralListReq carries two optional ints, iWantNum at tag 0 and sort at tag 1, and both are
 * always written because they are primitives.
 */
package com.velrodor.taf.protocol.StockDiagnosis;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GeneralListReq extends JceStruct {

    public int iWantNum;
    public int sort;

    public GeneralListReq() {
        // iWantNum defaults to -1, and readFrom passes the current value as its default, so a
        // fresh instance read from input that lacks tag 0 keeps -1.
        iWantNum = -1;
        sort = 0;
    }

    public GeneralListReq(int iWantNum, int sort) {
        this.iWantNum = iWantNum;
        this.sort = sort;
    }

    @Override
    public void readFrom(JceInput _is) {
        _is.beginRead();
        this.iWantNum = _is.readInt(this.iWantNum, 0, false);
        this.sort = _is.readInt(this.sort, 1, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void writeTo(JceOutput _os) {
        _os.beginWrite(_jce_double_precision_);
        _os.writeInt(this.iWantNum, 0);
        _os.writeInt(this.sort, 1);
        _os.endWrite();
    }
}
