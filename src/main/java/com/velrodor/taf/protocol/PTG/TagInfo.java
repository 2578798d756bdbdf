/*
 * Holds tag data (an id, a name, a type, a single tgUpName string, a tgUpNames string array and a
 * product type) that readFrom fills from a b_2 and writeTo passes to a c_2 under field numbers 0
 * to 5.
 */
package com.velrodor.taf.protocol.PTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.b_2;
import com.velrodor.taf.wup.jce.c_2;

/**
 * 标签信息
 */
public final class TagInfo extends JceStruct {

	/**
	 * One-element array holding "", set in the static block and passed by readFrom for field 4;
	 * every TagInfo shares it.
	 */
	static String[] cache_tgUpNames;

	/**
	 * 标签ID
	 */
	public int tagId;

	/**
	 * 标签名称
	 */
	public String tagName;

	/**
	 * 标签类型
	 */
	public int type;

	public String tgUpName;

	public String[] tgUpNames;

	/**
	 * 产品类型
	 */
	public int productType;

	static {
		cache_tgUpNames = new String[1];
		cache_tgUpNames[0] = "";
	}

	/**
	 * 构造函数
	 */
	public TagInfo() {
		this.tagId = 0;
		this.tagName = "";
		this.type = 0;
		this.tgUpName = "";
		// tgUpNames is the only field left null by default, so writeTo skips field 4 on a fresh
		// object.
		this.tgUpNames = null;
		this.productType = 0;
	}

	@Override
	public void display(StringBuilder __sb, int __level) {
	}

	@Override
	public void readFrom(b_2 _is) {
		_is.G();
		this.tagId = _is.e(this.tagId, 0, false);
		this.tagName = _is.F(1, false);
		this.type = _is.e(this.type, 2, false);
		this.tgUpName = _is.F(3, false);
		this.tgUpNames = _is.s(cache_tgUpNames, 4, false);
		this.productType = _is.e(this.productType, 5, false);
		_jce_double_precision_ = _is.E();
	}

	@Override
	public void writeTo(c_2 _os) {
		_os.e(_jce_double_precision_);
		_os.k(this.tagId, 0);
		if (this.tagName != null) {
			_os.o(this.tagName, 1);
		}
		_os.k(this.type, 2);
		if (this.tgUpName != null) {
			_os.o(this.tgUpName, 3);
		}
		if (this.tgUpNames != null) {
			_os.y(this.tgUpNames, 4);
		}
		// productType, field 5, comes after the optional array and is passed even when tgUpNames
		// was skipped.
		_os.k(this.productType, 5);
		_os.d();
	}

	/**
	 * 构造函数
	 *
	 * @param tagId       : 标签ID
	 * @param tagName     : 标签名称
	 * @param type        : 标签类型
	 * @param tgUpName    : tgUpName
	 * @param tgUpNames   : tgUpNames
	 * @param productType : 产品类型
	 */
	public TagInfo(int tagId, String tagName, int type, String tgUpName, String[] tgUpNames, int productType) {
		this.tagId = tagId;
		this.tagName = tagName;
		this.type = type;
		this.tgUpName = tgUpName;
		this.tgUpNames = tgUpNames;
		this.productType = productType;
	}
}
