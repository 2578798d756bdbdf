/*
 * Requests a new token from a refresh token as a JCE struct. The refresh token, current token and
 * client type are read with the flag true at tags 0 to 2, followed by an optional ClientInfo and
 * user type at tags 3 and 4.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class RefreshTokenReq extends JceStruct {
	public String sRefreshToken;
	public String sToken;
	public int stClientType;
	public ClientInfo stClient;
	public int userType;

	public RefreshTokenReq() {
		sRefreshToken = "";
		sToken = "";
		stClientType = 0;
		stClient = null;
		userType = 0;
	}

	public RefreshTokenReq(String sRefreshToken, String sToken,
			int stClientType, ClientInfo stClient, int userType) {
		this.sRefreshToken = sRefreshToken;
		this.sToken = sToken;
		this.stClientType = stClientType;
		this.stClient = stClient;
		this.userType = userType;
	}

	@Override
	public void display(StringBuilder _os, int _level) {
	}

	@Override
	public void readFrom(JceInputStream _is) {
		_is.startRead();

		this.sRefreshToken = _is.readString(0, true);

		this.sToken = _is.readString(1, true);

		this.stClientType = _is.readInt(this.stClientType, 2, true);

		this.stClient = (ClientInfo) _is.readStruct(cache_stClient, 3, false);

		this.userType = _is.readInt(this.userType, 4, false);

		this._jce_double_precision_ = _is.getDoublePrecision();
	}

	@Override
	public void writeTo(JceOutputStream _os) {

		_os.setDoublePrecision(this._jce_double_precision_);

		// The three fields read with the flag true are written without null checks; only stClient
		// at tag 3 may be omitted, and both ints are always written.
		_os.writeString(this.sRefreshToken, 0);

		_os.writeString(this.sToken, 1);

		_os.writeInt(this.stClientType, 2);
		if (this.stClient != null) {
			_os.writeStruct(this.stClient, 3);
		}

		_os.writeInt(this.userType, 4);

		_os.endWrite();
	}

	static ClientInfo cache_stClient = new ClientInfo();

	static int cache_stClientType;
}
