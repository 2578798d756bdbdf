/*
 * Returns the result of a login notification as a JCE struct: an int code at tag 0 and a message
 * string at tag 1.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class NotifyLoginRsp extends JceStruct {
	public int ret;
	public String message;

	public NotifyLoginRsp() {
		ret = 0;
		message = "";
	}

	public NotifyLoginRsp(int ret, String message) {
		this.ret = ret;
		this.message = message;
	}

	@Override
	public void display(StringBuilder _os, int _level) {
	}

	@Override
	public void readFrom(JceInputStream _is) {
		_is.startRead();

		this.ret = _is.readInt(this.ret, 0, false);

		this.message = _is.readString(1, false);

		this._jce_double_precision_ = _is.getDoublePrecision();
	}

	@Override
	public void writeTo(JceOutputStream _os) {

		_os.setDoublePrecision(this._jce_double_precision_);

		// The int code is always written, while the message is written only when it is not null.
		_os.writeInt(this.ret, 0);
		if (this.message != null) {
			_os.writeString(this.message, 1);
		}

		_os.endWrite();
	}
}
