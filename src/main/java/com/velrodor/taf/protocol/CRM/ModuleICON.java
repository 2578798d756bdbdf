/*
 * Describes one module icon entry as a JCE struct: five strings (image URL, module name, link URL,
 * module id, mark URL) and an int flag under tags 0 to 5 in declaration order. readFrom and
 * writeTo walk the same tags, so the two must be changed together.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ModuleICON extends JceStruct {
	public String sImgUrl;
	public String sModuleName;
	public String sLinkUrl;
	public String sModuleId;
	public int iOperationFlag;
	public String sMarkUrl;

	public ModuleICON() {
		sImgUrl = "";
		sModuleName = "";
		sLinkUrl = "";
		sModuleId = "";
		iOperationFlag = 0;
		sMarkUrl = "";
	}

	public ModuleICON(String sImgUrl, String sModuleName, String sLinkUrl,
			String sModuleId, int iOperationFlag, String sMarkUrl) {
		this.sImgUrl = sImgUrl;
		this.sModuleName = sModuleName;
		this.sLinkUrl = sLinkUrl;
		this.sModuleId = sModuleId;
		this.iOperationFlag = iOperationFlag;
		this.sMarkUrl = sMarkUrl;
	}

	@Override
	public void display(StringBuilder _os, int _level) {
	}

	@Override
	public void readFrom(JceInputStream _is) {
		_is.startRead();

		this.sImgUrl = _is.readString(0, false);

		this.sModuleName = _is.readString(1, false);

		this.sLinkUrl = _is.readString(2, false);

		this.sModuleId = _is.readString(3, false);

		// The int at tag 4 is read with its current value as the first argument, which is 0 after
		// the default constructor.
		this.iOperationFlag = _is.readInt(this.iOperationFlag, 4, false);

		this.sMarkUrl = _is.readString(5, false);

		this._jce_double_precision_ = _is.getDoublePrecision();
	}

	@Override
	public void writeTo(JceOutputStream _os) {

		_os.setDoublePrecision(this._jce_double_precision_);

		if (this.sImgUrl != null) {
			_os.writeString(this.sImgUrl, 0);
		}
		if (this.sModuleName != null) {
			_os.writeString(this.sModuleName, 1);
		}
		if (this.sLinkUrl != null) {
			_os.writeString(this.sLinkUrl, 2);
		}
		if (this.sModuleId != null) {
			_os.writeString(this.sModuleId, 3);
		}

		// Unlike the strings around it, the int flag has no null case and is written
		// unconditionally between tags 3 and 5.
		_os.writeInt(this.iOperationFlag, 4);

		if (this.sMarkUrl != null) {
			_os.writeString(this.sMarkUrl, 5);
		}

		_os.endWrite();
	}
}
