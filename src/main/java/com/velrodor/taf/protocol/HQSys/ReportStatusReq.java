/*
 * Request with an int and a boolean, serialized to and from a tagged binary stream: writeTo emits
 * intType under tag 1 and blnSave under tag 2, and readFrom reads the same tags back.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ReportStatusReq extends JceStruct {

    public int intType = 0;

    /**
     * Defaults to true, so a new instance sends true unless changed.
     */
    public boolean blnSave = true;

    public ReportStatusReq() {
    }

    public ReportStatusReq(int intType, boolean blnSave) {
        this.intType = intType;
        this.blnSave = blnSave;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.savePrecision(_jce_double_precision_);
        _os.write(this.intType, 1);
        _os.write(this.blnSave, 2);
        _os.resumePrecision();
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.saveResetPrecision();
        this.intType = _is.read(this.intType, 1, false);
        this.blnSave = _is.read(this.blnSave, 2, false);
        _jce_double_precision_ = _is.readResumePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
