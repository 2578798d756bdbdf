/*
 * Holds the reply to a register-by-mobile call as tagged fields. readFrom decodes a required
 * result code at tag 0, a required message at tag 1 and an optional user name at tag 3, and
 * writeTo writes them under the same tags. Tag 2 is unused, so the tag numbers in both methods
 * must stay in step.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class RegUserByMobileRsp extends JceStruct {

    public int iRet;

    public String sMsg;

    public String sUserName;

    public RegUserByMobileRsp() {
        this.iRet = 0 ;
        this.sMsg = "" ;
        this.sUserName = "" ;
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.startRead();
        this.iRet = _is.read(this.iRet, 0, true);
        this.sMsg = _is.readString(1, true);
        this.sUserName = _is.readString(3, false);
        _jce_double_precision_ = _is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.setDoublePrecision(_jce_double_precision_);
        _os.write(this.iRet, 0);
        // sMsg is written without a null check to match its required read, so it must be non-null
        // before writeTo is called.
        _os.write(this.sMsg, 1);
        if( null != this.sUserName ){
            _os.write(this.sUserName, 3);
        }
        _os.finishWrite();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }


	public RegUserByMobileRsp(int iRet, String sMsg, String sUserName) {
		super();
		this.iRet = iRet;
		this.sMsg = sMsg;
		this.sUserName = sUserName;
	}

}
