/*
 * Holds one real-time net-flow sample: a date and a time as longs at tags 0 and 1, and a traded
 * amount and a net balance as doubles at tags 2 and 3. All four fields are primitives, so writeTo
 * always writes every tag. readFrom treats each tag as optional and keeps the current value when a
 * tag is absent.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 *  南北资金实时净流入
 */
public final class HSouthMoneyFlow extends JceStruct {
	public long iDate = 0;      //日期
	public long iTime = 0;      //时间
	public double dTotalAmt = 0;//南北向资金实时成交金额
	public double dBalance = 0; //南北向资金当日轧差

	public HSouthMoneyFlow() {

	}

	public HSouthMoneyFlow(long iDate, long iTime, double dTotalAmt, double dBalance) {
		this.iDate = iDate;
		this.iTime = iTime;
		this.dTotalAmt = dTotalAmt;
		this.dBalance = dBalance;
	}

	@Override
	public void display(StringBuilder _os, int _level) {}

	@Override
	public void readFrom(JceInput _is) {
		_is.beginRead();
		iDate = _is.readLong(iDate, 0, false);
		iTime = _is.readLong(iTime, 1, false);
		dTotalAmt = _is.readDouble(dTotalAmt, 2, false);
		dBalance = _is.readDouble(dBalance, 3, false);
		_jce_double_precision_ = _is.getDoublePrecision();
	}

	@Override
	public void writeTo(JceOutput _os) {
		_os.setDoublePrecision(_jce_double_precision_);
		_os.writeLong(iDate, 0);
		_os.writeLong(iTime, 1);
		_os.writeDouble(dTotalAmt, 2);
		_os.writeDouble(dBalance, 3);
		_os.endWrite();
	}
}
