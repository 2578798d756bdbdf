/*
 * Holds a module id and a contract URL string as a two-field JCE struct, written and read under
 * tags 0 and 1.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ModuleContract extends JceStruct {
	public String moduleId;
	public String contractUrl;

	public ModuleContract() {
		moduleId = "";
		contractUrl = "";
	}

	public ModuleContract(String moduleId, String contractUrl) {
		this.moduleId = moduleId;
		this.contractUrl = contractUrl;
	}

	@Override
	public void display(StringBuilder _os, int _level) {
	}

	@Override
	public void readFrom(JceInputStream _is) {
		_is.startRead();

		// Both tags are read with the flag false, matching writeTo, which omits either string when
		// it is null.
		this.moduleId = _is.readString(0, false);

		this.contractUrl = _is.readString(1, false);

		this._jce_double_precision_ = _is.getDoublePrecision();
	}

	@Override
	public void writeTo(JceOutputStream _os) {

		_os.setDoublePrecision(this._jce_double_precision_);

		if (this.moduleId != null) {
			_os.writeString(this.moduleId, 0);
		}
		if (this.contractUrl != null) {
			_os.writeString(this.contractUrl, 1);
		}

		_os.endWrite();
	}
}
