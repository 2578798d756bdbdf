/*
 * Carries a ranking-list reply: an int code, a message string and a TgRankingList. readFrom and
 * writeTo handle these under field numbers 0, 1 and 2.
 */
package com.velrodor.taf.protocol.PTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.b_2;
import com.velrodor.taf.wup.jce.c_2;

/**
 * 排行列表查询结果
 */
public final class QueryTgRankingListRsp extends JceStruct {

	static int cache_ret;
	/**
	 * Shared static TgRankingList that readFrom hands over for field 2.
	 */
	static TgRankingList cache_data = new TgRankingList();

	/**
	 * 返回码
	 */
	public int ret;

	/**
	 * 返回信息
	 */
	public String message;

	/**
	 * 排行榜信息
	 */
	public TgRankingList data;

	/**
	 * 构造函数
	 */
	public QueryTgRankingListRsp() {
		// data starts null, so a default reply writes only ret and message until data is set.
		this.ret = 0;
		this.message = "";
		this.data = null;
	}

	@Override
	public void display(StringBuilder __sb, int __level) {
	}

	@Override
	public void readFrom(b_2 _is) {
		_is.G();
		this.ret = _is.e(this.ret, 0, false);
		this.message = _is.F(1, false);
		this.data = (TgRankingList) _is.g(cache_data, 2, false);
		_jce_double_precision_ = _is.E();
	}

	@Override
	public void writeTo(c_2 _os) {
		_os.e(_jce_double_precision_);
		_os.k(this.ret, 0);
		if (this.message != null) {
			_os.o(this.message, 1);
		}
		if (this.data != null) {
			_os.m(this.data, 2);
		}
		_os.d();
	}

	/**
	 * 构造函数
	 *
	 * @param ret     : 返回码
	 * @param message : 返回信息
	 * @param data    : 排行榜信息
	 */
	public QueryTgRankingListRsp(int ret, String message, TgRankingList data) {
		this.ret = ret;
		this.message = message;
		this.data = data;
	}
}
