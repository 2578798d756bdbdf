/*
 * Carries the reply to deleting a remark as a code and a message, both read as optional tags 0 and
 * 1.
 */
package com.velrodor.taf.protocol.PStock;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;

/**
 * 返回数据结构
 */
public final class DelRemarkRsp extends JceStruct {
	/**
	 * 错误码
	 */
	public int code = 0;
	public String msg = "";

	public DelRemarkRsp() {
	}

	public DelRemarkRsp(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	@Override
	public void display(StringBuilder __sb, int __level) {
	}

	@Override
	public void readFrom(JceInput __is) {
		__is.prepareRead();
		// Unlike the other remark replies, the code here is read as optional; a missing tag keeps
		// the current value, which is 0 on a fresh object.
		this.code = __is.readInt(this.code, 0, false);
		this.msg = __is.readString(1, false);
		_jce_double_precision_ = __is.getDoublePrecision();
	}

	@Override
	public void writeTo(JceOutput __os) {
		__os.setDoublePrecision(_jce_double_precision_);
		__os.writeInt(this.code, 0);
		// The message is written only when non-null; the code always is.
		if (this.msg != null) {
			__os.writeString(this.msg, 1);
		}
		__os.finishWrite();
	}

	static int cache_code;

}
