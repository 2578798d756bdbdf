/*
 * Holds one page of expert entries as a JCE struct, with the total count under tag 0 and the
 * TgListInfo array under tag 1.
 */
package com.velrodor.taf.protocol.ETG;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 牛人列表
 */
public final class Tgs extends JceStruct {

	/**
	 * 总数
	 */
	public int total = 0;

	/**
	 * 牛人信息列表
	 */
	static TgListInfo[] listCache = new TgListInfo[1];

	static {
		TgListInfo info = new TgListInfo();
		listCache[0] = info;
	}

	public TgListInfo[] list = null;

	@Override
	public void display(StringBuilder _os, int _level) {
	}

	@Override
	public void readFrom(JceInput _is) {
		_is.startRead();
		// total is read separately from list, so it need not equal list.length.
		this.total = _is.readInt(this.total, 0, false);
		this.list = _is.readArray(listCache, 1, false);
		this._jce_double_precision_ = _is.readDoublePrecision();
	}

	@Override
	public void writeTo(JceOutput _os) {
		_os.setDoublePrecision(this._jce_double_precision_);
		_os.writeInt(this.total, 0);
		// A null list is left out, while total is always written.
		if (null != this.list) {
			_os.writeArray(this.list, 1);
		}
		_os.endWrite();
	}

	public Tgs() {
	}

	public Tgs(int total, TgListInfo[] list) {
		this.total = total;
		this.list = list;
	}

}
