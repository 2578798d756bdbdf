/*
 * Carries a page of remarks: a required code, an optional message, an optional array of Remark
 * decoded against the static cache_list template, and an optional total.
 */
package com.velrodor.taf.protocol.PStock;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;

/**
 * 返回值
 */
public final class GetAllRemarkRsp extends JceStruct {
	/**
	 * 错误码
	 */
	public int code = 0;
	public String message = "";
	/**
	 * 备注列表
	 */
	public Remark[] list = null;
	/**
	 * 总数
	 */
	public int total = 0;

	public GetAllRemarkRsp() {
	}

	public GetAllRemarkRsp(int code, String message, Remark[] list, int total) {
		this.code = code;
		this.message = message;
		this.list = list;
		this.total = total;
	}

	@Override
	public void display(StringBuilder __sb, int __level) {
	}

	@Override
	public void readFrom(JceInput __is) {
		__is.prepareRead();
		this.code = __is.readInt(this.code, 0, true);
		this.message = __is.readString(1, false);
		// cache_list supplies the element type for the array at tag 2.
		this.list = __is.readArray(cache_list, 2, false);
		this.total = __is.readInt(this.total, 3, false);
		_jce_double_precision_ = __is.getDoublePrecision();
	}

	@Override
	public void writeTo(JceOutput __os) {
		__os.setDoublePrecision(_jce_double_precision_);
		__os.writeInt(this.code, 0);
		if (this.message != null) {
			__os.writeString(this.message, 1);
		}
		// A null list leaves tag 2 out, while total on tag 3 is always written, so the remaining
		// tags still appear in rising order.
		if (this.list != null) {
			__os.writeArray(this.list, 2);
		}
		__os.writeInt(this.total, 3);
		__os.finishWrite();
	}

	static int cache_code;
	static Remark[] cache_list;
	static {
		Remark remark;
		cache_list = new Remark[1];
		remark = new Remark();
		cache_list[0] = remark;
	}

}
