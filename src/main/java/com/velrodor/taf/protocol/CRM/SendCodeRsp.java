/*
 * Reply carrying a result code at tag 0, a message at tag 1 and a code id at tag 2, each optional
 * on read. writeTo always writes the code and writes the two strings only when they are non-null.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SendCodeRsp extends JceStruct {

    public int iRet;

    public String sMsg;

    public String sCodeID;

    public SendCodeRsp() {
        this.iRet = 0 ;
        this.sMsg = "" ;
        this.sCodeID = "" ;
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.startRead();
        // Without tag 0 in the stream, iRet keeps its current value, which is 0 after the default
        // constructor.
        this.iRet = _is.read(this.iRet, 0, false);
        this.sMsg = _is.readString(1, false);
        this.sCodeID = _is.readString(2, false);
        _jce_double_precision_ = _is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.setDoublePrecision(_jce_double_precision_);
        _os.write(this.iRet, 0);
        if( null != this.sMsg ){
            _os.write(this.sMsg, 1);
        }
        if( null != this.sCodeID ){
            // Skipping a null sCodeID leaves tag 2 out of the output entirely.
            _os.write(this.sCodeID, 2);
        }
        _os.finishWrite();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }


	public SendCodeRsp(int iRet, String sMsg, String sCodeID) {
		super();
		this.iRet = iRet;
		this.sMsg = sMsg;
		this.sCodeID = sCodeID;
	}

}
