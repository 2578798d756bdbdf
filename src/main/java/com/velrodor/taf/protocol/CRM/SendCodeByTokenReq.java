/*
 * Pairs an optional sToken string at tag 0 with an optional nested Client at tag 1. readFrom fills
 * both from the stream, and writeTo writes each non-null one back under the same tag.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SendCodeByTokenReq extends JceStruct {

    public String sToken;

    public Client stClientInfo;

    public SendCodeByTokenReq() {
        this.sToken = "" ;
        // stClientInfo starts as null, so a default instance writes only the token.
        this.stClientInfo = null ;
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.startRead();
        this.sToken = _is.readString(0, false);
        this.stClientInfo = _is.read(cache_stClientInfo, 1, false);
        _jce_double_precision_ = _is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.setDoublePrecision(_jce_double_precision_);
        if( null != this.sToken ){
            _os.write(this.sToken, 0);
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
     * Static template given to read for decoding tag 1; it is shared by all instances.
     */
    static Client cache_stClientInfo = new Client();

	public SendCodeByTokenReq(String sToken, Client stClientInfo) {
		super();
		this.sToken = sToken;
		this.stClientInfo = stClientInfo;
	}

}
