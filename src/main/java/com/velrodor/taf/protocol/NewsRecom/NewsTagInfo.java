/*
 * Carries one tag as a type code, a value and a title, and serializes them under tags 0, 1 and 2
 * in both directions.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceOutput;

// tag信息
public final class NewsTagInfo extends JceStruct {

	// tag类型
	public int type = 0;
	// tag的值
	public int value = 0;
	// tag的标题
	public String tittle = "";

	public NewsTagInfo() {
	}

	public NewsTagInfo(int type, int value, String tittle) {
		this.type = type;
		this.value = value;
		this.tittle = tittle;
	}

	@Override
	public void display(StringBuilder _os, int _level) {
	}

	@Override
	public void readFrom(JceInput _is) {
		_is.readTag();
		// Only tag 0 is read with the final flag set to true; value and title pass false, as every
		// field does in the other structs here.
		this.type = _is.readInt32(this.type, 0, true);
		this.value = _is.readInt32(this.value, 1, false);
		this.tittle = _is.readString(2, false);
		_jce_double_precision_ = _is.readFlag();
	}

	@Override
	public void writeTo(JceOutput _os) {
		_os.resetTag(_jce_double_precision_);
		_os.write(this.type, 0);
		_os.write(this.value, 1);
		// The title is skipped when null, while both ints are always written.
		if (null != this.tittle) {
			_os.write(this.tittle, 2);
		}
		_os.sync();
	}

}
