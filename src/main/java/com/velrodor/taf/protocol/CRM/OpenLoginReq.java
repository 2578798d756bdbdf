/*
 * Carries a login request made through a third-party platform. A nested OpenInfo and the int
 * client type are the two fields read with the flag true, followed by an optional ExInfo,
 * ClientInfo, registration channel int and RegClientInfo, all under tags 0 to 5. readFrom decodes
 * each nested struct through a static cache_ instance of its type, and writeTo emits the same tags
 * in the same ascending order.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class OpenLoginReq extends JceStruct {
	public OpenInfo stOpenInfo;
	public int stClientType;
	public ExInfo stExInfo;
	public ClientInfo stClient;
	public int iRegChannel;
	public RegClientInfo sRegClient;

	/**
	 * All four nested structs start null; writeTo skips stExInfo, stClient and sRegClient when
	 * null but always passes stOpenInfo to writeStruct.
	 */
	public OpenLoginReq() {
		stOpenInfo = null;
		stClientType = 0;
		stExInfo = null;
		stClient = null;
		iRegChannel = 0;
		sRegClient = null;
	}

	public OpenLoginReq(OpenInfo stOpenInfo, int stClientType,
			ExInfo stExInfo, ClientInfo stClient, int iRegChannel,
			RegClientInfo sRegClient) {
		this.stOpenInfo = stOpenInfo;
		this.stClientType = stClientType;
		this.stExInfo = stExInfo;
		this.stClient = stClient;
		this.iRegChannel = iRegChannel;
		this.sRegClient = sRegClient;
	}

	@Override
	public void display(StringBuilder _os, int _level) {
	}

	@Override
	public void readFrom(JceInputStream _is) {
		_is.startRead();

		this.stOpenInfo = (OpenInfo) _is.readStruct(cache_stOpenInfo, 0, true);

		this.stClientType = _is.readInt(this.stClientType, 1, true);

		this.stExInfo = (ExInfo) _is.readStruct(cache_stExInfo, 2, false);

		this.stClient = (ClientInfo) _is.readStruct(cache_stClient, 3, false);

		this.iRegChannel = _is.readInt(this.iRegChannel, 4, false);

		this.sRegClient = (RegClientInfo) _is.readStruct(cache_sRegClient, 5, false);

		this._jce_double_precision_ = _is.getDoublePrecision();
	}

	@Override
	public void writeTo(JceOutputStream _os) {

		_os.setDoublePrecision(this._jce_double_precision_);

		// Tags 0 and 1 are written unconditionally, matching the flag true used when reading them.
		_os.writeStruct(this.stOpenInfo, 0);

		_os.writeInt(this.stClientType, 1);
		if (this.stExInfo != null) {
			_os.writeStruct(this.stExInfo, 2);
		}
		if (this.stClient != null) {
			_os.writeStruct(this.stClient, 3);
		}

		_os.writeInt(this.iRegChannel, 4);
		if (this.sRegClient != null) {
			_os.writeStruct(this.sRegClient, 5);
		}

		_os.endWrite();
	}

	static OpenInfo cache_stOpenInfo = new OpenInfo();

	static int cache_stClientType = 0;

	static ExInfo cache_stExInfo = new ExInfo();

	static ClientInfo cache_stClient = new ClientInfo();

	static RegClientInfo cache_sRegClient = new RegClientInfo();
}
