/*
 * Holds platform data (three ints and six strings) that readFrom fills from a b_2 and writeTo
 * passes to a c_2, both walking field numbers 0 to 8 in declaration order. The ints are passed to
 * the writer on every call, and each string only when it is non-null.
 */
package com.velrodor.taf.protocol.PTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.b_2;
import com.velrodor.taf.wup.jce.c_2;

/**
 * 平台信息
 */
public final class PlatformInfo extends JceStruct {

	/**
	 * ID
	 */
	public int id;

	/**
	 * 名称
	 */
	public String name;

	/**
	 * 平台类型
	 */
	public int platformType;

	/**
	 * 创建者
	 */
	public String creator;

	/**
	 * 创建时间
	 */
	public String createTime;

	/**
	 * 状态
	 */
	public int status;

	/**
	 * mn, corpId and agentId take field numbers 6, 7 and 8 after status, and readFrom and writeTo
	 * must keep using the same number for each of them.
	 */
	public String mn;

	public String corpId;

	public String agentId;

	/**
	 * 构造函数
	 */
	public PlatformInfo() {
		// Every string starts as "" and every int as 0, so writeTo passes all nine fields of a
		// default object.
		this.id = 0;
		this.name = "";
		this.platformType = 0;
		this.creator = "";
		this.createTime = "";
		this.status = 0;
		this.mn = "";
		this.corpId = "";
		this.agentId = "";
	}

	@Override
	public void display(StringBuilder __sb, int __level) {
	}

	@Override
	public void readFrom(b_2 _is) {
		_is.G();
		this.id = _is.e(this.id, 0, false);
		this.name = _is.F(1, false);
		this.platformType = _is.e(this.platformType, 2, false);
		this.creator = _is.F(3, false);
		this.createTime = _is.F(4, false);
		this.status = _is.e(this.status, 5, false);
		this.mn = _is.F(6, false);
		this.corpId = _is.F(7, false);
		this.agentId = _is.F(8, false);
		_jce_double_precision_ = _is.E();
	}

	@Override
	public void writeTo(c_2 _os) {
		_os.e(_jce_double_precision_);
		_os.k(this.id, 0);
		if (this.name != null) {
			_os.o(this.name, 1);
		}
		_os.k(this.platformType, 2);
		if (this.creator != null) {
			_os.o(this.creator, 3);
		}
		if (this.createTime != null) {
			_os.o(this.createTime, 4);
		}
		_os.k(this.status, 5);
		if (this.mn != null) {
			_os.o(this.mn, 6);
		}
		if (this.corpId != null) {
			_os.o(this.corpId, 7);
		}
		if (this.agentId != null) {
			_os.o(this.agentId, 8);
		}
		_os.d();
	}

	/**
	 * 构造函数
	 *
	 * @param id           : ID
	 * @param name         : 名称
	 * @param platformType : 平台类型
	 * @param creator      : 创建者
	 * @param createTime   : 创建时间
	 * @param status       : 状态
	 * @param mn           : mn
	 * @param corpId       : corpId
	 * @param agentId      : agentId
	 */
	public PlatformInfo(int id, String name, int platformType, String creator, String createTime, int status, String mn, String corpId, String agentId) {
		// Null string arguments are kept, and writeTo then skips those fields.
		this.id = id;
		this.name = name;
		this.platformType = platformType;
		this.creator = creator;
		this.createTime = createTime;
		this.status = status;
		this.mn = mn;
		this.corpId = corpId;
		this.agentId = agentId;
	}
}
