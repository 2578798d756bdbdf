/*
 * Holds a premium rate and a stock-info struct at tags 1 and 2; tag 0 is not used. writeTo always
 * writes the rate and writes the struct only when it is set. readFrom reads both as optional and
 * keeps fPremiumRate's current value if tag 1 is absent.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 	A股AH
 */
public final class HStockAHRsp extends JceStruct {

	static HAHItem cache_stItem = new HAHItem();
	public double fPremiumRate = 0.0;	//溢价率
	public HAHItem stItem = null;		//股票信息

	public HStockAHRsp() {

	}

	public HStockAHRsp(double fPremiumRate, HAHItem stItem) {
		this.fPremiumRate = fPremiumRate;
		this.stItem = stItem;
	}

	@Override
	public void display(StringBuilder _os, int _level) {

	}

	@Override
	public void readFrom(JceInput _is) {
		_is.beginRead();
		fPremiumRate = _is.readDouble(fPremiumRate, 1, false);
		stItem = (HAHItem) _is.readStruct(cache_stItem, 2, false);
		_jce_double_precision_ = _is.getDoublePrecision();
	}

	@Override
	public void writeTo(JceOutput _os) {
		_os.setDoublePrecision(_jce_double_precision_);
		_os.writeDouble(fPremiumRate, 1);
		if (null != stItem) {
			_os.writeStruct(stItem, 2);
		}
		_os.endWrite();
	}

}
