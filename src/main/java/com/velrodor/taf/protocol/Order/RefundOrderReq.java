/*
 * Carries a refund request for one order. readFrom treats the order id (tag 0) and refund status
 * (tag 1) as required and the amount (tag 2) as optional, while writeTo writes all three tags
 * unconditionally.
 */
package com.velrodor.taf.protocol.Order;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;

/**
 * 退款
 */
public final class RefundOrderReq extends JceStruct {
	/**
	 * 订单号
	 */
	public String sOrderId = "";
	/**
	 * 指定退款状态
	 */
	public int iRefundStatus = 0;
	/**
	 * 实际退款金额
	 */
	public int iCancelAmount = 0;

	public RefundOrderReq() {
	}

	public RefundOrderReq(String sOrderId, int iRefundStatus, int iCancelAmount) {
		this.sOrderId = sOrderId;
		this.iRefundStatus = iRefundStatus;
		this.iCancelAmount = iCancelAmount;
	}

	@Override
	public void display(StringBuilder __sb, int __level) {
	}

	@Override
	public void readFrom(JceInput __is) {
		__is.prepareRead();
		// true marks the order id and refund status as required tags; the amount read passes false
		// and falls back to its current value.
		this.sOrderId = __is.readString(0, true);
		this.iRefundStatus = __is.readInt(this.iRefundStatus, 1, true);
		this.iCancelAmount = __is.readInt(this.iCancelAmount, 2, false);
		_jce_double_precision_ = __is.getDoublePrecision();
	}

	@Override
	public void writeTo(JceOutput __os) {
		// Output precision is set first, then tags 0 to 2 are written in order, then finishWrite
		// ends the struct.
		__os.setDoublePrecision(_jce_double_precision_);
		__os.writeString(this.sOrderId, 0);
		__os.writeInt(this.iRefundStatus, 1);
		__os.writeInt(this.iCancelAmount, 2);
		__os.finishWrite();
	}

}
