/*
 * Reply with a required result code at tag 0, a required message at tag 1 and an optional array of
 * ModuleICON records at tag 2. readFrom decodes the array using a one-element template. writeTo
 * writes the code and message unconditionally and writes the array only when it is non-null.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SendModuleICONRsp extends JceStruct {

    public int iRet;

    public String sMsg;

    /**
     * 模块ICON数组
     */
    public ModuleICON []stModuleICONs;

    public SendModuleICONRsp() {
        this.iRet = 0 ;
        this.sMsg = "" ;
        this.stModuleICONs = null ;
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.startRead();
        this.iRet = _is.read(this.iRet, 0, true);
        this.sMsg = _is.readString(1, true);
        this.stModuleICONs = _is.read(cache_stModuleICONs, 2, false);
        _jce_double_precision_ = _is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.setDoublePrecision(_jce_double_precision_);
        _os.write(this.iRet, 0);
        // Written without a null check to match the required read, so sMsg must be non-null here.
        _os.write(this.sMsg, 1);
        if( null != this.stModuleICONs ){
            _os.write(this.stModuleICONs, 2);
        }
        _os.finishWrite();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    static ModuleICON []cache_stModuleICONs;
    static {
        // A shared one-element array whose element gives the reader the ModuleICON type; it is not
        // the decoded result.
        cache_stModuleICONs = new ModuleICON [1];
        cache_stModuleICONs[0] = new ModuleICON();
    }

	public SendModuleICONRsp(int iRet, String sMsg, ModuleICON[] stModuleICONs) {
		super();
		this.iRet = iRet;
		this.sMsg = sMsg;
		this.stModuleICONs = stModuleICONs;
	}

}
