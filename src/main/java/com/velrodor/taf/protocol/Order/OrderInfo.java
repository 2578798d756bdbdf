/*
 * Holds one order record and converts it to and from tagged binary form. readFrom pulls each field
 * by its numeric tag and treats every tag as optional. writeTo emits the fields in rising tag
 * order and skips string and struct fields that are null. The tags run 0 to 22 with no field on
 * 19, and the nested refund info is decoded against the static cache_cancelinfo template.
 */
package com.velrodor.taf.protocol.Order;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;

/**
 * 订单详情
 */
public final class OrderInfo extends JceStruct {
	/**
	 * 订单号
	 */
	public String orderid = "";
	/**
	 * 用户
	 */
	public String username = "";
	/**
	 * 产品ID
	 */
	public String productid = "";
	/**
	 * 产品数量
	 */
	public int count = 0;
	/**
	 * 总天数
	 */
	public int totaldays = 0;
	/**
	 * 总价格
	 */
	public int totalprice = 0;
	/**
	 * 手机号
	 */
	public String mobile = "";
	/**
	 * 订单状态
	 */
	public int status = 0;
	/**
	 * 是否已退款
	 */
	public int isrefund = 0;
	/**
	 * 业务类型
	 */
	public int bustype = 0;
	/**
	 * 购买来源
	 */
	public int source = 0;
	/**
	 * 终端
	 */
	public int plat = 0;
	/**
	 * 渠道
	 */
	public int ch = 0;
	/**
	 * 优惠券号
	 */
	public String couponid = "";
	/**
	 * 用户IP
	 */
	public String ip = "";
	/**
	 * 退款信息
	 */
	public CancelInfo cancelinfo = null;
	/**
	 * 创建时间
	 */
	public int ctime = 0;
	/**
	 * 预留字段
	 */
	public String ext1 = "";
	/**
	 * 产品类型
	 */
	public int producttype = 0;
	/**
	 * 订单标签
	 */
	public String flag = "";
	/**
	 * 更新时间
	 */
	public int otime = 0;
	/**
	 * 产品名称
	 */
	public String productname = "";

	/**
	 * Leaves every string empty, every int at zero and cancelinfo null; readFrom's int reads fall
	 * back to these values on a fresh instance.
	 */
	public OrderInfo() {
	}

	/**
	 * Assigns all 22 fields as given; a string or cancelinfo passed as null is kept as null, and
	 * writeTo then leaves its tag out.
	 */
	public OrderInfo(String orderid, String username, String productid, int count, int totaldays, int totalprice, String mobile, int status, int isrefund, int bustype, int source, int plat, int ch, String couponid, String ip, CancelInfo cancelinfo, int ctime, String ext1, int producttype, String flag, int otime, String productname) {
		this.orderid = orderid;
		this.username = username;
		this.productid = productid;
		this.count = count;
		this.totaldays = totaldays;
		this.totalprice = totalprice;
		this.mobile = mobile;
		this.status = status;
		this.isrefund = isrefund;
		this.bustype = bustype;
		this.source = source;
		this.plat = plat;
		this.ch = ch;
		this.couponid = couponid;
		this.ip = ip;
		this.cancelinfo = cancelinfo;
		this.ctime = ctime;
		this.ext1 = ext1;
		this.producttype = producttype;
		this.flag = flag;
		this.otime = otime;
		this.productname = productname;
	}

	@Override
	public void display(StringBuilder __sb, int __level) {
	}

	@Override
	public void readFrom(JceInput __is) {
		// prepareRead runs before the first tagged read, and every read here passes false, marking
		// each tag optional.
		__is.prepareRead();
		this.orderid = __is.readString(0, false);
		this.username = __is.readString(1, false);
		this.productid = __is.readString(2, false);
		// Int reads pass the field's current value as the fallback, so a missing tag keeps what
		// the object already held, for example 0 on a fresh instance.
		this.count = __is.readInt(this.count, 3, false);
		this.totaldays = __is.readInt(this.totaldays, 4, false);
		this.totalprice = __is.readInt(this.totalprice, 5, false);
		this.mobile = __is.readString(6, false);
		this.status = __is.readInt(this.status, 7, false);
		this.isrefund = __is.readInt(this.isrefund, 8, false);
		this.bustype = __is.readInt(this.bustype, 9, false);
		this.source = __is.readInt(this.source, 10, false);
		this.plat = __is.readInt(this.plat, 11, false);
		this.ch = __is.readInt(this.ch, 12, false);
		this.couponid = __is.readString(13, false);
		this.ip = __is.readString(14, false);
		// cache_cancelinfo is handed in as a template instance that tells the reader which struct
		// type to build for tag 15.
		this.cancelinfo = (CancelInfo)__is.readStruct(cache_cancelinfo, 15, false);
		this.ctime = __is.readInt(this.ctime, 16, false);
		this.ext1 = __is.readString(17, false);
		this.producttype = __is.readInt(this.producttype, 18, false);
		// Tag 19 is skipped: producttype is on 18 and flag on 20, so moving flag to 19 would stop
		// it matching data written with tag 20.
		this.flag = __is.readString(20, false);
		this.otime = __is.readInt(this.otime, 21, false);
		this.productname = __is.readString(22, false);
		// Copies the input's double precision setting into the struct so a later writeTo can apply
		// it to the output.
		_jce_double_precision_ = __is.getDoublePrecision();
	}

	@Override
	public void writeTo(JceOutput __os) {
		// Precision is set on the output before any field is written.
		__os.setDoublePrecision(_jce_double_precision_);
		// String fields and cancelinfo are written only when non-null, so a null field drops its
		// tag rather than writing an empty value; int fields are always written.
		if (this.orderid != null) {
			__os.writeString(this.orderid, 0);
		}
		if (this.username != null) {
			__os.writeString(this.username, 1);
		}
		if (this.productid != null) {
			__os.writeString(this.productid, 2);
		}
		__os.writeInt(this.count, 3);
		__os.writeInt(this.totaldays, 4);
		__os.writeInt(this.totalprice, 5);
		if (this.mobile != null) {
			__os.writeString(this.mobile, 6);
		}
		__os.writeInt(this.status, 7);
		__os.writeInt(this.isrefund, 8);
		__os.writeInt(this.bustype, 9);
		__os.writeInt(this.source, 10);
		__os.writeInt(this.plat, 11);
		__os.writeInt(this.ch, 12);
		if (this.couponid != null) {
			__os.writeString(this.couponid, 13);
		}
		if (this.ip != null) {
			__os.writeString(this.ip, 14);
		}
		if (this.cancelinfo != null) {
			__os.writeStruct(this.cancelinfo, 15);
		}
		__os.writeInt(this.ctime, 16);
		if (this.ext1 != null) {
			__os.writeString(this.ext1, 17);
		}
		__os.writeInt(this.producttype, 18);
		if (this.flag != null) {
			__os.writeString(this.flag, 20);
		}
		__os.writeInt(this.otime, 21);
		if (this.productname != null) {
			__os.writeString(this.productname, 22);
		}
		// finishWrite closes the struct after the last tag, 22.
		__os.finishWrite();
	}

	/**
	 * Shared static template for decoding tag 15, created once at class load and passed to
	 * readStruct by every readFrom.
	 */
	static CancelInfo cache_cancelinfo = new CancelInfo();

}
