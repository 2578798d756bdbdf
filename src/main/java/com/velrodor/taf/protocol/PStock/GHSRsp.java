/*
 * Carries a status code, a message and an array of HotStock items. readFrom requires only the
 * status code. The array is decoded against the static one-element cache_items template.
 */
package com.velrodor.taf.protocol.PStock;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;

/**
 * 用户组合选股返回值
 */
public final class GHSRsp extends JceStruct {
	/**
	 * 返回码
	 */
	public int statusCode = 0;
	/**
	 * 返回信息
	 */
	public String msg = "";
	/**
	 * 组合的股票信息
	 */
	public HotStock[] items = null;

	public GHSRsp() {
	}

	public GHSRsp(int statusCode, String msg, HotStock[] items) {
		this.statusCode = statusCode;
		this.msg = msg;
		this.items = items;
	}

	@Override
	public void display(StringBuilder __sb, int __level) {
	}

	@Override
	public void readFrom(JceInput __is) {
		__is.prepareRead();
		this.statusCode = __is.readInt(this.statusCode, 0, true);
		this.msg = __is.readString(1, false);
		// cache_items is passed so the reader knows the element type for the array at tag 2.
		this.items = __is.readArray(cache_items, 2, false);
		_jce_double_precision_ = __is.getDoublePrecision();
	}

	@Override
	public void writeTo(JceOutput __os) {
		__os.setDoublePrecision(_jce_double_precision_);
		__os.writeInt(this.statusCode, 0);
		if (this.msg != null) {
			__os.writeString(this.msg, 1);
		}
		// A null items array leaves tag 2 out of the output.
		if (this.items != null) {
			__os.writeArray(this.items, 2);
		}
		__os.finishWrite();
	}

	static int cache_statusCode;
	static HotStock[] cache_items;
	static {
		HotStock stock;
		cache_items = new HotStock[1];
		stock = new HotStock();
		cache_items[0] = stock;
	}

}
