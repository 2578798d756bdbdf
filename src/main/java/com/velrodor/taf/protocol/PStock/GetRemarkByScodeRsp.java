/*
 * Carries the remark found for one stock: a required code, an optional message, and an optional
 * Remark struct decoded against the static cache_remark template. It uses the same tag layout as
 * AddRemarkRsp.
 */
package com.velrodor.taf.protocol.PStock;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;

/**
 * 返回值
 */
public final class GetRemarkByScodeRsp extends JceStruct {
	/**
	 * 错误码
	 */
	public int code = 0;
	public String message = "";
	/**
	 * 备注信息
	 */
	public Remark remark = null;

	public GetRemarkByScodeRsp() {
	}

	public GetRemarkByScodeRsp(int code, String message, Remark remark) {
		this.code = code;
		this.message = message;
		this.remark = remark;
	}

	@Override
	public void display(StringBuilder __sb, int __level) {
	}

	@Override
	public void readFrom(JceInput __is) {
		__is.prepareRead();
		this.code = __is.readInt(this.code, 0, true);
		this.message = __is.readString(1, false);
		// cache_remark tells readStruct which type to build for tag 2.
		this.remark = (Remark)__is.readStruct(cache_remark, 2, false);
		_jce_double_precision_ = __is.getDoublePrecision();
	}

	@Override
	public void writeTo(JceOutput __os) {
		__os.setDoublePrecision(_jce_double_precision_);
		__os.writeInt(this.code, 0);
		if (this.message != null) {
			__os.writeString(this.message, 1);
		}
		// A null remark drops tag 2 from the output; the code is always written.
		if (this.remark != null) {
			__os.writeStruct(this.remark, 2);
		}
		__os.finishWrite();
	}

	static int cache_code;
	/**
	 * Template created once at class load and passed to readStruct by every readFrom.
	 */
	static Remark cache_remark = new Remark();

}
