/*
 * Returns the outcome of a token refresh as a JCE struct: a result code and message at tags 0 and
 * 1, the new token, two expiry longs and a system time at tags 2 to 5, and a nested UserInfo at
 * tag 6. readFrom and writeTo share the tag numbers and order.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class RefreshTokenRsp extends JceStruct {
	public int iRet;
	public String sMsg;
	public String sToken;
	public long lTokenExpire;
	public long lRefreshTokenExpire;
	public long lSysTime;
	public UserInfo stUserInfo;

	public RefreshTokenRsp() {
		iRet = 0;
		sMsg = "";
		sToken = "";
		lTokenExpire = 0L;
		lRefreshTokenExpire = 0L;
		lSysTime = 0L;
		stUserInfo = null;
	}

	public RefreshTokenRsp(int iRet, String sMsg, String sToken,
			long lTokenExpire, long lRefreshTokenExpire, long lSysTime,
			UserInfo stUserInfo) {
		this.iRet = iRet;
		this.sMsg = sMsg;
		this.sToken = sToken;
		this.lTokenExpire = lTokenExpire;
		this.lRefreshTokenExpire = lRefreshTokenExpire;
		this.lSysTime = lSysTime;
		this.stUserInfo = stUserInfo;
	}

	@Override
	public void display(StringBuilder _os, int _level) {
	}

	@Override
	public void readFrom(JceInputStream _is) {
		_is.startRead();

		this.iRet = _is.readInt(this.iRet, 0, true);

		this.sMsg = _is.readString(1, true);

		this.sToken = _is.readString(2, false);

		// Each long is read with the field's current value as the first argument, so a default
		// instance supplies 0L for tags 3, 4 and 5.
		this.lTokenExpire = _is.readLong(this.lTokenExpire, 3, false);

		this.lRefreshTokenExpire = _is.readLong(this.lRefreshTokenExpire, 4, false);

		this.lSysTime = _is.readLong(this.lSysTime, 5, false);

		this.stUserInfo = (UserInfo) _is.readStruct(cache_stUserInfo, 6, false);

		this._jce_double_precision_ = _is.getDoublePrecision();
	}

	@Override
	public void writeTo(JceOutputStream _os) {

		_os.setDoublePrecision(this._jce_double_precision_);

		_os.writeInt(this.iRet, 0);

		_os.writeString(this.sMsg, 1);
		// Only sToken and stUserInfo are skipped when null; the long fields and the code and
		// message at tags 0 and 1 are always written.
		if (this.sToken != null) {
			_os.writeString(this.sToken, 2);
		}

		_os.writeLong(this.lTokenExpire, 3);

		_os.writeLong(this.lRefreshTokenExpire, 4);

		_os.writeLong(this.lSysTime, 5);
		if (this.stUserInfo != null) {
			_os.writeStruct(this.stUserInfo, 6);
		}

		_os.endWrite();
	}

	static UserInfo cache_stUserInfo = new UserInfo();
}
