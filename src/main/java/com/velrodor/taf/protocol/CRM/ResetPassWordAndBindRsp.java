/*
 * Reply with an optional result code at tag 0 and an optional message at tag 1, read and written
 * under matching tags.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ResetPassWordAndBindRsp extends JceStruct {

    public int iRet;

    public String sMsg;

    public ResetPassWordAndBindRsp() {
        this.iRet = 0 ;
        this.sMsg = "" ;
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.startRead();
        // When tag 0 is missing, the value already in iRet is returned, which is 0 for a fresh
        // instance.
        this.iRet = _is.read(this.iRet, 0, false);
        this.sMsg = _is.readString(1, false);
        _jce_double_precision_ = _is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.setDoublePrecision(_jce_double_precision_);
        _os.write(this.iRet, 0);
        // A null sMsg is left out of the output rather than written.
        if( null != this.sMsg ){
            _os.write(this.sMsg, 1);
        }
        _os.finishWrite();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }


	public ResetPassWordAndBindRsp(int iRet, String sMsg) {
		super();
		this.iRet = iRet;
		this.sMsg = sMsg;
	}

}
