/*
 * Carries a refund reply made of an error code and a message, both read as required tags 0 and 1
 * and both always written back in that order.
 */
package com.velrodor.taf.protocol.Order;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;

/**
 * 退款回复
 */
public final class RefundOrderRsp extends JceStruct {
	/**
	 * 错误码
	 */
	public int retCode = 0;
	/**
	 * 错误信息
	 */
	public String retMsg = "";

	public RefundOrderRsp() {
	}

	public RefundOrderRsp(int retCode, String retMsg) {
		this.retCode = retCode;
		this.retMsg = retMsg;
	}

	@Override
	public void display(StringBuilder __sb, int __level) {
	}

	@Override
	public void readFrom(JceInput __is) {
		__is.prepareRead();
		// Both reads pass true, so the code and message are treated as required tags; the code's
		// fallback is its current value.
		this.retCode = __is.readInt(this.retCode, 0, true);
		this.retMsg = __is.readString(1, true);
		_jce_double_precision_ = __is.getDoublePrecision();
	}

	@Override
	public void writeTo(JceOutput __os) {
		// Precision is applied before the code and message are written, and finishWrite follows
		// them.
		__os.setDoublePrecision(_jce_double_precision_);
		__os.writeInt(this.retCode, 0);
		__os.writeString(this.retMsg, 1);
		__os.finishWrite();
	}

	static int cache_retCode;

}
