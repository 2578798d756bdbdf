/*
 * Holds three session flags and an opening price-limit pair, serialized at tags 0 to 4 in
 * declaration order. writeTo always writes all five primitive fields. readFrom reads each field as
 * optional with its current value as the default, so a fresh instance decoded from a stream with
 * none of these tags stays all false and zero.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 港股静态数据
 */
public final class HStaticDataHK extends JceStruct {
	public boolean bVCM = false;  // 市场波动调节机制
	public boolean bCAS = false;  // 收市竞价交易时段
	public boolean bPOS = false;  // 开市前时段
	public double dOpenLowLimitPrice = 0;   // 开盘最低有效限价
	public double dOpenHighLimitPrice = 0;  // 开盘最高有效限价

	public HStaticDataHK() {
	}

	public HStaticDataHK(boolean bVCM, boolean bCAS, boolean bPOS, double dOpenLowLimitPrice, double dOpenHighLimitPrice) {
		this.bVCM = bVCM;
		this.bCAS = bCAS;
		this.bPOS = bPOS;
		this.dOpenLowLimitPrice = dOpenLowLimitPrice;
		this.dOpenHighLimitPrice = dOpenHighLimitPrice;
	}

	@Override
	public void display(StringBuilder _os, int _level) {
	}

	@Override
	public void readFrom(JceInput _is) {
		_is.beginRead();
		bVCM = _is.readBoolean(bVCM, 0, false);
		bCAS = _is.readBoolean(bCAS, 1, false);
		bPOS = _is.readBoolean(bPOS, 2, false);
		dOpenLowLimitPrice = _is.readDouble(dOpenLowLimitPrice, 3, false);
		dOpenHighLimitPrice = _is.readDouble(dOpenHighLimitPrice, 4, false);
		// Copies the reader's double-precision setting so that the next writeTo on this object
		// writes the two limit prices with the same precision.
		_jce_double_precision_ = _is.getDoublePrecision();
	}

	@Override
	public void writeTo(JceOutput _os) {
		_os.setDoublePrecision(_jce_double_precision_);
		_os.writeBoolean(bVCM, 0);
		_os.writeBoolean(bCAS, 1);
		_os.writeBoolean(bPOS, 2);
		_os.writeDouble(dOpenLowLimitPrice, 3);
		_os.writeDouble(dOpenHighLimitPrice, 4);
		_os.endWrite();
	}
}
