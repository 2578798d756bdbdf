/*
 * Result record with a required result code at tag 0 and an optional user name at tag 1.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ResultRsp extends JceStruct {

    public int iRet;

    public String sUserName;

    public ResultRsp() {
        this.iRet = 0 ;
        this.sUserName = "" ;
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.startRead();
        // Tag 0 is marked required on read, and writeTo always emits it, so the two methods stay
        // consistent.
        this.iRet = _is.read(this.iRet, 0, true);
        this.sUserName = _is.readString(1, false);
        _jce_double_precision_ = _is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.setDoublePrecision(_jce_double_precision_);
        _os.write(this.iRet, 0);
        // A null sUserName is omitted from the output, so tag 1 is then absent.
        if( null != this.sUserName ){
            _os.write(this.sUserName, 1);
        }
        _os.finishWrite();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }


	public ResultRsp(int iRet, String sUserName) {
		super();
		this.iRet = iRet;
		this.sUserName = sUserName;
	}

}
