/*
 * Holds list-paging parameters (direction, a reference id, an offset and a page size) that
 * readFrom fills from a b_2 and writeTo passes to a c_2 under field numbers 0 to 3.
 */
package com.velrodor.taf.protocol.PTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.b_2;
import com.velrodor.taf.wup.jce.c_2;

/**
 * 列表查询基本信息
 */
public final class QueryListBasicInfo extends JceStruct {

	/**
	 * 方向
	 */
	public int direction;

	/**
	 * 参考id
	 */
	public String referId;

	/**
	 * 起始偏移
	 */
	public int offset;

	/**
	 * 每屏个数
	 */
	public int size;

	/**
	 * 构造函数
	 */
	public QueryListBasicInfo() {
		this.direction = 0;
		this.referId = "";
		this.offset = 0;
		this.size = 0;
	}

	@Override
	public void display(StringBuilder __sb, int __level) {
	}

	@Override
	public void readFrom(b_2 _is) {
		_is.G();
		this.direction = _is.e(this.direction, 0, false);
		this.referId = _is.F(1, false);
		this.offset = _is.e(this.offset, 2, false);
		this.size = _is.e(this.size, 3, false);
		_jce_double_precision_ = _is.E();
	}

	@Override
	public void writeTo(c_2 _os) {
		_os.e(_jce_double_precision_);
		_os.k(this.direction, 0);
		// Only referId can be skipped, when it is null; direction, offset and size are passed even
		// when they are 0.
		if (this.referId != null) {
			_os.o(this.referId, 1);
		}
		_os.k(this.offset, 2);
		_os.k(this.size, 3);
		_os.d();
	}

	/**
	 * 构造函数
	 *
	 * @param direction : 方向
	 * @param referId   : 参考id
	 * @param offset    : 起始偏移
	 * @param size      : 每屏个数
	 */
	public QueryListBasicInfo(int direction, String referId, int offset, int size) {
		// No range check is made: a negative offset or size is stored and later written as it is.
		this.direction = direction;
		this.referId = referId;
		this.offset = offset;
		this.size = size;
	}
}
