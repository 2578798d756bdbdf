/*
 * Carries one product's order data: eight strings, three ints, an end-time string and an array of
 * DisCountConfig. readFrom reads it from a b_2 and writeTo passes it to a c_2. readFrom walks
 * field numbers 0 to 12 in declaration order, and writeTo passes the same numbers in the same
 * order, so a field's number has to match in both methods. The static cache_configs array is the
 * only value that needs class-level setup; the static block builds it once, and readFrom hands it
 * over for field 12.
 */
package com.velrodor.taf.protocol.PTG;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.b_2;
import com.velrodor.taf.wup.jce.c_2;

/**
 * 订单信息
 */
public final class OrderInfo extends JceStruct {

	/**
	 * One-element array, shared by every OrderInfo, that readFrom passes for field 12; the static
	 * initializer below fills its single DisCountConfig before any instance exists.
	 */
	static DisCountConfig[] cache_configs = new DisCountConfig[1];

	/**
	 * 产品id
	 */
	public String productId;

	/**
	 * 下单地址
	 */
	public String orderUrl;

	/**
	 * 权益id
	 */
	public String rightId;

	/**
	 * 回调地址
	 */
	public String callBackUrl;

	/**
	 * 会员中心订单地址
	 */
	public String memberOrderUrl;

	/**
	 * 用户显示价格
	 */
	public String disPlayPrice;

	/**
	 * 用户显示老价格
	 */
	public String disOldPlayPrice;

	/**
	 * 商品名称
	 */
	public String productName;

	/**
	 * 商品 （订单）类型
	 */
	public int type;

	/**
	 * 产品的购买状态
	 */
	public int buyStatus;

	/**
	 * 历史购买次数
	 */
	public int buyCount;

	/**
	 * 购买的产品到期时间
	 */
	public String endTime;

	/**
	 * 优惠列表
	 */
	public DisCountConfig[] configs;

	static {
		// Runs once when the class is initialized; without it the array passed for field 12 would
		// hold only null.
		DisCountConfig tmp_cache_configs0 = new DisCountConfig();
		cache_configs[0] = tmp_cache_configs0;
	}

	/**
	 * 构造函数
	 */
	public OrderInfo() {
		// Default state: every string is "" and configs is null, so writeTo passes fields 0 to 11
		// but skips field 12 until an array is set.
		this.productId = "";
		this.orderUrl = "";
		this.rightId = "";
		this.callBackUrl = "";
		this.memberOrderUrl = "";
		this.disPlayPrice = "";
		this.disOldPlayPrice = "";
		this.productName = "";
		this.type = 0;
		this.buyStatus = 0;
		this.buyCount = 0;
		this.endTime = "";
		this.configs = null;
	}

	@Override
	public void display(StringBuilder __sb, int __level) {
	}

	@Override
	public void readFrom(b_2 _is) {
		_is.G();
		this.productId = _is.F(0, false);
		this.orderUrl = _is.F(1, false);
		this.rightId = _is.F(2, false);
		this.callBackUrl = _is.F(3, false);
		this.memberOrderUrl = _is.F(4, false);
		this.disPlayPrice = _is.F(5, false);
		this.disOldPlayPrice = _is.F(6, false);
		this.productName = _is.F(7, false);
		this.type = _is.e(this.type, 8, false);
		this.buyStatus = _is.e(this.buyStatus, 9, false);
		this.buyCount = _is.e(this.buyCount, 10, false);
		this.endTime = _is.F(11, false);
		// Field 12 is the only field here read with a static prototype; the int reads above pass
		// the field's current value, which is 0 on a default object.
		this.configs = (DisCountConfig[]) _is.r(cache_configs, 12, false);
		_jce_double_precision_ = _is.E();
	}

	@Override
	public void writeTo(c_2 _os) {
		// Each string or array is passed only when non-null, while type, buyStatus and buyCount
		// (fields 8 to 10) are passed unconditionally, so a null field leaves its number out of
		// the output.
		_os.e(_jce_double_precision_);
		if (this.productId != null) {
			_os.o(this.productId, 0);
		}
		if (this.orderUrl != null) {
			_os.o(this.orderUrl, 1);
		}
		if (this.rightId != null) {
			_os.o(this.rightId, 2);
		}
		if (this.callBackUrl != null) {
			_os.o(this.callBackUrl, 3);
		}
		if (this.memberOrderUrl != null) {
			_os.o(this.memberOrderUrl, 4);
		}
		if (this.disPlayPrice != null) {
			_os.o(this.disPlayPrice, 5);
		}
		if (this.disOldPlayPrice != null) {
			_os.o(this.disOldPlayPrice, 6);
		}
		if (this.productName != null) {
			_os.o(this.productName, 7);
		}
		_os.k(this.type, 8);
		_os.k(this.buyStatus, 9);
		_os.k(this.buyCount, 10);
		if (this.endTime != null) {
			_os.o(this.endTime, 11);
		}
		if (this.configs != null) {
			_os.y(this.configs, 12);
		}
		_os.d();
	}

	/**
	 * 构造函数
	 *
	 * @param productId       : 产品id
	 * @param orderUrl        : 下单地址
	 * @param rightId         : 权益id
	 * @param callBackUrl     : 回调地址
	 * @param memberOrderUrl  : 会员中心订单地址
	 * @param disPlayPrice    : 用户显示价格
	 * @param disOldPlayPrice : 用户显示老价格
	 * @param productName     : 商品名称
	 * @param type            : 商品 （订单）类型
	 * @param buyStatus       : 产品的购买状态
	 * @param buyCount        : 历史购买次数
	 * @param endTime         : 购买的产品到期时间
	 * @param configs         : 优惠列表
	 */
	public OrderInfo(String productId, String orderUrl, String rightId, String callBackUrl, String memberOrderUrl, String disPlayPrice, String disOldPlayPrice, String productName, int type, int buyStatus, int buyCount, String endTime, DisCountConfig[] configs) {
		// Stores the arguments as given, nulls included, and writeTo then skips any field left
		// null here.
		this.productId = productId;
		this.orderUrl = orderUrl;
		this.rightId = rightId;
		this.callBackUrl = callBackUrl;
		this.memberOrderUrl = memberOrderUrl;
		this.disPlayPrice = disPlayPrice;
		this.disOldPlayPrice = disOldPlayPrice;
		this.productName = productName;
		this.type = type;
		this.buyStatus = buyStatus;
		this.buyCount = buyCount;
		this.endTime = endTime;
		this.configs = configs;
	}
}
