/*
 * Carries sToken, sMobile, sEnNewPassWord, sCode and sCodeID as optional strings at tags 0 to 4,
 * plus an optional nested Client at tag 5. readFrom decodes each tag in order into its field, and
 * writeTo writes the non-null fields back under the same numbers. Its layout matches
 * ResetPassWordAndBindReq field for field and tag for tag.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ResetPassWordReq extends JceStruct {

    public String sToken;

    public String sMobile;

    public String sEnNewPassWord;

    public String sCode;

    public String sCodeID;

    public Client stClientInfo;

    public ResetPassWordReq() {
        // The string fields default to empty strings, which are written; fields set to null are
        // skipped.
        this.sToken = "" ;
        this.sMobile = "" ;
        this.sEnNewPassWord = "" ;
        this.sCode = "" ;
        this.sCodeID = "" ;
        this.stClientInfo = null ;
    }

    @Override
    public void readFrom(JceInputStream _is) {
        _is.startRead();
        this.sToken = _is.readString(0, false);
        this.sMobile = _is.readString(1, false);
        this.sEnNewPassWord = _is.readString(2, false);
        this.sCode = _is.readString(3, false);
        this.sCodeID = _is.readString(4, false);
        this.stClientInfo = _is.read(cache_stClientInfo, 5, false);
        _jce_double_precision_ = _is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.setDoublePrecision(_jce_double_precision_);
        if( null != this.sToken ){
            _os.write(this.sToken, 0);
        }
        if( null != this.sMobile ){
            _os.write(this.sMobile, 1);
        }
        if( null != this.sEnNewPassWord ){
            _os.write(this.sEnNewPassWord, 2);
        }
        if( null != this.sCode ){
            _os.write(this.sCode, 3);
        }
        if( null != this.sCodeID ){
            _os.write(this.sCodeID, 4);
        }
        if( null != this.stClientInfo ){
            _os.write(this.stClientInfo, 5);
        }
        _os.finishWrite();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    /**
     * Template handed to read to decode the nested Client at tag 5.
     */
    static Client cache_stClientInfo = new Client();

	public ResetPassWordReq(String sToken, String sMobile, String sEnNewPassWord, String sCode, String sCodeID,
			Client stClientInfo) {
		super();
		this.sToken = sToken;
		this.sMobile = sMobile;
		this.sEnNewPassWord = sEnNewPassWord;
		this.sCode = sCode;
		this.sCodeID = sCodeID;
		this.stClientInfo = stClientInfo;
	}

}
