/*
 * Carries a registration-by-mobile request as a JCE struct with seven fields under tags 0 to 6.
 * The mobile number, platform int, channel int and IP string are read with the flag true, while
 * sPassWord, sEnPassWord and the nested Client struct are optional.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class RegUserByMobileReq extends JceStruct {
	public String sMobile;
	public String sPassWord;
	public int iPlat;
	public int iCH;
	public String sIP;
	public Client stClientInfo;
	public String sEnPassWord;

	public RegUserByMobileReq() {
		sMobile = "";
		sPassWord = "";
		iPlat = 0;
		iCH = 0;
		sIP = "";
		stClientInfo = null;
		sEnPassWord = "";
	}

	public RegUserByMobileReq(String sMobile, String sPassWord, int iPlat,
			int iCH, String sIP, Client stClientInfo, String sEnPassWord) {
		this.sMobile = sMobile;
		this.sPassWord = sPassWord;
		this.iPlat = iPlat;
		this.iCH = iCH;
		this.sIP = sIP;
		this.stClientInfo = stClientInfo;
		this.sEnPassWord = sEnPassWord;
	}

	@Override
	public void display(StringBuilder _os, int _level) {
	}

	@Override
	public void readFrom(JceInputStream _is) {
		_is.startRead();

		this.sMobile = _is.readString(0, true);

		this.sPassWord = _is.readString(1, false);

		// readInt gets the current field value as its first argument, so a default instance passes
		// 0 for both tags 2 and 3.
		this.iPlat = _is.readInt(this.iPlat, 2, true);

		this.iCH = _is.readInt(this.iCH, 3, true);

		this.sIP = _is.readString(4, true);

		this.stClientInfo = (Client) _is.readStruct(cache_stClientInfo, 5, false);

		this.sEnPassWord = _is.readString(6, false);

		this._jce_double_precision_ = _is.getDoublePrecision();
	}

	@Override
	public void writeTo(JceOutputStream _os) {

		_os.setDoublePrecision(this._jce_double_precision_);

		// Tags 0, 2, 3 and 4 are written without null checks to match their required reads; tags
		// 1, 5 and 6 are dropped when null.
		_os.writeString(this.sMobile, 0);
		if (this.sPassWord != null) {
			_os.writeString(this.sPassWord, 1);
		}

		_os.writeInt(this.iPlat, 2);

		_os.writeInt(this.iCH, 3);

		_os.writeString(this.sIP, 4);
		if (this.stClientInfo != null) {
			_os.writeStruct(this.stClientInfo, 5);
		}
		if (this.sEnPassWord != null) {
			_os.writeString(this.sEnPassWord, 6);
		}

		_os.endWrite();
	}

	static int cache_iPlat;

	static Client cache_stClientInfo = new Client();
}
