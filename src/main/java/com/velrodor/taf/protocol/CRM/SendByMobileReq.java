/*
 * Pairs an optional sMobile string at tag 0 with an optional nested Client at tag 1. readFrom
 * decodes both, using the static Client template for tag 1, and writeTo writes whichever of them
 * is non-null.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SendByMobileReq extends JceStruct {

    public String sMobile;

    public Client stClientInfo;

    public SendByMobileReq() {
        this.sMobile = "" ;
        // Null by default, so only tag 0 is written until a Client is assigned.
        this.stClientInfo = null ;
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.startRead();
        this.sMobile = _is.readString(0, false);
        this.stClientInfo = _is.read(cache_stClientInfo, 1, false);
        _jce_double_precision_ = _is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.setDoublePrecision(_jce_double_precision_);
        if( null != this.sMobile ){
            _os.write(this.sMobile, 0);
        }
        if( null != this.stClientInfo ){
            _os.write(this.stClientInfo, 1);
        }
        _os.finishWrite();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    /**
     * Template used only as the type guide when reading tag 1.
     */
    static Client cache_stClientInfo = new Client();

	public SendByMobileReq(String sMobile, Client stClientInfo) {
		super();
		this.sMobile = sMobile;
		this.stClientInfo = stClientInfo;
	}

}
