/*
 * Holds a four-field record (an int id, two strings and an int status) that readFrom fills from a
 * b_2 and writeTo passes to a c_2, both using field numbers 0 to 3 in declaration order.
 */
package com.velrodor.taf.protocol.PTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.b_2;
import com.velrodor.taf.wup.jce.c_2;

/**
 * 机构信息
 */
public final class MechanismInfo extends JceStruct {

	/**
	 * ID
	 */
	public int id;

	/**
	 * 名称
	 */
	public String name;

	/**
	 * 创建者
	 */
	public String creator;

	/**
	 * 状态
	 */
	public int status;

	/**
	 * 构造函数
	 */
	public MechanismInfo() {
		// The no-argument constructor gives strings "" rather than null, so writeTo passes every
		// field of a default object.
		this.id = 0;
		this.name = "";
		this.creator = "";
		this.status = 0;
	}

	@Override
	public void display(StringBuilder __sb, int __level) {
	}

	@Override
	public void readFrom(b_2 _is) {
		_is.G();
		this.id = _is.e(this.id, 0, false);
		this.name = _is.F(1, false);
		this.creator = _is.F(2, false);
		this.status = _is.e(this.status, 3, false);
		_jce_double_precision_ = _is.E();
	}

	@Override
	public void writeTo(c_2 _os) {
		_os.e(_jce_double_precision_);
		_os.k(this.id, 0);
		// A null name or creator is skipped, while the int fields 0 and 3 are always passed.
		if (this.name != null) {
			_os.o(this.name, 1);
		}
		if (this.creator != null) {
			_os.o(this.creator, 2);
		}
		_os.k(this.status, 3);
		_os.d();
	}

	/**
	 * 构造函数
	 *
	 * @param id      : ID
	 * @param name    : 名称
	 * @param creator : 创建者
	 * @param status  : 状态
	 */
	public MechanismInfo(int id, String name, String creator, int status) {
		this.id = id;
		this.name = name;
		this.creator = creator;
		this.status = status;
	}
}
