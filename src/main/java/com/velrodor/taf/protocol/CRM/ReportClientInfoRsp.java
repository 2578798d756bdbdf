/*
 * Reply with a result code at tag 0 and a message at tag 1, both optional on read.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ReportClientInfoRsp extends JceStruct {

    public int iRet;

    public String sMsg;

    public ReportClientInfoRsp() {
        this.iRet = 0 ;
        this.sMsg = "" ;
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.startRead();
        // If tag 0 is absent, the existing iRet is kept, which is 0 after the default constructor.
        this.iRet = _is.read(this.iRet, 0, false);
        this.sMsg = _is.readString(1, false);
        _jce_double_precision_ = _is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.setDoublePrecision(_jce_double_precision_);
        // iRet is a primitive, so it is always written, even when it is 0.
        _os.write(this.iRet, 0);
        if( null != this.sMsg ){
            _os.write(this.sMsg, 1);
        }
        _os.finishWrite();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }


	public ReportClientInfoRsp(int iRet, String sMsg) {
		super();
		this.iRet = iRet;
		this.sMsg = sMsg;
	}

}
