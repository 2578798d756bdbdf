/*
 * Encodes a mobile-number login request as a JCE struct with nine fields under tags 0 to 8.
 * writeTo emits the tags in ascending order and readFrom reads the same tags back in that order,
 * with every tag optional on read. readFrom copies the inherited precision setting from the input
 * stream, and writeTo pushes it back onto the output stream before writing, so a decoded instance
 * re-encodes with the precision it was read with.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class MobileLoginReq extends JceStruct {
	public String sMobile;
	public String sPassWord;
	public ClientInfo stClient;
	public int stClientType;
	public int iRegChannel;
	public String sCode;
	public String sCodeID;
	public String sEnPassWord;
	public RegClientInfo sRegClient;

	/**
	 * Strings start empty and nested structs start null, so writeTo on a fresh instance emits tags
	 * 0, 1 and 3 to 7 but skips tags 2 and 8.
	 */
	public MobileLoginReq() {
		sMobile = "";
		sPassWord = "";
		stClient = null;
		stClientType = 0;
		iRegChannel = 0;
		sCode = "";
		sCodeID = "";
		sEnPassWord = "";
		sRegClient = null;
	}

	public MobileLoginReq(String sMobile, String sPassWord,
			ClientInfo stClient, int stClientType, int iRegChannel,
			String sCode, String sCodeID, String sEnPassWord,
			RegClientInfo sRegClient) {
		this.sMobile = sMobile;
		this.sPassWord = sPassWord;
		this.stClient = stClient;
		this.stClientType = stClientType;
		this.iRegChannel = iRegChannel;
		this.sCode = sCode;
		this.sCodeID = sCodeID;
		this.sEnPassWord = sEnPassWord;
		this.sRegClient = sRegClient;
	}

	@Override
	public void display(StringBuilder _os, int _level) {
	}

	@Override
	public void readFrom(JceInputStream _is) {
		_is.startRead();

		this.sMobile = _is.readString(0, false);
		this.sPassWord = _is.readString(1, false);
		// Tag 2 is decoded with the shared static cache_stClient instance as an argument, and the
		// result is cast back to ClientInfo.
		this.stClient = (ClientInfo) _is.readStruct(cache_stClient, 2, false);
		// The current field value is passed as the first argument of readInt, so a default
		// instance supplies 0 here.
		this.stClientType = _is.readInt(this.stClientType, 3, false);
		this.iRegChannel = _is.readInt(this.iRegChannel, 4, false);
		this.sCode = _is.readString(5, false);
		this.sCodeID = _is.readString(6, false);
		this.sEnPassWord = _is.readString(7, false);
		this.sRegClient = (RegClientInfo) _is.readStruct(cache_sRegClient, 8, false);

		this._jce_double_precision_ = _is.getDoublePrecision();
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.setDoublePrecision(this._jce_double_precision_);

		// Null reference fields are skipped rather than written, while the int fields at tags 3
		// and 4 are always written.
		if (this.sMobile != null) {
			_os.writeString(this.sMobile, 0);
		}
		if (this.sPassWord != null) {
			_os.writeString(this.sPassWord, 1);
		}
		if (this.stClient != null) {
			_os.writeStruct(this.stClient, 2);
		}
		_os.writeInt(this.stClientType, 3);
		_os.writeInt(this.iRegChannel, 4);
		if (this.sCode != null) {
			_os.writeString(this.sCode, 5);
		}
		if (this.sCodeID != null) {
			_os.writeString(this.sCodeID, 6);
		}
		if (this.sEnPassWord != null) {
			_os.writeString(this.sEnPassWord, 7);
		}
		if (this.sRegClient != null) {
			_os.writeStruct(this.sRegClient, 8);
		}
		_os.endWrite();
	}

	static ClientInfo cache_stClient = new ClientInfo();

	static int cache_stClientType = 0;

	static RegClientInfo cache_sRegClient = new RegClientInfo();
}
