/*
 * Market id and stock code pair, encoded as int tag 0 and string tag 1, both optional when read;
 * GetRemarkByScodesReq carries an array of these.
 */
package com.velrodor.taf.protocol.PStock;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class Scode  extends JceStruct {
	public int marketid;
	public String scode;

	public Scode() {
		this.marketid = 0;
		this.scode = "";
	}

	@Override
	public void writeTo(final JceOutput jceOutputStream) {
		jceOutputStream.startWrite(this._jce_double_precision_);
		// marketid is always written and scode only when non-null, so new Scode(3, null) encodes
		// tag 0 alone.
		jceOutputStream.writeInt(this.marketid, 0);
		if (this.scode != null) {
			jceOutputStream.writeString(this.scode, 1);
		}
		jceOutputStream.endWrite();
	}

	@Override
	public void readFrom(final JceInput jceInputStream) {
		jceInputStream.startRead();
		this.marketid = jceInputStream.readInt(this.marketid, 0, false);
		this.scode = jceInputStream.readString(1, false);
		this._jce_double_precision_ = jceInputStream.endRead();
	}

	@Override
	public void display(final StringBuilder sb, final int n) {
	}

	/**
	 * The defaults are replaced straight away by the arguments.
	 */
	public Scode(final int marketid, final String scode) {
		this.marketid = 0;
		this.scode = "";
		this.marketid = marketid;
		this.scode = scode;
	}
}
