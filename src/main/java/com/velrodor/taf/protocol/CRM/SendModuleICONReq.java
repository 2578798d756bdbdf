/*
 * Request with two int fields, iFlag at tag 0 and iType at tag 1. Both are optional when read and
 * always written, since primitives cannot be null.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SendModuleICONReq extends JceStruct {

    public int iFlag;

    public int iType;

    public SendModuleICONReq() {
        this.iFlag = 0 ;
        this.iType = 0 ;
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.startRead();
        // Each read passes the field's current value, 0 by default, as the result to keep when
        // that tag is absent.
        this.iFlag = _is.read(this.iFlag, 0, false);
        this.iType = _is.read(this.iType, 1, false);
        _jce_double_precision_ = _is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.setDoublePrecision(_jce_double_precision_);
        _os.write(this.iFlag, 0);
        _os.write(this.iType, 1);
        _os.finishWrite();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }


	public SendModuleICONReq(int iFlag, int iType) {
		super();
		this.iFlag = iFlag;
		this.iType = iType;
	}

}
