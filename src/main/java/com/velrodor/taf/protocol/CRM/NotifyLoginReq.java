/*
 * Carries a login notification as a JCE struct of four strings, userName, xua, guid and type,
 * under tags 0 to 3; readFrom and writeTo use matching tags, and all four are optional on read.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class NotifyLoginReq extends JceStruct {
	public String userName;
	public String xua;
	public String guid;
	public String type;

	public NotifyLoginReq() {
		userName = "";
		xua = "";
		guid = "";
		type = "";
	}

	public NotifyLoginReq(String userName, String xua, String guid, String type) {
		this.userName = userName;
		this.xua = xua;
		this.guid = guid;
		this.type = type;
	}

	@Override
	public void display(StringBuilder _os, int _level) {
	}

	@Override
	public void readFrom(JceInputStream _is) {
		_is.startRead();

		this.userName = _is.readString(0, false);

		this.xua = _is.readString(1, false);

		this.guid = _is.readString(2, false);

		this.type = _is.readString(3, false);

		this._jce_double_precision_ = _is.getDoublePrecision();
	}

	@Override
	public void writeTo(JceOutputStream _os) {

		_os.setDoublePrecision(this._jce_double_precision_);

		// A null string is omitted from the output; with the default constructor all four are
		// empty strings, so all four tags are written.
		if (this.userName != null) {
			_os.writeString(this.userName, 0);
		}
		if (this.xua != null) {
			_os.writeString(this.xua, 1);
		}
		if (this.guid != null) {
			_os.writeString(this.guid, 2);
		}
		if (this.type != null) {
			_os.writeString(this.type, 3);
		}

		_os.endWrite();
	}
}
