/*
 * Encodes and decodes a password-change request as a JCE struct: a token, a nested Client struct
 * and the sEnOldPassWord and sEnNewPassWord strings under tags 0 to 3. writeTo and readFrom use
 * the same tag for each field, and every tag is optional on read.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ModPassWordReq extends JceStruct {
	public String sToken;
	public Client stClientInfo;
	public String sEnOldPassWord;
	public String sEnNewPassWord;

	public ModPassWordReq() {
		sToken = "";
		stClientInfo = null;
		sEnOldPassWord = "";
		sEnNewPassWord = "";
	}

	public ModPassWordReq(String sToken, Client stClientInfo,
			String sEnOldPassWord, String sEnNewPassWord) {
		this.sToken = sToken;
		this.stClientInfo = stClientInfo;
		this.sEnOldPassWord = sEnOldPassWord;
		this.sEnNewPassWord = sEnNewPassWord;
	}

	@Override
	public void display(StringBuilder _os, int _level) {
	}

	@Override
	public void readFrom(JceInputStream _is) {
		_is.startRead();

		this.sToken = _is.readString(0, false);

		// Tag 1 is decoded via the static cache_stClientInfo instance, which exists once per class
		// and is created when the class is initialized.
		this.stClientInfo = (Client) _is.readStruct(cache_stClientInfo, 1, false);

		this.sEnOldPassWord = _is.readString(2, false);

		this.sEnNewPassWord = _is.readString(3, false);

		this._jce_double_precision_ = _is.getDoublePrecision();
	}

	@Override
	public void writeTo(JceOutputStream _os) {

		_os.setDoublePrecision(this._jce_double_precision_);

		// Every field is a reference type, so a null one is simply left out; a fresh instance
		// writes tags 0, 2 and 3 only.
		if (this.sToken != null) {
			_os.writeString(this.sToken, 0);
		}
		if (this.stClientInfo != null) {
			_os.writeStruct(this.stClientInfo, 1);
		}
		if (this.sEnOldPassWord != null) {
			_os.writeString(this.sEnOldPassWord, 2);
		}
		if (this.sEnNewPassWord != null) {
			_os.writeString(this.sEnNewPassWord, 3);
		}

		_os.endWrite();
	}

	static Client cache_stClientInfo = new Client();
}
