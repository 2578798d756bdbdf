/*
 * Records the registration platform and platform channel strings as a JCE struct under tags 0 and
 * 1; MobileLoginReq and OpenLoginReq embed it as an optional nested field.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class RegClientInfo extends JceStruct {
	public String sRegPlatform;
	public String sPlatformChannel;

	public RegClientInfo() {
		sRegPlatform = "";
		sPlatformChannel = "";
	}

	public RegClientInfo(String sRegPlatform, String sPlatformChannel) {
		this.sRegPlatform = sRegPlatform;
		this.sPlatformChannel = sPlatformChannel;
	}

	@Override
	public void display(StringBuilder _os, int _level) {
	}

	@Override
	public void readFrom(JceInputStream _is) {
		_is.startRead();

		this.sRegPlatform = _is.readString(0, false);

		this.sPlatformChannel = _is.readString(1, false);

		this._jce_double_precision_ = _is.getDoublePrecision();
	}

	@Override
	public void writeTo(JceOutputStream _os) {

		_os.setDoublePrecision(this._jce_double_precision_);

		// Either string is left out when null, so a struct built with both set to null writes no
		// tagged fields before endWrite.
		if (this.sRegPlatform != null) {
			_os.writeString(this.sRegPlatform, 0);
		}
		if (this.sPlatformChannel != null) {
			_os.writeString(this.sPlatformChannel, 1);
		}

		_os.endWrite();
	}
}
