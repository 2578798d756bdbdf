/*
 * Identifies an account on a third-party platform as a JCE struct, with the platform name at tag 0
 * and two id strings at tags 1 and 2.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class OpenInfo extends JceStruct {
	public String sThirdPlat;
	public String sOpenID;
	public String sUionID;

	public OpenInfo() {
		sThirdPlat = "";
		sOpenID = "";
		sUionID = "";
	}

	public OpenInfo(String sThirdPlat, String sOpenID, String sUionID) {
		this.sThirdPlat = sThirdPlat;
		this.sOpenID = sOpenID;
		this.sUionID = sUionID;
	}

	@Override
	public void display(StringBuilder _os, int _level) {
	}

	@Override
	public void readFrom(JceInputStream _is) {
		_is.startRead();

		// Tag 0 is the only field read with the flag true, and writeTo passes it to writeString
		// even when null, unlike tags 1 and 2.
		this.sThirdPlat = _is.readString(0, true);

		this.sOpenID = _is.readString(1, false);

		this.sUionID = _is.readString(2, false);

		this._jce_double_precision_ = _is.getDoublePrecision();
	}

	@Override
	public void writeTo(JceOutputStream _os) {

		_os.setDoublePrecision(this._jce_double_precision_);

		_os.writeString(this.sThirdPlat, 0);
		if (this.sOpenID != null) {
			_os.writeString(this.sOpenID, 1);
		}
		if (this.sUionID != null) {
			_os.writeString(this.sUionID, 2);
		}

		_os.endWrite();
	}
}
