/*
 * Bundles a ranking-list query: a BasicInfo, a QueryListBasicInfo, a single int type and an int
 * array of types. readFrom hands the static cache_basicInfo, cache_queryListBasicInfo and
 * cache_types to the reads for fields 0, 1 and 3. writeTo passes the nested structs to m and the
 * array to w, and skips any of them that is null.
 */
package com.velrodor.taf.protocol.PTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.b_2;
import com.velrodor.taf.wup.jce.c_2;

/**
 * 排行列表查询参数
 */
public final class QueryTgRankingListReq extends JceStruct {

	/**
	 * Static prototypes shared by all instances; cache_types gets its one element, 0, in the
	 * static block.
	 */
	static BasicInfo cache_basicInfo = new BasicInfo();
	static QueryListBasicInfo cache_queryListBasicInfo = new QueryListBasicInfo();
	static int[] cache_types = new int[1];

	/**
	 * 基础数据
	 */
	public BasicInfo basicInfo;

	/**
	 * 列表查询参数
	 */
	public QueryListBasicInfo queryListBasicInfo;

	/**
	 * 类型
	 */
	public int type;

	/**
	 * 类型集合
	 */
	public int[] types;

	static {
		cache_types[0] = 0;
	}

	/**
	 * 构造函数
	 */
	public QueryTgRankingListReq() {
		// The default leaves both nested structs and types null, so writeTo passes only field 2
		// for a default object.
		this.basicInfo = null;
		this.queryListBasicInfo = null;
		this.type = 0;
		this.types = null;
	}

	@Override
	public void display(StringBuilder __sb, int __level) {
	}

	@Override
	public void readFrom(b_2 _is) {
		_is.G();
		this.basicInfo = (BasicInfo) _is.g(cache_basicInfo, 0, false);
		this.queryListBasicInfo = (QueryListBasicInfo) _is.g(cache_queryListBasicInfo, 1, false);
		this.type = _is.e(this.type, 2, false);
		this.types = _is.p(cache_types, 3, false);
		_jce_double_precision_ = _is.E();
	}

	@Override
	public void writeTo(c_2 _os) {
		_os.e(_jce_double_precision_);
		if (this.basicInfo != null) {
			_os.m(this.basicInfo, 0);
		}
		if (this.queryListBasicInfo != null) {
			_os.m(this.queryListBasicInfo, 1);
		}
		_os.k(this.type, 2);
		if (this.types != null) {
			_os.w(this.types, 3);
		}
		_os.d();
	}

	/**
	 * 构造函数
	 *
	 * @param basicInfo          : 基础数据
	 * @param queryListBasicInfo : 列表查询参数
	 * @param type               : 类型
	 * @param types              : 类型集合
	 */
	public QueryTgRankingListReq(BasicInfo basicInfo, QueryListBasicInfo queryListBasicInfo, int type, int[] types) {
		this.basicInfo = basicInfo;
		this.queryListBasicInfo = queryListBasicInfo;
		this.type = type;
		this.types = types;
	}
}
